/*
 * Names payment text keys; asString returns each constant's exact name for map lookup.
 */
package xyz.be.model.payment

enum class KeyStatic {
    PAYMENT_ICON, PAYMENT_NAME, ;

    fun asString(): String {
        return name;
    }

}
