/*
 * Shows favourite sets as one text row each in a RecyclerView. A tapped row's set goes to
 * Listener.openItemDetail, but only while isSelectable is true. Once the adapter is attached, a
 * left or right swipe removes the set from items, deletes it from AppDatabase on the IO
 * dispatcher, and then calls Listener.onItemDismiss. items starts empty and its indices are the
 * adapter positions, so any change to it needs a matching notify call.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fffastconverter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FavSet
import persistence.AppDatabase

// One row a favourite set; a tap opens it when selectable, a swipe deletes it
class FavsAdapter(
    private val scope: CoroutineScope,
    private val context: Context,
    private val listener: Listener,
    private val db: AppDatabase,
) : RecyclerView.Adapter<FavsAdapter.Holder>() {

    interface Listener {
        fun onItemDismiss()

        fun openItemDetail(item: FavSet)
    }

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    var items: MutableList<FavSet> = ArrayList()
    var isSelectable = false

    /**
     * simple_list_item_1 has a TextView as its root, so the cast holds; attach is false because
     * RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = context.getString(R.string.fav_row, item.flagCode, item.pack, item.amount, item.result)
        // The listener reads isSelectable at tap time, not at bind time, so a later change to it
        // also applies to rows already bound.
        holder.view.setOnClickListener {
            if (isSelectable) listener.openItemDetail(item)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Drag flags are 0, so rows can only be swiped away in either direction and never moved;
        // onMove returning false follows from that.
        val swipe = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder,
                                to: RecyclerView.ViewHolder) = false

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                // The row leaves items and the adapter before the database delete runs, so it
                // disappears at once; delete matches on the set's id.
                val position = holder.adapterPosition
                val item = items.removeAt(position)
                notifyItemRemoved(position)
                scope.launch {
                    withContext(Dispatchers.IO) { db.delete(item) }
                    // This runs only after withContext returns, so onItemDismiss comes after the
                    // row is gone from the database, on the scope's own dispatcher.
                    listener.onItemDismiss()
                }
            }
        }
        ItemTouchHelper(swipe).attachToRecyclerView(recyclerView)
    }
}
