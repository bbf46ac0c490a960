/*
 * Maps integer codes to badge types for service menu icons.
 */
package xyz.be.customer.newHome.viewHolders.compose

// Enum dùng để đại diện cho các loại badge nhãn dán của menu service (hot, promotion)
enum class ServiceIconBadgeType(val value: Int) {
	HIGHLIGHT(1),
	PROMOTION(2);

	companion object {
		/**
		 * Unmatched codes fall back to PROMOTION, so fromValue(0) and fromValue(3) both return
		 * PROMOTION and the result is never null.
		 */
		fun fromValue(value: Int): ServiceIconBadgeType =
			entries.firstOrNull { it.value == value } ?: PROMOTION
	}
}
