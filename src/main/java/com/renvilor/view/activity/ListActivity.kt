/*
 * Reads a whole-number amount and opens SelectFlagActivity with it and direction; subclasses
 * change only direction.
 */
package com.renvilor.view.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import base.BaseActivity
import com.fffastconverter.R
import com.renvilor.view.activity.conversor.SelectFlagActivity

// The amount of a new conversion: gems into money
open class ListActivity : BaseActivity(R.layout.activity_amount) {

    /**
     * 0 means gems into money; MainActivity overrides it with 1.
     */
    open val direction = 0

    fun onContinueClick(view: View) {
        // toIntOrNull gives null for empty text, decimals or numbers beyond Int, and each of these
        // stops here with a toast.
        val amount = findViewById<EditText>(R.id.amount).text.toString().toIntOrNull()
        if (amount == null) {
            Toast.makeText(this, R.string.empty_amount, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, SelectFlagActivity::class.java)
        intent.putExtra("direction", direction)
        intent.putExtra("amount", amount)
        startActivity(intent)
        // Finishing means back from the flag screen does not return here.
        finish()
    }
}
