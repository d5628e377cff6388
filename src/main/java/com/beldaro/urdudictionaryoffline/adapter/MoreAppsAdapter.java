/*
 * Shows an icon-and-name row for each AppModel in the given list. A tap builds a view intent for
 * the store's details page of that app's package name and starts it from the adapter's context.
 * Rows are inflated with that same context.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.model.AppModel;

import java.util.ArrayList;

/**
 * Rows of other apps with icon and name; a row opens that app's store page.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {

    private final Context context;
    private final ArrayList<AppModel> apps;

    public MoreAppsAdapter(Context context, ArrayList<AppModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so the click listener captures this row's model; each rebind installs a new
        // listener holding the new model.
        final AppModel app = apps.get(position);
        holder.icon.setImageDrawable(app.getDrawable());
        holder.name.setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is appended to the store address without encoding, so it must
                // be a plain package id.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
        }
    }
}
