/*
 * Reports a tap on a PDF page row to the adapter's PdfPageListener as onPageClick, keeping the
 * adapter and view holder it needs for that.
 */
package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageClickListener implements View.OnClickListener {


    public final PdfPageAdapter owner;

    public final PdfPageAdapter.PdfPageViewHolder holder;

    @Override
    public final void onClick(View view) {
        PdfPageAdapter adapter = PageClickListener.this.owner;
        RecyclerView.ViewHolder viewHolder = PageClickListener.this.holder;
        PdfPageAdapter.PdfPageListener pageListener = adapter.listener;
        // The position is read at click time, so a page row that has moved since binding reports
        // its current index, not the one it was bound with.
        pageListener.onPageClick(viewHolder.getAdapterPosition());
    }

    public PageClickListener(PdfPageAdapter pdfPageAdapter, PdfPageAdapter.PdfPageViewHolder pdfPageViewHolder) {
        this.owner = pdfPageAdapter;
        this.holder = pdfPageViewHolder;
    }

}
