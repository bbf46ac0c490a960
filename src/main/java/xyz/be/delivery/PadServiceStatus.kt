/*
 * Enable or disable status for a PAD service, with integer ids 1 and -1.
 */
package xyz.be.delivery

enum class PadServiceStatus(val id: Int) {
    ENABLE(1),
    DISABLE(-1);
}
