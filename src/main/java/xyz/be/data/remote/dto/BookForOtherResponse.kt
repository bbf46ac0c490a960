/*
 * Models a response carrying recent contacts and description tags; every field is nullable, so
 * callers must handle a missing list or value.
 */
package xyz.be.data.remote.dto

data class BookForOtherResponse(
    val recentContact: List<RecentContact>?,
    val tags: List<DescriptionTag>?
) {
    data class DescriptionTag(
        val key: String?,
        val title: String?,
        val imageLink: String?
    )

    /**
     * Each contact may carry a SelectedTag key and value pair, declared below.
     */
    data class RecentContact(
        val id: Int?,
        val name: String?,
        val phoneNumber: String?,
        val contactDisplay: String?,
        val selectedTag: SelectedTag?
    )

    data class SelectedTag(
        val key: String?,
        val value: String?
    )
}
