/*
 * Shows international recharge products as one collapsible group in a sectioned RecyclerView: a
 * header with a title and an arrow, then one row per catalogue item with a country flag, an
 * operator logo, the product name and a rounded price. A header tap is passed to the
 * ClickListener, which can flip the state through setExpanded and refresh the adapter. While
 * collapsed, getContentItemsTotal reports no rows, so the library hides them. A row tap takes the
 * "menu" ElementoRecarga from the bundle, fills it from that item and starts DatosRecargas.
 */
package com.sydelio.mired.Section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.DatosRecargas;
import com.sydelio.mired.R;
import com.sydelio.mired.Recobsa.Class.ResponseConsultaCatalogo;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;
import java.util.Locale;

public final class ExpandablePaisSection extends Section {
  public interface ClickListener {
    void onItemRootViewClicked(@NonNull final ExpandablePaisSection section, final int itemAdapterPosition);

    void onHeaderRootViewClicked(@NonNull final ExpandablePaisSection section);
  }

  /**
   * Starts expanded. Both the row count and the header arrow read this flag, so a change only
   * shows once the adapter is notified and rebinds.
   */
  private boolean expanded = true;

  private Context context;

  @Nullable
  private final String title;

  @NonNull
  private List<ResponseConsultaCatalogo.ItemRecargaInternacional> list;

  @NonNull
  private final ClickListener clickListener;

  /**
   * Extras from the caller. A row tap reads a serializable "menu" ElementoRecarga and a "celular"
   * string from it.
   */
  private Bundle bundle;

  public ExpandablePaisSection(Context context, @Nullable final String title, @NonNull List<ResponseConsultaCatalogo.ItemRecargaInternacional> list,
                               @NonNull final ClickListener clickListener, Bundle bundle) {
    // The library inflates item_recarga_internacional for each row and section_ex6_header for the
    // header; the view holders below look up their ids inside these layouts.
    super(SectionParameters.builder()
            .itemResourceId(R.layout.item_recarga_internacional)
            .headerResourceId(R.layout.section_ex6_header)
            .build());

    this.context = context;
    this.title = title;
    this.list = list;
    this.clickListener = clickListener;
    this.bundle = bundle;
  }

  @Override
  public int getContentItemsTotal() {
    // Collapsing hides the rows without clearing the list; for example, 5 items give 5 rows when
    // expanded and 0 when collapsed.
    return expanded ? list.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ItemViewHolder itemHolder = (ItemViewHolder) holder;
    final ResponseConsultaCatalogo.ItemRecargaInternacional item = this.list.get(position);

    // Drawable names are built from the data: country "Chile" looks up chile_flag, and operator
    // "Ab Cd" is lowercased and has its spaces removed, giving abcd_rec.
    String nompais = item.getPais().toLowerCase() + "_flag";
    int idImagen = context.getResources().getIdentifier(nompais, "drawable", context.getPackageName());
    itemHolder.tv_pais.setImageResource(idImagen);

    String nomoperador = item.getOperadora().toLowerCase().replace(" ", "") + "_rec";
    idImagen = context.getResources().getIdentifier(nomoperador, "drawable", context.getPackageName());
    itemHolder.tv_operadora.setImageResource(idImagen);

    itemHolder.tv_producto.setText(item.getProducto());
    // The price text is parsed as a double and printed with no decimals in the default locale, so
    // "150.00" shows as "$150" and "149.5" rounds to "$150". Text that is not a number makes
    // parseDouble throw NumberFormatException.
    String val = "$" + String.format(Locale.getDefault(), "%.0f", Double.parseDouble(item.getValorProducto()));
    itemHolder.tv_valor.setText(val);

    // Opens the recharge form for the selected item
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ElementoRecarga objOperacion = ((ElementoRecarga) bundle.getSerializable("menu"));
        // Before the object is sent on as "menu", its denomination and description are filled from
        // this row's item.
        objOperacion.setDenominacion(item.getValorProducto());
        objOperacion.setDescripcion(String.format("Transacción de $%s válida para %s de usuarios de %s %s",
                item.getValorProducto(), item.getProducto(),
                item.getOperadora(), item.getPais()));
        Intent nextActivity = new Intent(context, DatosRecargas.class);
        nextActivity.putExtra("celular", bundle.getString("celular"));
        nextActivity.putExtra("menu", objOperacion);
        nextActivity.putExtra("item", item);
        // NEW_TASK lets startActivity work even when the stored context is not an Activity.
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nextActivity);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    return new HeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

    headerHolder.tvTitle.setText(title);
    // The arrow points up while expanded and down while collapsed, matching the current flag at
    // bind time.
    headerHolder.imgArrow.setImageResource(
            expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp
    );
    // The header only notifies the listener; this class never toggles expanded by itself.
    headerHolder.rootView.setOnClickListener(v -> clickListener.onHeaderRootViewClicked(ExpandablePaisSection.this));
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {
    ImageView tv_pais;
    ImageView tv_operadora;
    TextView tv_producto;
    TextView tv_valor;

    public ItemViewHolder(View itemView) {
      super(itemView);
      tv_pais = (ImageView) itemView.findViewById(R.id.tv_pais);
      tv_operadora = (ImageView) itemView.findViewById(R.id.tv_operadora);
      tv_producto = (TextView) itemView.findViewById(R.id.tv_producto);
      tv_valor = (TextView) itemView.findViewById(R.id.tv_valor);
    }
  }

  final class HeaderViewHolder extends RecyclerView.ViewHolder {
    final View rootView;

    final TextView tvTitle;

    final ImageView imgArrow;

    HeaderViewHolder(View view) {
      super(view);

      rootView = view;
      tvTitle = (TextView) view.findViewById(R.id.tvTitle);
      imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
    }
  }
}
