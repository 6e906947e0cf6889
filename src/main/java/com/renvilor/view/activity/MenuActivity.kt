/*
 * A menu whose buttons all call onMenuClick, which picks the screen to open from the clicked
 * view's id.
 */
package com.renvilor.view.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fffastconverter.R

class MenuActivity : AppCompatActivity(R.layout.activity_menu) {

    fun onMenuClick(view: View) {
        // Any id other than the two named, btnFavs included, opens MyFavsActivity.
        val screen = when (view.id) {
            R.id.btnNewConversion -> ListActivity::class.java
            R.id.btnNewInvest -> MainActivity::class.java
            else -> MyFavsActivity::class.java
        }
        startActivity(Intent(this, screen))
    }
}
