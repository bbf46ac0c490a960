/*
 * Response codes, each with an integer key; DES and FAV both carry key 2.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.floor

enum class FloorResponseCode(val key: Int) {
    FLOOR(1),
    DES(2),
    DES_SENDER(3),
    FAV(2)
}
