/*
 * Wraps a string callback in a new lambda that forwards each call unchanged.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

private fun MainContentViewTextWrap(
    function: (String) -> Unit
): (String) -> Unit {
    return {
        function.invoke(it)
    }
}
