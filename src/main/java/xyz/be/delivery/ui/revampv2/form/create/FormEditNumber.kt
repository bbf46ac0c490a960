/*
 * Edit and delete actions, each tied to a fixed integer id.
 */
package xyz.be.delivery.ui.revampv2.form.create

enum class FormEditNumber(val id: Int) {
    EDIT(1),
    DELETE(2)
}
