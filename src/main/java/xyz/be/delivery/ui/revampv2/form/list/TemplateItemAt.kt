/*
 * Adapts an element transform to indices, so index i yields transform(items[i]).
 */
package xyz.be.delivery.ui.revampv2.form.list

class TemplateItemAt(
    private val transform: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
