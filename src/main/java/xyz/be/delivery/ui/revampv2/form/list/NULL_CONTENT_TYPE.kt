/*
 * Function object that always returns null for any item given.
 */
package xyz.be.delivery.ui.revampv2.form.list

object NULL_CONTENT_TYPE : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
