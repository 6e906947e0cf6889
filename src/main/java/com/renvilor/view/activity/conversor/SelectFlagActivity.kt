/*
 * Lets the user pick one of six flags, either through its radio button or by tapping its image,
 * and then hands the choice on to SelectPackActivity. The direction and amount from the incoming
 * intent are kept and passed along unchanged. The chosen flag travels as flag_id, and
 * ConversorResult later drops the first three characters of it.
 */
package com.renvilor.view.activity.conversor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.fffastconverter.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import banner.BannerOptions
import adconfig.BannerConfig
import base.BaseActivity
import callbacks.ImageSelectListener
import callbacks.RadioCheckListener

class SelectFlagActivity : BaseActivity(R.layout.activity_select_flag) {

    companion object {
        private const val DEFAULT_INT = 0
    }

    var direction: Int = DEFAULT_INT
    var amount: Int = DEFAULT_INT

    /**
     * Starts empty and is sent as flag_id exactly as it stands when continue is clicked.
     */
    var selectedFlag: String = ""
    lateinit var continueButton: FloatingActionButton

    val radioButtons: MutableList<RadioButton> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        direction = intent.getIntExtra("direction", DEFAULT_INT)
        amount = intent.getIntExtra("amount", DEFAULT_INT)
        continueButton = findViewById(R.id.btnContinue)

        listOf(
            R.id.rb_brazil, R.id.rb_india, R.id.rb_indonesia,
            R.id.rb_mexico, R.id.rb_thailand, R.id.rb_usa,
        ).forEach {
            radioButtons.add(findViewById(it))
        }

        // This list keeps the same country order as the radio list, so image index i and
        // radioButtons[i] refer to the same country.
        listOf(
            R.id.img_brazil, R.id.img_india, R.id.img_indonesia,
            R.id.img_mexico, R.id.img_thailand, R.id.img_usa,
        ).forEachIndexed { i, imgId ->
            findViewById<ImageView>(imgId).setOnClickListener(ImageSelectListener(this, i))
        }

        radioButtons.forEach { radioButton ->
            radioButton.setOnCheckedChangeListener(RadioCheckListener(this, radioButton))
        }
    }

    override fun getBannerConfigs(): List<BannerConfig> {
        return listOf(
            BannerConfig(
                adSpotId = "BA_SELECT_FLAG",
                options = BannerOptions(
                    isAdaptive = true
                )
            )
        )
    }

    fun onContinueClick(view: View) {
        val intent = Intent(this, SelectPackActivity::class.java)
        intent.putExtra("flag_id", this.selectedFlag)
        intent.putExtra("direction", this.direction)
        intent.putExtra("amount", this.amount)
        startActivity(intent)
        // Finishing drops this screen, so pressing back on the pack screen does not return here.
        finish()
    }
}
