/*
 * Function object that ignores its argument and always returns null.
 */
package xyz.be.delivery.ui.revampv2.form.list

object NULL_KEY : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
