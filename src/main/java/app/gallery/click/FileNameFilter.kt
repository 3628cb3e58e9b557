package app.gallery.click

import android.widget.Filter
import java.io.File
import java.util.Locale

class FileNameFilter(private val adapter: FileAdapter) : Filter() {

    /**
     * Matches file names as case-insensitive substrings. Locale.ROOT keeps the result independent
     * of the device language.
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val query = constraint.toString()
        // Runs on the filter's worker thread, so only publishResults hands the list to the adapter.
        // An empty query restores the full files list.
        val matches: MutableList<File>
        if (query.isEmpty()) {
            matches = adapter.files
        } else {
            val filteredList = mutableListOf<File>()
            for (file in adapter.files) {
                if (file.name.lowercase(Locale.ROOT)
                        .contains(query.lowercase(Locale.ROOT))
                ) {
                    filteredList.add(file)
                }
            }
            matches = filteredList
        }
        val filterResults = FilterResults()
        filterResults.values = matches
        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // The cast relies on values being the MutableList set in performFiltering.
        adapter.filteredFiles = results?.values as MutableList<File>
        adapter.notifyDataSetChanged()
    }
}
