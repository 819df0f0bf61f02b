// Stand-in for SectionedRecyclerViewAdapter's Section (io.github.luizgrp, not served by any
// registry): a header (if it has a layout) followed by getContentItemsTotal() items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final int itemResourceId;
    final Integer headerResourceId;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    boolean hasHeader() {
        return headerResourceId != null;
    }

    /** Rows this section takes in the list: its header, if any, plus its items. */
    int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
