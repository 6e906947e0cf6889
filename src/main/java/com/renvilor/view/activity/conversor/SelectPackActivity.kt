/*
 * Lets the user pick one of six gem packs and passes the choice on to ConversorResult. onCreate
 * reads direction, flag_id and amount from the launching intent. It then starts a coroutine that
 * loads the six pack images off the main thread, and wires each image and radio button so that a
 * tap on either records the pack through setPackId. onRadioButtonSelected keeps a single button
 * checked by clearing the others. onContinueClick puts the stored values into a new intent and
 * closes this screen.
 */
package com.renvilor.view.activity.conversor

import adstyle.AdStyle
import ads.AdConfig
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.bumptech.glide.Glide
import com.fffastconverter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectPackActivity : BaseActivity(R.layout.activity_select_pack) {

    companion object {

        const val DEFAULT_DIRECTION = 0
    }

    /**
     * These three values are carried unchanged from the incoming intent to the result screen; the
     * two numbers fall back to 0 and flagId to null when an extra is absent.
     */
    private var direction = DEFAULT_DIRECTION
    private var amount = 0
    private var flagId: String? = null

    /**
     * Stays null until a pack is chosen, then holds the pack size as text, for example "170".
     */
    private var packId: String? = null

    /**
     * Declares one ad slot for this screen, marked as needing an internet connection.
     */
    override fun getAdConfigs() = listOf(
        AdConfig(
            adId = "BA_SELECT_PACK",
            style = AdStyle(
                internetRequired = true,
            ),
        ),
    )

    private val viewCache = mutableMapOf<Int, View>()

    // Looks the view up through the activity delegate once and caches it when found.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            // A missing id is never stored, so each later call searches again and returns null.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private val radioButtons = mutableListOf<RadioButton>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The six loads run one after another on a background dispatcher. The rest of onCreate
        // continues while they run, and the images are set on the main thread only after all six
        // have finished.
        lifecycleScope.launch {
            val price30gems = withContext(Dispatchers.Default) {
                // submit().get() blocks the worker thread until Glide has loaded the drawable. Any
                // failure gives null, which leaves that ImageView empty instead of ending the
                // coroutine.
                try {
                    Glide.with(this@SelectPackActivity).load(R.drawable.price30gems).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            val price80gems = withContext(Dispatchers.Default) {
                try {
                    Glide.with(this@SelectPackActivity).load(R.drawable.price80gems).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            val price170gems = withContext(Dispatchers.Default) {
                try {
                    Glide.with(this@SelectPackActivity).load(R.drawable.price170gems).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            val price360gems = withContext(Dispatchers.Default) {
                try {
                    Glide.with(this@SelectPackActivity).load(R.drawable.price360gems).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            val price950gems = withContext(Dispatchers.Default) {
                try {
                    Glide.with(this@SelectPackActivity).load(R.drawable.price950gems).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            val price2000gems = withContext(Dispatchers.Default) {
                try {
                    Glide.with(this@SelectPackActivity).load(R.drawable.price2000gems).submit().get()
                } catch (e: Exception) {
                    null
                }
            }

            (findCachedView(R.id.img30) as ImageView).setImageDrawable(price30gems)
            (findCachedView(R.id.img80) as ImageView).setImageDrawable(price80gems)
            (findCachedView(R.id.img170) as ImageView).setImageDrawable(price170gems)
            (findCachedView(R.id.img360) as ImageView).setImageDrawable(price360gems)
            (findCachedView(R.id.img950) as ImageView).setImageDrawable(price950gems)
            (findCachedView(R.id.img2000) as ImageView).setImageDrawable(price2000gems)
        }
        direction = intent.getIntExtra("direction", DEFAULT_DIRECTION)
        flagId = intent.getStringExtra("flag_id")
        amount = intent.getIntExtra("amount", 0)

        (findCachedView(R.id.img30) as ImageView).setOnClickListener {
            // Each image acts as a larger tap target for the radio button of the same pack.
            onRadioButtonSelected(R.id.rb_30)
        }
        (findCachedView(R.id.img80) as ImageView).setOnClickListener {
            onRadioButtonSelected(R.id.rb_80)
        }
        (findCachedView(R.id.img170) as ImageView).setOnClickListener {
            onRadioButtonSelected(R.id.rb_170)
        }
        (findCachedView(R.id.img360) as ImageView).setOnClickListener {
            onRadioButtonSelected(R.id.rb_360)
        }
        (findCachedView(R.id.img950) as ImageView).setOnClickListener {
            onRadioButtonSelected(R.id.rb_950)
        }
        (findCachedView(R.id.img2000) as ImageView).setOnClickListener {
            onRadioButtonSelected(R.id.rb_2000)
        }

        // The layout must hold a RadioButton under each of these ids, or the cast throws.
        radioButtons.add(findCachedView(R.id.rb_30) as RadioButton)
        radioButtons.add(findCachedView(R.id.rb_80) as RadioButton)
        radioButtons.add(findCachedView(R.id.rb_170) as RadioButton)
        radioButtons.add(findCachedView(R.id.rb_360) as RadioButton)
        radioButtons.add(findCachedView(R.id.rb_950) as RadioButton)
        radioButtons.add(findCachedView(R.id.rb_2000) as RadioButton)

        for (radioButton in radioButtons) {
            // This handles direct taps on a radio button. A check made by onRadioButtonSelected
            // also fires this listener, so setPackId then runs twice with the same id.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    setPackId(radioButton.id)
                }
            }
        }
    }

    /**
     * Tapping img170, for example, passes rb_170: that button is checked and packId becomes "170",
     * and the other five are unchecked one by one.
     */
    private fun onRadioButtonSelected(buttonId: Int) {

        for (radioButton in radioButtons) {
            if (radioButton.id == buttonId) {
                radioButton.isChecked = true

                setPackId(radioButton.id)
            } else {
                radioButton.isChecked = false
            }
        }
    }

    private fun setPackId(buttonId: Int) {
        // An id outside the six leaves packId as it was, but the continue button below is enabled
        // either way.
        when (buttonId) {
            R.id.rb_30 -> packId = "30"
            R.id.rb_80 -> packId = "80"
            R.id.rb_170 -> packId = "170"
            R.id.rb_360 -> packId = "360"
            R.id.rb_950 -> packId = "950"
            R.id.rb_2000 -> packId = "2000"
        }
        // Like the flag screen, continue stays disabled until a pack is chosen.
        findCachedView(R.id.btnContinue)?.isEnabled = true
    }

    @Suppress("UNUSED_PARAMETER")
    fun onContinueClick(view: View) {

        // The result screen gets the three values this screen read, under the same keys, plus
        // pack_id. Calling finish afterwards means going back from the result does not return
        // here.
        val intent = Intent(this, ConversorResult::class.java)
        // Continue is enabled only once a pack has been chosen, so packId is set here.
        intent.putExtra("pack_id", packId)
        intent.putExtra("flag_id", flagId)
        intent.putExtra("amount", amount)
        intent.putExtra("direction", direction)
        startActivity(intent)
        finish()
    }
}
