/*
 * Its Nothing? return type fits any selector expecting a nullable key.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

// Default item key: no key for any item.
object NullItemKey : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?) = null
}
