/*
 * Shows the result screen of a conversion. It reads the amount, pack id and flag id from the
 * launching intent, derives the pack number and flag code from them, and loads the result data in
 * a coroutine. Both buttons and both back actions lead through the same chain: showRating, then
 * showFinishAd, then onAdClosed, then navigateToNextScreen. The buttons set direction before
 * starting that chain, and navigateToNextScreen reads it to pick the next screen.
 */
package com.renvilor.view.activity.conversor

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.fffastconverter.R
import com.renvilor.view.activity.ListActivity
import com.renvilor.view.activity.MainActivity
import rating.RatingManager
import listener.AdHost
import kotlinx.coroutines.launch
import adconfig.InterstitialConfig
import adconfig.NativeConfig
import navigation.BackPressHandler
import base.BaseActivity

class ConversorResult : BaseActivity(R.layout.activity_conversor_result),
    AdHost,
    BackPressHandler {

    var packId: String = ""
    var flagCode: String = ""
    var packNumber: Int = DEFAULT_INT
    var amount: Int = DEFAULT_INT
    var direction: Int = DEFAULT_INT

    lateinit var ratingManager: RatingManager

    companion object {
        private const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        ratingManager = RatingManager(this, "com.fffastconverter", this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        setTitle(R.string.lbl_result)

        amount = intent.getIntExtra("amount", DEFAULT_INT)
        packId = intent.getStringExtra("pack_id")!!
        // The flag id carries a three-character prefix before the flag code
        flagCode = intent.getStringExtra("flag_id")!!.substring(3)
        // The pack id ends with "_<number>"
        packNumber = packId.substring(packId.indexOf("_") + 1).toInt()

        // lifecycleScope cancels this load when the activity is destroyed.
        lifecycleScope.launch {
            loadResultData(this@ConversorResult)
        }
    }

    fun onNewConversionClick(view: View) {
        direction = 0
        showRating(true)
    }

    fun onNewInvestClick(view: View) {
        direction = 1
        showRating(true)
    }

    override fun onBackPressed() {
        showRating(true)
    }

    override fun onBackRequested(): Boolean {
        showRating(true)
        return true
    }

    override fun getInterstitialConfigs(): List<InterstitialConfig> {
        return listOf(
            InterstitialConfig(
                adSpotId = "IA_CONVERSOR_RESULT_FINISH",
                adHost = this
            )
        )
    }

    override fun getNativeConfigs(): List<NativeConfig> {
        return listOf(
            NativeConfig(
                adSpotId = "NAS_CONVERSOR_RESULT",
                adUnitId = "YOUR_NATIVE_AD_UNIT_ID"
            )
        )
    }


    fun showRating(finish: Boolean) {
        // The follow-up runs only when the callback gets false; with finish true it shows the
        // interstitial, otherwise it navigates straight away.
        ratingManager.show {
            if (!it) {
                if (finish) {
                    showFinishAd()
                } else {
                    navigateToNextScreen()
                }
            }
        }
    }

    fun navigateToNextScreen() {
        // 0 opens ListActivity; any other value, including 1 from onNewInvestClick, opens
        // MainActivity.
        if (direction == 0) {
            startActivity(Intent(this, ListActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing removes this screen, so pressing back on the next screen does not return to
        // the result.
        finish()
    }

    override fun onAdClosed(adTag: String, rewarded: Boolean) {
        navigateToNextScreen()
    }

    override fun onRequestFinish() {
        showFinishAd()
    }

    fun showFinishAd() {
        // With no interstitialManager the ad step is skipped and onAdClosed navigates at once; the
        // spot id matches the one in getInterstitialConfigs.
        interstitialManager?.showInterstitial(this, adSpotId = "IA_CONVERSOR_RESULT_FINISH")
            ?: onAdClosed("", false)
    }

}
