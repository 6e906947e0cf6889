/*
 * Fills a ConversorResult screen. It takes direction from the intent and looks up the country's
 * price for the pack in the prices array, whose entries are space separated: country code,
 * currency, then one price for each of the six packs. It then shows the computed result and wires
 * btnSave to store it as a FavSet.
 */
package com.renvilor.view.activity.conversor

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fffastconverter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FavSet
import persistence.AppDatabase
import java.math.RoundingMode

// Shows the result at the price of the pack in the country, and saves it as a favourite on request
fun loadResultData(activity: ConversorResult) {
    val direction = activity.intent.getIntExtra("direction", 0)
    activity.direction = direction
    // first throws NoSuchElementException when no entry starts with flagCode.
    val row = activity.resources.getStringArray(R.array.prices).map { it.split(" ") }.first { it[0] == activity.flagCode }
    // The pack's position picks its price column; for example, pack 80 is position 1, so its price
    // is row[3].
    val price = row[2 + listOf(30, 80, 170, 360, 950, 2000).indexOf(activity.packNumber)].toBigDecimal()
    val amount = activity.amount.toBigDecimal()
    val pack = activity.packNumber.toBigDecimal()
    val result = if (direction == 0) {
        // Money is amount × price / pack, rounded half up to cents: 160 gems of the 80 pack at
        // 4.99 gives 798.40 / 80 = 9.98.
        activity.getString(R.string.result_money, (amount * price).divide(pack, 2, RoundingMode.HALF_UP).toPlainString(), row[1])
    } else {
        // Gems are amount × pack / price, rounded down to whole gems: 10 × 80 / 4.99 = 160.32…,
        // shown as 160.
        activity.getString(R.string.result_gems, (amount * pack).divide(price, 0, RoundingMode.DOWN).toPlainString())
    }
    activity.findViewById<TextView>(R.id.result).text = result

    // The button is disabled on the first tap and never re-enabled, so one screen saves at most
    // one row.
    activity.findViewById<View>(R.id.btnSave).setOnClickListener { button ->
        button.isEnabled = false
        val set = FavSet(activity.flagCode, activity.packNumber, activity.amount, direction, result)
        activity.lifecycleScope.launch {
            // insert runs on IO; the toast follows on lifecycleScope's main dispatcher and is
            // skipped if that scope is cancelled first.
            withContext(Dispatchers.IO) { AppDatabase.getInstance(activity).insert(set) }
            Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show()
        }
    }
}
