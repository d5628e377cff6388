/*
 * Exercises the three per-user stores that sit beside the bundled word list: search history,
 * starred favourites and a meaning cache. lookUp copies a word found in WordDatabase into a
 * HistoryModel and adds it to history, the way a lookup would be recorded. The history and
 * favourite cases open a store, read its cursor and close it. The cache case writes through one
 * MeaningCache and reads through a new instance.
 */
package com.beldaro.urdudictionaryoffline.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.beldaro.urdudictionaryoffline.model.HistoryModel;
import com.beldaro.urdudictionaryoffline.model.ListModel;
import com.beldaro.urdudictionaryoffline.network.WordDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserStoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The word must exist: findWord returns null for an unknown word, and getId would then throw.
     */
    private void lookUp(String english) {
        ListModel word = new WordDatabase(context).findWord(english);
        HistoryModel model = new HistoryModel();
        model.setId(word.getId());
        model.setEnglish(word.getEnglish());
        model.setHindi(word.getHindi());
        new HistoryDatabase(context).addHistory(model);
    }

    @Test
    public void historyStartsEmptyAndListsNewestFirst() {
        HistoryDatabase history = new HistoryDatabase(context);
        history.open();
        try (Cursor cursor = history.getHistoryCursor()) {
            assertEquals(0, cursor.getCount());
        }
        // Taken before the inserts, so every stored searched_time must be at least this value.
        long before = System.currentTimeMillis();
        lookUp("Dog");
        // Cat is added after Dog and must come first, because the cursor lists the newest entry
        // first.
        lookUp("Cat");
        try (Cursor cursor = history.getHistoryCursor()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Cat", cursor.getString(cursor.getColumnIndex("English")));
            // The Hindi column holds the Urdu meaning copied from the word database.
            assertEquals("بلی", cursor.getString(cursor.getColumnIndex("Hindi")));
            assertTrue(cursor.getLong(cursor.getColumnIndex("searched_time")) >= before);
            cursor.moveToNext();
            assertEquals("Dog", cursor.getString(cursor.getColumnIndex("English")));
        }
        history.close();
    }

    @Test
    public void starredWordIsListedUntilUnstarred() {
        ListModel word = new WordDatabase(context).findWord("Rose");
        // Rank 1 is expected back as Flag 1 in the stored row.
        word.setRank(1);
        new FavouriteStore(context).addFavourite(word);
        assertTrue(new FavouriteStore(context).isFavourite(word.getId()));
        FavouriteStore store = new FavouriteStore(context);
        store.open();
        try (Cursor cursor = store.queryAll()) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Rose", cursor.getString(cursor.getColumnIndex("English")));
            // SubId stores the word's id from the word database.
            assertEquals(word.getId(), cursor.getInt(cursor.getColumnIndex("SubId")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("Flag")));
        }
        // Removal is keyed by word id, the same key that isFavourite checks.
        store.removeFavourite(word.getId());
        assertFalse(store.isFavourite(word.getId()));
        try (Cursor cursor = store.queryAll()) {
            assertEquals(0, cursor.getCount());
        }
        store.close();
    }

    @Test
    public void meaningCacheKeepsMeaningsAndDetails() {
        MeaningCache cache = new MeaningCache(context);
        // A miss gives null for the meaning, false for hasDetails, and an empty list rather than
        // null for the details.
        assertNull(cache.getMeaning("hello"));
        assertFalse(cache.hasDetails("hello"));
        assertTrue(cache.getDetails("hello").isEmpty());
        WordDetails details = new WordDetails();
        details.setDefinition("a greeting");
        // saveMeaning takes a StringBuilder, while getMeaning returns its text as a String.
        cache.saveMeaning("hello", new StringBuilder("سلام / ہیلو"));
        // The argument order here is the details list first and the word second, the reverse of
        // saveMeaning.
        cache.saveDetails(Collections.singletonList(details), "hello");
        // A second instance reads what the first one wrote, so the saved data is visible beyond
        // the instance that saved it.
        MeaningCache later = new MeaningCache(context);
        assertEquals("سلام / ہیلو", later.getMeaning("hello"));
        assertTrue(later.hasDetails("hello"));
        assertEquals("a greeting", later.getDetails("hello").get(0).getDefinition());
    }
}
