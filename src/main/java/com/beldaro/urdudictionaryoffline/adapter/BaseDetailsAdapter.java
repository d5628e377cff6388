/*
 * Records which row positions are expanded so that subclasses can check it while binding. A toggle
 * stores or drops the position, then asks the list to rebind every row whose state changed.
 */
package com.beldaro.urdudictionaryoffline.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter whose rows expand and collapse; in mode 1 only one row stays expanded.
 */
public abstract class BaseDetailsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Positions of the expanded rows; when the set is empty, every row is collapsed.
     */
    private final Set<Integer> expanded = new HashSet<>();
    /**
     * Zero by default, which lets any number of rows stay expanded at once.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItemExpanded(int position, boolean expand) {
        // In mode 1, each open row is rebound before the set is cleared, so its view collapses.
        if (expand && mode == 1) {
            for (int open : expanded) {
                notifyItemChanged(open);
            }
            expanded.clear();
        }
        if (expand) {
            expanded.add(position);
        } else {
            expanded.remove(position);
        }
        notifyItemChanged(position);
    }

    public boolean isItemExpanded(int position) {
        return expanded.contains(position);
    }
}
