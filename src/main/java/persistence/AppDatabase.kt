/*
 * Stores favourite sets in one SQLite table in favs.db through a single process-wide helper from
 * getInstance. insert and delete write at once. read turns a cursor row back into a FavSet and
 * relies on the column order set in onCreate.
 */
package persistence

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import model.FavSet

class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "favs.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, flag_code TEXT, " +
            "pack INTEGER, amount INTEGER, direction INTEGER, result TEXT)")
    }

    /**
     * The version is 1, so this has not run yet; its empty body would leave an existing table as
     * it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * The set's own id is not written; AUTOINCREMENT assigns a new one.
     */
    fun insert(set: FavSet) = writableDatabase.execSQL("INSERT INTO $TABLE (flag_code, pack, amount, direction, result) " +
        "VALUES (?, ?, ?, ?, ?)", arrayOf(set.flagCode, set.pack, set.amount, set.direction, set.result))

    fun delete(set: FavSet) = writableDatabase.delete(TABLE, "id = ?", arrayOf(set.id.toString()))

    // A row of "SELECT *" in the order of the columns above
    fun read(cursor: Cursor) = FavSet(cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
        cursor.getString(5), cursor.getLong(0))

    companion object {
        const val TABLE = "fav_set"

        private var instance: AppDatabase? = null

        // Synchronized so that two threads cannot build two helpers; keeping the application
        // context means the singleton holds no activity.
        @Synchronized
        fun getInstance(context: Context) = instance ?: AppDatabase(context.applicationContext).also { instance = it }
    }
}
