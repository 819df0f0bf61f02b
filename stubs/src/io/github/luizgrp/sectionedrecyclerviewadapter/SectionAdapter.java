// Stand-in for SectionedRecyclerViewAdapter's SectionAdapter (io.github.luizgrp, not served by any
// registry): notifies the RecyclerView about one section's rows, by positions inside the section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    public void notifyHeaderChanged() {
        adapter.notifyItemChanged(adapter.getSectionPosition(section));
    }

    /** positionStart counts from the section's first item (0), not from its header. */
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(primerItem() + positionStart, itemCount);
    }

    public void notifyAllItemsInserted() {
        adapter.notifyItemRangeInserted(primerItem(), section.getContentItemsTotal());
    }

    private int primerItem() {
        return adapter.getSectionPosition(section) + (section.hasHeader() ? 1 : 0);
    }
}
