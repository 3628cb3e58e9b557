/*
 * Passes a tap on a PDF row to the adapter's SelectListener as onMenuClick, along with the row's
 * absolute position and the iv_menu ImageView found in the stored row view.
 */
package app.gallery.click;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zc.image.to.pdf.R;

public final class MenuClickListener implements View.OnClickListener {


    public final SelectPdfAdapter owner;

    public final SelectPdfAdapter.MenuViewHolder holder;

    public final View view;

    @Override
    public final void onClick(View view) {
        SelectPdfAdapter adapter = MenuClickListener.this.owner;
        RecyclerView.ViewHolder viewHolder = MenuClickListener.this.holder;
        View itemView = MenuClickListener.this.view;
        SelectPdfAdapter.SelectListener selectListener = adapter.listener;
        // The icon is looked up in the stored view on every click; getAbsoluteAdapterPosition
        // gives the index in the outermost adapter, which differs from the local one only when
        // adapters are combined, as with ConcatAdapter.
        selectListener.onMenuClick(viewHolder.getAbsoluteAdapterPosition(), (ImageView) itemView.findViewById(R.id.iv_menu));
    }

    public MenuClickListener(SelectPdfAdapter selectPdfAdapter, SelectPdfAdapter.MenuViewHolder menuViewHolder, View view) {
        this.owner = selectPdfAdapter;
        this.holder = menuViewHolder;
        this.view = view;
    }
}
