/*
 * Maps an integer attribute value to a bar shape, and falls back to NORMAL for any unknown value.
 */
package xyz.be.customer.newHome.widgets.bottomBar

enum class TypeBar(val value: Int) {
    NORMAL(0),
    CIRCLE(1),
    HEXAGON(2);

    companion object {
        fun fromValue(_type: Int): TypeBar {
            return values().find { it.value == _type } ?: NORMAL
        }
    }
}
