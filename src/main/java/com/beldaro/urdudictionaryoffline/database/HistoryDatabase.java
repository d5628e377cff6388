/*
 * Appends one row per lookup to a table without a key, so repeated lookups are kept as separate
 * rows. It returns them through a cursor sorted newest first.
 */
package com.beldaro.urdudictionaryoffline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldaro.urdudictionaryoffline.model.HistoryModel;

/** The words looked up, each with the time of its lookup. */
public class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique column, so looking up the same word twice stores two rows.
        db.execSQL("CREATE TABLE History (English TEXT, Hindi TEXT, SubId INTEGER, Flag INTEGER, searched_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        getWritableDatabase();
    }

    public void addHistory(HistoryModel model) {
        ContentValues values = new ContentValues();
        values.put("English", model.getEnglish());
        values.put("Hindi", model.getHindi());
        values.put("SubId", model.getId());
        values.put("Flag", model.getFlag());
        // The time is taken here at insert, not from the model.
        values.put("searched_time", System.currentTimeMillis());
        getWritableDatabase().insert("History", null, values);
        close();
    }

    /** Newest first. */
    public Cursor getHistoryCursor() {
        // rowid breaks ties between rows stamped in the same millisecond, so the later insert
        // comes first. The cursor stays open on the helper.
        return getReadableDatabase().rawQuery("SELECT English, Hindi, SubId, Flag, searched_time FROM History"
                + " ORDER BY searched_time DESC, rowid DESC", null);
    }
}
