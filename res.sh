#!/bin/sh
# Run by Maven before compiling: unpacks the AARs onto the class path, fixes their res for aapt1, links
# the resources into target/app.apk and compiles R.
set -e
cd target
rm -rf aars gen && mkdir -p aars gen classes
res= pkgs=
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
find aars -path '*/res/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/\(name="android:[A-Za-z]*"\) format="[^"]*"/\1/g' \
  -e 's/format="[^"]*" \(name="android:\)/\1/g' -e 's/"@id\//"@+id\//g' {} +
aapt p -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
