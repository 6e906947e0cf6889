/*
 * Shows the user's saved favorite sets in a vertical list, with a back arrow in the toolbar. On
 * creation it wires an adapter to the shared database and loads the favorites on the IO
 * dispatcher. Back on the main thread it hands them to the adapter and switches between the list
 * and an empty-state label. The adapter calls back here when an item is dismissed or opened.
 */
package com.renvilor.view.activity

import adapters.FavsAdapter
import base.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fffastconverter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FavSet
import persistence.AppDatabase
import persistence.FavCollector
import storage.query

class MyFavsActivity : BaseActivity(R.layout.activity_my_favs), FavsAdapter.Listener {

    /**
     * Set in onCreate before any coroutine or callback reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        setTitle(R.string.lbl_favs)
        this.db = AppDatabase.getInstance(this)
        // The activity is passed both as context and as the listener for dismiss and open events,
        // and the lifecycle scope ties the adapter's work to this screen.
        val adapter = FavsAdapter(lifecycleScope, this, this, db)
        adapter.isSelectable = true
        findViewById<RecyclerView>(R.id.list).apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(this@MyFavsActivity, DividerItemDecoration.VERTICAL))
            layoutManager = LinearLayoutManager(this@MyFavsActivity, LinearLayoutManager.VERTICAL, false)
            setAdapter(adapter)
        }
        lifecycleScope.launch {
            val itemsFav = withContext(Dispatchers.IO) {
                val data = ArrayList<FavSet>()
                // The collector is given the empty list and the query runs it against the
                // database; whatever it adds is what the screen shows.
                db.query(block = FavCollector(db, data))

                return@withContext data
            }

            adapter.items = itemsFav
            // A full refresh, since the whole item list is replaced at once.
            adapter.notifyDataSetChanged()
            updateEmptyState(itemsFav)
        }
    }

    override fun onItemDismiss() {
        lifecycleScope.launch {
            // Reloads from the database rather than counting adapter rows, so the empty-state
            // check reflects the stored favorites after the removal; the adapter's items are not
            // replaced here.
            val itemsFav = withContext(Dispatchers.IO) {
                val data = ArrayList<FavSet>()
                db.query(block = FavCollector(db, data))

                return@withContext data
            }

            updateEmptyState(itemsFav)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Treats the toolbar arrow like the back key; returning true marks the event handled.
        onBackPressedDispatcher.onBackPressed()

        return true
    }

    override fun openItemDetail(item: FavSet) {
        val intent = Intent(this, ItemDetailActivity::class.java)
        // The extra key must match what the detail screen reads, and passing a custom object here
        // requires FavSet to be Parcelable or Serializable.
        intent.putExtra("item", item)

        startActivity(intent)
    }

    private fun updateEmptyState(favorites: List<FavSet>) {
        // With zero favorites the list is hidden and the label shown; otherwise the reverse.
        if (favorites.isEmpty()) {
            findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            findViewById<TextView>(R.id.lblNoFavSets).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.lblNoFavSets).visibility = View.GONE
            findViewById<RecyclerView>(R.id.list).visibility = View.VISIBLE
        }
    }

}
