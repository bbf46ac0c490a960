/*
 * Holds the whole screen state as one immutable value: the typed name and phone number, an
 * optional phone error code, the recent contacts and description tags to pick from, and a submit
 * flag. The defaults describe an empty form with submit off.
 */
package xyz.be.transport.presentation.book_for_other.uistate

data class BookForOtherUiState(
    val inputName: String = "",
    val inputPhoneNumber: String = "",
    val inputPhoneNumberError: Int? = null,
    val recentContacts: List<RecentContact> = emptyList(),
    val descriptionTags: List<DescriptionTag> = emptyList(),
    val submitEnabled: Boolean = false
) {
    /**
     * Pairs a contact with its saved tag and whether the user has picked it.
     */
    data class RecentContact(
        val id: Int,
        val name: String,
        val phoneNumber: String,
        val displayInfo: String,
        val selectedTag: SelectedTag,
        val isSelected: Boolean
    )

    data class SelectedTag(
        val key: String,
        val value: String
    )

    data class DescriptionTag(
        val id: String,
        val iconUrl: String,
        val description: String,
        val showDescInputField: Boolean,
        val descInputFieldValue: String,
        val isSelected: Boolean
    )
}
