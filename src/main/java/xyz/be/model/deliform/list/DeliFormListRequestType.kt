/*
 * Two kinds of DeliForm list request, each tied to a fixed name key.
 */
package xyz.be.model.deliform.list

enum class DeliFormListRequestType(val nameKey: String) {
    TEMPLATE("form"),
    PROCESS("detail")
}
