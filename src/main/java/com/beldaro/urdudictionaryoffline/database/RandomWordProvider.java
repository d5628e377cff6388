/*
 * Runs single-row queries against the dictionary through query. Each call opens a fresh
 * WordDatabase, reads the first row's English and meaning into a Word, and closes the helper. An
 * empty result gives null.
 */
package com.beldaro.urdudictionaryoffline.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.beldaro.urdudictionaryoffline.model.TranslationPair;
import com.beldaro.urdudictionaryoffline.model.Word;

import java.util.Collections;

/** Picks words from the dictionary: at random, not among given ones, or the word of a "DD-MMM" date. */
public class RandomWordProvider {

    private final Context context;

    public RandomWordProvider(Context context) {
        this.context = context;
    }

    public Word getRandomWord() {
        return query("SELECT English, Hindi FROM Dictionary ORDER BY RANDOM() LIMIT 1");
    }

    public Word getFirstWord() {
        // Same as getRandomWord, so every call makes a new random pick.
        return getRandomWord();
    }

    /** A random word not in quotedWords, a list such as "'Cat','Dog'". */
    public Word getWordsExcluding(String quotedWords) {
        // Drops the outer quote marks and splits on the quote-comma-quote separator, so
        // "'Cat','Dog'" becomes Cat and Dog. The input needs at least two characters.
        String[] words = quotedWords.substring(1, quotedWords.length() - 1).split("','");
        // One placeholder per word, such as "?,?" for two, so the words are bound rather than
        // spliced into the SQL.
        String marks = TextUtils.join(",", Collections.nCopies(words.length, "?"));
        return query("SELECT English, Hindi FROM Dictionary WHERE English NOT IN (" + marks
                + ") ORDER BY RANDOM() LIMIT 1", words);
    }

    public Word getWordByDate(String date) {
        // The date must match the stored key exactly: two digits, a dash and three capitals. A
        // word-of-day row whose English is missing from Dictionary yields no result.
        return query("SELECT d.English, d.Hindi FROM WordOfDay w JOIN Dictionary d ON d.English = w.English"
                + " WHERE w.Date = ?", date);
    }

    public TranslationPair getWordForDate(String date) {
        Word word = getWordByDate(date);
        // When no word exists for that date, the result is null, not an empty pair.
        if (word == null) {
            return null;
        }
        TranslationPair pair = new TranslationPair();
        pair.setSource(word.getEnglish());
        pair.setTarget(word.getMeaning());
        return pair;
    }

    private Word query(String sql, String... args) {
        WordDatabase database = new WordDatabase(context);
        try (Cursor cursor = database.getReadableDatabase().rawQuery(sql, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Word word = new Word();
            word.setEnglish(cursor.getString(0));
            word.setMeaning(cursor.getString(1));
            return word;
        } finally {
            database.close();
        }
    }
}
