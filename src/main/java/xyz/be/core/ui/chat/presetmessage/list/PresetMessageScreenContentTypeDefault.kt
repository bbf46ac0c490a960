/*
 * Content-type lambda that gives every item null; the nullable return matches the function type,
 * hence the suppression.
 */
package xyz.be.core.ui.chat.presetmessage.list

// Default content type of a lazy list item: none.
internal object PresetMessageScreenContentTypeDefault : (Any) -> Any? {
    @Suppress("RedundantNullableReturnType")
    override operator fun invoke(item: Any): Any? {
        return null
    }
}
