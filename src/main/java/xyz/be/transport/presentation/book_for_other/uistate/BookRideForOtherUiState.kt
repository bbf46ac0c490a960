/*
 * Converts the domain BookForOtherEntity into the screen's starting state. Each recent contact and
 * description tag is copied across with nothing selected. Name, phone, error and submit keep the
 * UiState defaults, so the form opens empty and disabled.
 */
package xyz.be.transport.presentation.book_for_other.uistate

import xyz.be.transport.domain.entity.BookForOtherEntity

fun BookForOtherEntity.toBookForOtherUiState() = BookForOtherUiState(
    recentContacts = recentContacts.map { entity ->
        BookForOtherUiState.RecentContact(
            id = entity.contactId,
            name = entity.name,
            phoneNumber = entity.phoneNumber,
            displayInfo = entity.contactDisplay,
            selectedTag = BookForOtherUiState.SelectedTag(entity.selectedTag.key, entity.selectedTag.value),
            isSelected = false
        )
    },
    descriptionTags = descriptionTags.map { entity ->
        BookForOtherUiState.DescriptionTag(
            id = entity.key,
            iconUrl = entity.imageLink,
            description = entity.title,
            showDescInputField = false,
            descInputFieldValue = "",
            isSelected = false
        )
    }
)
