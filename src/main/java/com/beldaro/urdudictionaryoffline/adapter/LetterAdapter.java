/*
 * Offers the 26 capital letters as grid items, one per position in alphabetical order, and reuses
 * recycled cells by rewriting their text.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.R;

/**
 * The A to Z letters of the hangman grid; each letter calls HangmanActivity.letterPressed.
 */
public class LetterAdapter extends BaseAdapter {

    /**
     * Position 0 is A and position 25 is Z; the string's length sets the item count.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private LayoutInflater inflater;

    public LetterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LETTERS.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns a boxed Character, for example 'C' for position 2.
        return LETTERS.charAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The letter layout's root must be a TextView, because both new and recycled views are
        // cast to it.
        TextView letter = (TextView) (convertView == null
                ? inflater.inflate(R.layout.letter, parent, false) : convertView);
        letter.setText(String.valueOf(LETTERS.charAt(position)));
        return letter;
    }
}
