/*
 * Binds English and meaning text for each ListModel in a list it shares with its caller. When the
 * owner is a HistoryFragment, refresh reloads that list in place. The same list object is cleared
 * and refilled rather than replaced, so the fragment and the adapter keep seeing one list.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.fragments.HistoryFragment;
import com.beldaro.urdudictionaryoffline.model.ListModel;

import java.util.ArrayList;

/**
 * Rows of words with their meanings, for the History and Favourites tabs.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.Holder> {

    private final Context context;
    /**
     * Changed in place by refresh, so the caller's list changes too.
     */
    private final ArrayList<ListModel> words;
    private final Fragment fragment;

    public WordAdapter(Context context, ArrayList<ListModel> words, Fragment fragment) {
        this.context = context;
        this.words = words;
        this.fragment = fragment;
    }

    /**
     * Reloads the history list from its fragment and shows the list or the empty message to match;
     * the Favourites tab rebuilds its adapter instead.
     */
    public void refresh() {
        // For any other fragment the list is left as it is and only rebound.
        if (fragment instanceof HistoryFragment) {
            HistoryFragment history = (HistoryFragment) fragment;
            words.clear();
            words.addAll(history.loadHistory());
            // The card and the empty message are toggled as a pair, so exactly one of them shows.
            history.cardView.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
            history.noHistoryLayout.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Runs in both branches and rebinds every row, because the whole content may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.english.setText(words.get(position).getEnglish());
        // The meaning line shows the Hindi field.
        holder.meaning.setText(words.get(position).getHindi());
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView english;
        final TextView meaning;

        Holder(View view) {
            super(view);
            english = view.findViewById(R.id.row_english);
            meaning = view.findViewById(R.id.row_meaning);
        }
    }
}
