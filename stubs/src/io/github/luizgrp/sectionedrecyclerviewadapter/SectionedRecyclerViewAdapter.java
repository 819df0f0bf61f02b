// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served by any registry):
// a RecyclerView adapter showing each added Section's header and then its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each section here is only an optional header and its items, which are stored in an ordinary
 * list. The library's sections can also have a footer, a visibility flag and loading, failed or
 * empty states, and this stub models none of them.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final List<Section> sections = new ArrayList<>();

    /**
     * In this stub the method returns nothing. The library's version returns a generated string
     * key for the added section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    public SectionAdapter getAdapterForSection(Section section) {
        return new SectionAdapter(this, section);
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM for the row at this adapter position. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % 2;
    }

    /** Adapter position of the section's first row. */
    int getSectionPosition(Section section) {
        int posicion = 0;
        for (Section s : sections) {
            if (s == section) {
                return posicion;
            }
            posicion += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section no agregada al adapter");
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (Section s : sections) {
            total += s.getSectionItemsTotal();
        }
        return total;
    }

    /** Encodes the section's index and the row kind: index * 2 + VIEW_TYPE_HEADER/VIEW_TYPE_ITEM. */
    @Override
    public int getItemViewType(int position) {
        int inicio = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            int total = s.getSectionItemsTotal();
            if (position < inicio + total) {
                boolean header = s.hasHeader() && position == inicio;
                return i * 2 + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            inicio += total;
        }
        throw new IndexOutOfBoundsException("Posición inválida: " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inicio = 0;
        for (Section s : sections) {
            int total = s.getSectionItemsTotal();
            if (position < inicio + total) {
                int enSeccion = position - inicio;
                if (s.hasHeader()) {
                    if (enSeccion == 0) {
                        s.onBindHeaderViewHolder(holder);
                        return;
                    }
                    enSeccion--;
                }
                s.onBindItemViewHolder(holder, enSeccion);
                return;
            }
            inicio += total;
        }
    }
}
