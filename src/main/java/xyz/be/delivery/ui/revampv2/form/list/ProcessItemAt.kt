/*
 * Index-based function returning transform(items[index]), for process rows.
 */
package xyz.be.delivery.ui.revampv2.form.list

class ProcessItemAt(
    private val transform: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
