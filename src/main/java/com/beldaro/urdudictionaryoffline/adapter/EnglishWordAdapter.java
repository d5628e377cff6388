/*
 * Supplies one text row for each ListModel in the given list and reuses recycled row views. The
 * mode fixed at construction picks which field every row shows.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.model.ListModel;

import java.util.List;

/**
 * Suggestion rows of the quick translate overlay: mode 500 shows the English word, 501 the Urdu one.
 */
public class EnglishWordAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListModel> words;
    /**
     * Only 501 selects the Hindi field; every other value, 500 included, shows the English one.
     */
    private final int mode;

    public EnglishWordAdapter(Context context, List<ListModel> words, int mode) {
        this.context = context;
        this.words = words;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public ListModel getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the word's own id, so list listeners receive that id rather than the
        // position.
        return words.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only its text is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_quick_word, parent, false);
        }
        ListModel model = words.get(position);
        ((TextView) convertView.findViewById(R.id.row_word)).setText(mode == 501 ? model.getHindi() : model.getEnglish());
        return convertView;
    }
}
