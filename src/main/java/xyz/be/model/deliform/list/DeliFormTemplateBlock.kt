/*
 * Groups template rows with a creation limit, title and empty-state UI.
 */
package xyz.be.model.deliform.list

data class DeliFormTemplateBlock(
 val items: List<DeliFormTemplate>,
 val limitCreateForm: Int,
 val title: String,
 val emptyModelUI: EmptyModelUI
) {
 /**
  * Set once at construction and not refreshed on copy-free mutation: 3 items with limit 3 gives
  * true, and a limit of 0 is always true.
  */
 val hasLimited: Boolean = items.size >= limitCreateForm
}
