/*
 * Builds the dictionary file on first open by reading the bundled text asset line by line. Each
 * line goes into the word table or the date table according to the shape of its first field. Later
 * opens reuse the file. All access goes through the two overridden getters, which share one
 * class-wide lock so that separate helper instances never create the file at the same time.
 * findWord closes the helper after its lookup; getWordsCursor leaves it open for the caller's
 * cursor.
 */
package com.beldaro.urdudictionaryoffline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldaro.urdudictionaryoffline.model.ListModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The offline dictionary: table Dictionary (Id, English, Hindi) and table WordOfDay (Date, English),
 * filled on creation from assets/dictionary.txt ("English TAB meanings" and "DD-MMM TAB English" lines).
 */
public class WordDatabase extends SQLiteOpenHelper {

    private final Context context;

    public WordDatabase(Context context) {
        super(context, "dictionary.db", null, 1);
        // The application context outlives any screen that created the helper; the assets are read
        // only in onCreate.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Dictionary (Id INTEGER PRIMARY KEY, English TEXT UNIQUE, Hindi TEXT)");
        db.execSQL("CREATE TABLE WordOfDay (Date TEXT PRIMARY KEY, English TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("dictionary.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first two tab-separated fields are used. Each line needs at least two,
                // otherwise indexing parts[1] throws and creation fails.
                String[] parts = line.split("\t");
                ContentValues values = new ContentValues();
                // A first field of two digits, a dash and three capitals marks a word-of-day line;
                // anything else is a dictionary entry.
                if (parts[0].matches("\\d\\d-[A-Z]{3}")) {
                    values.put("Date", parts[0]);
                    values.put("English", parts[1]);
                    db.insert("WordOfDay", null, values);
                } else {
                    values.put("English", parts[0]);
                    values.put("Hindi", parts[1]);
                    // English is unique, so a repeated word fails to insert and the first line's
                    // meaning is kept. SQLite assigns the Id.
                    db.insert("Dictionary", null, values);
                }
            }
        } catch (IOException e) {
            // The helper runs onCreate inside its transaction, so this thrown error leaves the
            // database uncreated and the next open tries again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Helpers on other threads may open the file at the same time; only one may create it.
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Locked on the class, not the instance, because callers such as RandomWordProvider create
        // a new helper for every query.
        synchronized (WordDatabase.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (WordDatabase.class) {
            return super.getReadableDatabase();
        }
    }

    public void open() {
        getWritableDatabase();
    }

    /** The entry whose English is exactly the given (capitalised) word, or null. */
    public ListModel findWord(String english) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT Id, English, Hindi FROM Dictionary WHERE English = ?", new String[]{english})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ListModel model = new ListModel();
            model.setId(cursor.getInt(0));
            model.setEnglish(cursor.getString(1));
            model.setHindi(cursor.getString(2));
            return model;
        } finally {
            close();
        }
    }

    public Cursor getWordsCursor() {
        // Columns come as English, Id, Hindi, in that order, sorted by English; the caller closes
        // the cursor.
        return getReadableDatabase().rawQuery("SELECT English, Id, Hindi FROM Dictionary ORDER BY English", null);
    }
}
