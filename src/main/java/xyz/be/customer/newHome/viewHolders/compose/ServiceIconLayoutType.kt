/*
 * Maps integer codes to layout types for service icons.
 */
package xyz.be.customer.newHome.viewHolders.compose

enum class ServiceIconLayoutType(val value: Int) {
	NONE_BACKGROUND(0),
	BACKGROUND(1);

	companion object {
		/**
		 * Only 1 gives BACKGROUND; any other code, such as 5, gives NONE_BACKGROUND.
		 */
		fun fromValue(value: Int): ServiceIconLayoutType = ServiceIconLayoutType.entries.firstOrNull { it.value == value } ?: NONE_BACKGROUND
	}
}
