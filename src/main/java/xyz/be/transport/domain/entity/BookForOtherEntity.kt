/*
 * Pairs recent contacts with a list of description tags, and each contact carries exactly one
 * selected tag as a key/value pair.
 */
package xyz.be.transport.domain.entity

data class BookForOtherEntity(
    val recentContacts: List<RecentContact>,
    val descriptionTags: List<DescriptionTag>
) {
    data class RecentContact(
        val contactId: Int,
        val name: String,
        val phoneNumber: String,
        val contactDisplay: String,
        val selectedTag: SelectedTag
    ) {
        /**
         * Holds its own key and value rather than a reference to a DescriptionTag.
         */
        data class SelectedTag(
            val key: String,
            val value: String
        )
    }

    data class DescriptionTag(
        val key: String,
        val title: String,
        val imageLink: String
    )
}
