/*
 * Builds two-line rows from the HistoryModel list and reuses recycled views. Each entry's flag
 * decides which stored field is shown as the word and which as its meaning.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.model.HistoryModel;

import java.util.List;

/**
 * History rows of the quick translate overlay: the word looked up and its meaning.
 */
public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<HistoryModel> history;

    public HistoryAdapter(Context context, List<HistoryModel> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public HistoryModel getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the stored entry's own id, not from the row position.
        return history.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_quick_history, parent, false);
        }
        HistoryModel model = history.get(position);
        // Flag 1 shows the Hindi field as the word and the English field as the meaning. Any other
        // flag, 0 included, swaps them.
        boolean urduFirst = model.getFlag() == 1;
        ((TextView) convertView.findViewById(R.id.row_word)).setText(urduFirst ? model.getHindi() : model.getEnglish());
        ((TextView) convertView.findViewById(R.id.row_meaning)).setText(urduFirst ? model.getEnglish() : model.getHindi());
        return convertView;
    }
}
