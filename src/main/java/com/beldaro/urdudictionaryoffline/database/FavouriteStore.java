/*
 * Keeps starred words in one SQLite table, with one row per dictionary id. The writes and the
 * existence check open the helper and close it again. queryAll leaves the helper open for the
 * cursor it returns.
 */
package com.beldaro.urdudictionaryoffline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldaro.urdudictionaryoffline.model.ListModel;

/** The starred words, keyed by their dictionary id (SubId). */
public class FavouriteStore extends SQLiteOpenHelper {

    public FavouriteStore(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SubId as primary key means each word appears at most once.
        db.execSQL("CREATE TABLE Favourite (SubId INTEGER PRIMARY KEY, English TEXT, Hindi TEXT, Flag INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        getWritableDatabase();
    }

    /**
     * Counts the rows for this id. Closing in finally releases the database even if the query
     * throws.
     */
    public boolean isFavourite(int id) {
        try {
            return DatabaseUtils.queryNumEntries(getReadableDatabase(), "Favourite", "SubId = ?",
                    new String[]{String.valueOf(id)}) > 0;
        } finally {
            close();
        }
    }

    public void addFavourite(ListModel model) {
        ContentValues values = new ContentValues();
        values.put("SubId", model.getId());
        values.put("English", model.getEnglish());
        values.put("Hindi", model.getHindi());
        // The Flag column stores the model's rank value.
        values.put("Flag", model.getRank());
        // Replace on conflict, so starring an id that is already starred overwrites its row
        // instead of failing.
        getWritableDatabase().insertWithOnConflict("Favourite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void removeFavourite(int id) {
        // Deleting an id that is not stored changes nothing.
        getWritableDatabase().delete("Favourite", "SubId = ?", new String[]{String.valueOf(id)});
        close();
    }

    public Cursor queryAll() {
        // Sorted by English, with columns in the order English, Hindi, SubId, Flag; whoever holds
        // the cursor must close it.
        return getReadableDatabase().rawQuery("SELECT English, Hindi, SubId, Flag FROM Favourite ORDER BY English", null);
    }
}
