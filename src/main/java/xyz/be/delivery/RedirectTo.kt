/*
 * Redirect targets, each carrying an integer id, 2 or 4.
 */
package xyz.be.delivery

enum class RedirectTo(val id: Int) {
    DEL_MANAGE(2),
    DEL_ACTIVITY(4);
}
