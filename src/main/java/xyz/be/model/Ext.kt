/*
 * Helpers that treat null, empty lists and whitespace-only text alike, running a block only when
 * there is real content and returning null otherwise.
 */
package xyz.be.model

fun<T, R, L: List<T>> L?.hasItems(block: ( L.() -> R )) : R? {
    if (this != null && this.size > 0) {
        return block.invoke(this)
    }
    return null
}

fun CharSequence?.isTextEmpty(): Boolean {
    // Whitespace-only text such as "  " counts as empty.
    return this == null || this.trim().isEmpty()
}

fun<R> String?.isTextNotEmpty (block: (String.() -> R)) : R? {
    if (this != null && this.trim().isNotEmpty()) {
        return block.invoke(this)
    }
    return null
}

fun CharSequence?.isTextNotEmpty (): Boolean {
    return !isTextEmpty()
}
