/*
 * Caches two kinds of text per English key, in two tables of the same shape: plain meaning text,
 * and a JSON list of WordDetails written and read with Gson. Every read and write goes through
 * read or write, which open the helper and close it afterwards. A write replaces any earlier value
 * for the key.
 */
package com.beldaro.urdudictionaryoffline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldaro.urdudictionaryoffline.network.WordDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Online meanings and word details kept for offline use, keyed by the lower-cased English word. */
public class MeaningCache extends SQLiteOpenHelper {

    public MeaningCache(Context context) {
        super(context, "meaning_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // English is stored exactly as given, with no case folding here, so a read matches only
        // the same string.
        db.execSQL("CREATE TABLE Meaning (English TEXT PRIMARY KEY, Value TEXT)");
        db.execSQL("CREATE TABLE Details (English TEXT PRIMARY KEY, Value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getMeaning(String english) {
        return read("Meaning", english);
    }

    /**
     * toString keeps only the characters, so any styling spans in the meaning are dropped.
     */
    public void saveMeaning(String english, CharSequence meaning) {
        write("Meaning", english, meaning.toString());
    }

    /**
     * A stored empty list still counts as present, since only a missing row gives null.
     */
    public boolean hasDetails(String english) {
        return read("Details", english) != null;
    }

    /** The cached details, or an empty list. */
    public List<WordDetails> getDetails(String english) {
        String json = read("Details", english);
        if (json == null) {
            return new ArrayList<>();
        }
        // Gson rebuilds the list from the stored JSON; a stored JSON null comes back as null
        // rather than as an empty list.
        return new Gson().fromJson(json, new TypeToken<List<WordDetails>>() {}.getType());
    }

    public void saveDetails(List<WordDetails> details, String english) {
        write("Details", english, new Gson().toJson(details));
    }

    /**
     * The table name is spliced into the SQL and is only ever one of the two constants above; the
     * key itself is bound. The cursor closes before the helper does.
     */
    private String read(String table, String english) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT Value FROM " + table + " WHERE English = ?",
                new String[]{english})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close();
        }
    }

    private void write(String table, String english, String value) {
        ContentValues values = new ContentValues();
        values.put("English", english);
        values.put("Value", value);
        // Replace on conflict overwrites the key's previous value.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
