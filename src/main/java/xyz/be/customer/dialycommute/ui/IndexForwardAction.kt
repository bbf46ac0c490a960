/*
 * Index callback that passes each index unchanged to onClick.
 */
package xyz.be.customer.dialycommute.ui

class IndexForwardAction(
    private val onClick: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        this.onClick.invoke(i)
    }
}
