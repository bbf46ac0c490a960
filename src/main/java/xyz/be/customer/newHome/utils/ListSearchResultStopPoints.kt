/*
 * Holds an ordered list of EditText fields, each paired with an optional SearchResult, so a result
 * can be found by the field's position or by the field itself. Index methods return null or do
 * nothing when the index is out of range. Lookups by view match the first entry holding that same
 * instance.
 */
package xyz.be.customer.newHome.utils

import android.util.Pair
import android.widget.EditText
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.isNotEmptyList

class ListSearchResultStopPoints {
    /**
     * Position in this list is the index used by every index-based method, and removals shift
     * later entries down by one.
     */
    private val entries: MutableList<Pair<EditText, SearchResult?>> = ArrayList()

    fun add(editText: EditText?, searchResult: SearchResult?) {
        if (editText == null) return
        // Null views are dropped. The same view can be added twice, and lookups by view then see
        // only its first entry.
        entries.add(Pair.create(editText, searchResult))
    }

    fun clear() {
        entries.clear()
    }

    fun getSearchResult(idx: Int): SearchResult? {
        // An out-of-range index returns null, the same as a slot whose result is still unset.
        return if (!Utils.isNotEmpty(entries) || idx < 0 || idx >= size()) null else entries[idx].second
    }

    fun getSearchResultForView(editText: EditText?): SearchResult? {
        if (editText == null) return null
        var i = 0
        if (Utils.isNotEmpty(entries)) {
            val size: Int = entries.size
            while (i < size) {
                val entry: Pair<EditText, SearchResult?> = entries.get(i)
                if (entry.first === editText) {
                    return entry.second
                }
                i++
            }
        }
        return null
    }

    /**
     * Returns the position of the first field that has focus, or -1 when none does.
     */
    fun getFocusedIndex(): Int {
        var i = 0
        for (entry in entries) {
            if (entry.first.isFocused) {
                return i
            }
            i++
        }
        return -1
    }

    fun indexOfView(editText: EditText?): Int {
        if (editText == null) return -1
        if (Utils.isNotEmpty(entries)) {
            var i = 0
            val size: Int = entries.size
            while (i < size) {
                if (entries.get(i).first === editText) {
                    return i
                }
                i++
            }
        }
        return -1
    }

    fun removeAt(idx: Int): SearchResult? {
        return if (!Utils.isNotEmpty(entries) || idx < 0 || idx >= size()) null else entries.removeAt(idx).second
    }

    fun removeByView(editText: EditText?): SearchResult? {
        if (Utils.isNotEmpty(entries)) {
            var i = 0
            val size: Int = entries.size
            while (i < size) {
                // This compares with equality rather than identity. A null argument matches
                // nothing, because stored views are never null.
                if (entries.get(i).first == editText) {
                    return entries.removeAt(i).second
                }
                i++
            }
        }
        return null
    }

    fun setSearchResult(idx: Int, searchResult: SearchResult?) {
        if (entries.isNotEmptyList() && idx >= 0 && idx < size()) {
            // Pair is immutable, so the slot gets a new pair that keeps the same EditText.
            entries[idx] = Pair.create(entries[idx].first, searchResult)
        }
    }

    fun updateResultForView(editText: EditText?, searchResult: SearchResult?) {
        if (editText == null) return
        if (Utils.isNotEmpty(entries)) {
            var i = 0
            val size: Int = entries.size
            while (i < size) {
                val v: EditText = entries.get(i).first
                if (v === editText) {
                    // The old pair is replaced in place, so the view keeps its index.
                    entries[i] = Pair.create(v, searchResult)
                    return
                }
                i++
            }
        }
    }

    fun size(): Int {
        // Returns 0 when the list is empty.
        return if (Utils.isNotEmpty(entries)) entries.size else 0
    }
}
