package storage

import android.database.Cursor
import persistence.AppDatabase

// Hands the favourite sets, newest first, to block
fun AppDatabase.query(block: (Cursor) -> Unit) =
    readableDatabase.rawQuery("SELECT * FROM ${AppDatabase.TABLE} ORDER BY id DESC", null).use(block)
