/*
 * Tags of the profile menu groups that the app treats specially, in their lower-case text form.
 */
package xyz.be.customer.datastructure

enum class MenuInfoTags(val tag: String) {
    SUPPORT("support"),
}
