/*
 * Converts gift card theme network models into UI models, filling missing strings with empty text
 * and starting every card and theme unselected. mapGiftCardThemes is the entry point and assigns
 * each card's id.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.mapping

import xyz.be.model.giftcard.ActiveTheme
import xyz.be.model.giftcard.GiftCardTheme

/**
 * cardThumbnailImage is passed through as is, unlike the other strings.
 */
fun mapActiveTheme(theme: ActiveTheme): xyz.be.delivery.ui.main.revamp.giftcard.model.ActiveTheme {
	return xyz.be.delivery.ui.main.revamp.giftcard.model.ActiveTheme(
		cardFullImage = theme.cardFullImage ?: "",
		cardThumbnailImage = theme.cardThumbnailImage,
		colorCode = theme.colorCode ?: "",
		id = theme.id ?: "",
		selected = false
	)
}

fun mapGiftCardTheme(
	theme: GiftCardTheme,
	id: String,
): xyz.be.delivery.ui.main.revamp.giftcard.model.GiftCardTheme {
	return xyz.be.delivery.ui.main.revamp.giftcard.model.GiftCardTheme(
		id = id,
		activeThemes = (theme.activeThemes ?: listOf()).mapNotNull { it?.let(::mapActiveTheme) },
		labelIcon = theme.labelIcon ?: "",
		labelText = theme.labelText ?: "",
		selected = false
	)
}

/**
 * Ids come from list position, so the first card gets "0" and the second "1"; reordering the input
 * changes the ids.
 */
fun List<GiftCardTheme>.mapGiftCardThemes(): List<xyz.be.delivery.ui.main.revamp.giftcard.model.GiftCardTheme> {
	return mapIndexed { index, giftCardTheme ->
		mapGiftCardTheme(
			giftCardTheme,
			index.toString()
		)
	}
}
