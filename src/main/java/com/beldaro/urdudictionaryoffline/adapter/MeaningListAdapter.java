/*
 * Binds one row per WordDetails entry and builds each row's hidden extra text from sixteen
 * optional fields and a label array. BaseDetailsAdapter decides which rows are expanded. A row tap
 * toggles its expansion, which rebinds that row and, in mode 1, the row it closes. The Wikipedia
 * label starts the article screen with the adapter's single searched word.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.WikiPediaActivity;
import com.beldaro.urdudictionaryoffline.network.WordDetails;

import java.util.List;

/**
 * Word details rows: category and definition, expanding to the non-empty related words and
 * examples; the Wikipedia label opens the article of the searched word.
 */
public class MeaningListAdapter extends BaseDetailsAdapter<MeaningListAdapter.DetailsViewHolder> {
    private final Context context;
    private final List<WordDetails> details;
    /**
     * The one searched word; the Wikipedia label of every row sends this same word.
     */
    private final String word;

    public MeaningListAdapter(Context context, List<WordDetails> details, String word) {
        this.context = context;
        this.details = details;
        this.word = word;
    }

    @NonNull
    @Override
    public DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_word_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DetailsViewHolder holder, int position) {
        WordDetails d = details.get(position);
        holder.category.setText(d.getCategory());
        holder.definition.setText(d.getDefinition());

        // Label i names values[i], so the array needs at least sixteen entries, in this same
        // order.
        String[] labels = context.getResources().getStringArray(R.array.details_labels);
        String[] values = {d.getSynonyms(), d.getAntonyms(), d.getExamples(), d.getSimilar(), d.getAlso(),
                d.getHypernyms(), d.getInstanceHypernyms(), d.getHyponyms(), d.getInstanceHyponyms(),
                d.getPartHolonyms(), d.getMemberHolonyms(), d.getSubstanceHolonyms(), d.getPartMeronyms(),
                d.getMemberMeronyms(), d.getSubstanceMeronyms(), d.getMembers()};
        StringBuilder extra = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Null, empty and blank fields are skipped, and a newline goes only between kept
            // lines. For example, if only synonyms "big" and examples "a big house" are set, the
            // text is label 0 with ": big", then a newline, then label 2 with ": a big house".
            if (values[i] != null && !values[i].trim().isEmpty()) {
                extra.append(extra.length() > 0 ? "\n" : "").append(labels[i]).append(": ").append(values[i]);
            }
        }
        holder.extra.setText(extra);
        // A row with no extra text stays collapsed even while it is marked expanded, so tapping it
        // changes nothing on screen.
        holder.extra.setVisibility(isItemExpanded(position) && extra.length() > 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the position bound earlier can be
                // stale after rows move.
                int pos = holder.getAdapterPosition();
                setItemExpanded(pos, !isItemExpanded(pos));
            }
        });
        holder.wikipedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WikiPediaActivity.class);
                intent.putExtra("Searched_Word", word);
                // The context may not be an activity, and starting an activity from a non-activity
                // context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class DetailsViewHolder extends RecyclerView.ViewHolder {
        final TextView category, definition, extra, wikipedia;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.details_category);
            definition = itemView.findViewById(R.id.details_definition);
            extra = itemView.findViewById(R.id.details_extra);
            wikipedia = itemView.findViewById(R.id.details_wikipedia);
        }
    }
}
