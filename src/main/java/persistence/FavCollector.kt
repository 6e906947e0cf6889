package persistence

import android.database.Cursor
import model.FavSet

// Adds each row that the query yields to data
class FavCollector(private val db: AppDatabase, private val data: MutableList<FavSet>) : (Cursor) -> Unit {

    override fun invoke(cursor: Cursor) {
        while (cursor.moveToNext()) {
            data.add(db.read(cursor))
        }
    }
}
