package callbacks

import android.widget.CompoundButton
import android.widget.RadioButton
import com.renvilor.view.activity.conversor.SelectFlagActivity

// A checked flag button unchecks the others, becomes the selected flag and enables continue
class RadioCheckListener(private val activity: SelectFlagActivity, private val radioButton: RadioButton) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        activity.radioButtons.filter { it !== radioButton }.forEach { it.isChecked = false }
        activity.selectedFlag = activity.resources.getResourceEntryName(radioButton.id)
        activity.continueButton.isEnabled = true
    }
}
