/*
 * Shows one favourite set, passed as the serializable "item" extra, as a single fav_detail text
 * under a toolbar with an up arrow.
 */
package com.renvilor.view.activity

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.fffastconverter.R
import model.FavSet

class ItemDetailActivity : BaseActivity(R.layout.activity_item_detail) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The cast throws if the extra is missing or is not a FavSet.
        val item = intent.getSerializableExtra("item") as FavSet
        findViewById<TextView>(R.id.detail).text =
            getString(R.string.fav_detail, item.flagCode, item.pack, item.amount, item.result)
    }
}
