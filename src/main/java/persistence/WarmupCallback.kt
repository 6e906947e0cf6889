package persistence

import android.database.Cursor

// Opens the database at start, off the main thread
class WarmupCallback(private val database: AppDatabase) : (Cursor) -> Unit {

    override fun invoke(cursor: Cursor) {
        cursor.moveToFirst()
        database.writableDatabase
    }
}
