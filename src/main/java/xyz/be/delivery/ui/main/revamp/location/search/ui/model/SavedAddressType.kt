/*
 * Integer codes for saved-address entries, covering stored addresses as well as the add-new and
 * more controls.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

enum class SavedAddressType(val value: Int) {
    HOME(1),    //backend
    WORK(2),    //backend
    OTHER(3),   //backend
    ADD_NEW(4), //none-backend
    MORE(5),    //none-backend
}
