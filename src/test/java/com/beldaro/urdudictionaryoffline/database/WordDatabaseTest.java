/*
 * Checks the bundled word data through WordDatabase and RandomWordProvider. The word of the day is
 * looked up by an upper-cased dd-MMM key, and every date of leap year 2024 must yield an Urdu
 * meaning and a different English word. Lookups use the capitalised English form, and the words
 * cursor must hold single capitalised words with distinct first senses. An exclusion query built
 * from a quoted list must leave exactly the one word that is not listed.
 */
package com.beldaro.urdudictionaryoffline.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.beldaro.urdudictionaryoffline.model.TranslationPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void todayAndEveryDateOfALeapYearNameTheirOwnWord() {
        RandomWordProvider provider = new RandomWordProvider(context);
        // The key as SplashActivity builds it at launch.
        assertNotNull(provider.getWordForDate(new SimpleDateFormat("dd-MMM").format(new Date()).toUpperCase()));
        // Locale.ENGLISH fixes the month abbreviations, so the loop's keys do not depend on the
        // machine's locale, unlike the default-locale key above.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
        Set<String> words = new HashSet<>();
        // Stepping one day at a time from 1 January while the year stays 2024 visits all 366 days,
        // including 29 February.
        for (Calendar day = new GregorianCalendar(2024, Calendar.JANUARY, 1); day.get(Calendar.YEAR) == 2024;
             day.add(Calendar.DAY_OF_MONTH, 1)) {
            // For example, 29 February formats as 29-Feb and is upper-cased to 29-FEB.
            String key = format.format(day.getTime()).toUpperCase();
            TranslationPair pair = provider.getWordForDate(key);
            assertNotNull(key, pair);
            // The target may contain only Arabic-block characters, spaces and Arabic or Latin
            // commas.
            assertTrue(key, pair.getTarget().matches("[\\u0600-\\u06FF ،,]+"));
            words.add(pair.getSource());
        }
        // 366 distinct source words means no two dates share a word.
        assertEquals(366, words.size());
        // A date that never exists has no word.
        assertNull(provider.getWordForDate("30-FEB"));
    }

    @Test
    public void findWordFindsTheCapitalisedWordOrNull() {
        // findWord expects the capitalised form stored in the table, and the meaning lists its
        // senses separated by a comma.
        assertEquals("سلام, ہیلو", new WordDatabase(context).findWord("Hello").getHindi());
        assertNull(new WordDatabase(context).findWord("Qwzx"));
    }

    @Test
    public void wordsAreSingleWordsOfLettersWithDistinctFirstSenses() {
        Set<String> firstSenses = new HashSet<>();
        WordDatabase database = new WordDatabase(context);
        try (Cursor cursor = database.getWordsCursor()) {
            while (cursor.moveToNext()) {
                // Column 0 is the English word: one capital followed by lower-case letters, so it
                // has no spaces, hyphens or digits.
                assertTrue(cursor.getString(0), cursor.getString(0).matches("[A-Z][a-z]+"));
                // Column 2 is the meaning. Its first sense, before any comma, must not repeat
                // across words, because Set.add returns false for a duplicate.
                assertTrue(cursor.getString(2), firstSenses.add(cursor.getString(2).split(",")[0]));
            }
        }
        database.close();
        // The table must hold at least 400 words.
        assertTrue(firstSenses.size() >= 400);
    }

    @Test
    public void excludingEveryWordButOneLeavesThatOne() {
        List<String> others = new ArrayList<>();
        WordDatabase database = new WordDatabase(context);
        try (Cursor cursor = database.getWordsCursor()) {
            while (cursor.moveToNext()) {
                // Collects every word except Moon to build the exclusion list.
                if (!cursor.getString(0).equals("Moon")) {
                    others.add(cursor.getString(0));
                }
            }
        }
        database.close();
        // The argument is the words wrapped in single quotes and joined by commas; for Apple and
        // Dog it reads 'Apple','Dog'.
        RandomWordProvider provider = new RandomWordProvider(context);
        // Quoted as QuestionActivity quotes the words already asked.
        assertEquals("Moon", provider.getWordsExcluding("'" + TextUtils.join("','", others) + "'").getEnglish());
        // With Moon added, every word is excluded, so nothing is left and null comes back.
        others.add("Moon");
        assertNull(provider.getWordsExcluding("'" + TextUtils.join("','", others) + "'"));
    }
}
