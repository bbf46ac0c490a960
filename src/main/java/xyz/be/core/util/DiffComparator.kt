/*
 * Stores values by key as a baseline for later comparison. hasChanged only reads, so callers must
 * call put to move the baseline.
 */
package xyz.be.core.util

class DiffComparator {
    private val values = mutableMapOf<String, Any?>()

    fun put(key: String, value: Any?) {
        values[key] = value
    }

    /**
     * Checks if the given [value] for the key differs from the stored value.
     * Supports full comparison for List values.
     */
    fun hasChanged(key: String, value: Any?): Boolean {
        // When only one side is a list, or the key was never put, the plain != below decides the
        // result.
        if (value is List<*> && values[key] is List<*>) {
            // Compare lists deeply
            val oldList = values[key] as? List<*>
            val newList = value as? List<*>
            // Two empty lists count as unchanged, while one empty list and one non-empty list
            // count as changed.
            if (oldList.isNullOrEmpty() && newList.isNullOrEmpty()) return false
            if (oldList.isNullOrEmpty() || newList.isNullOrEmpty()) return true
            if (oldList.size != newList.size) return true
            return oldList.indices.any { i -> oldList[i] != newList[i] }
        }

        // Fallback to standard comparison
        return values[key] != value
    }
}
