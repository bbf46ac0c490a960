/*
 * Holds a nested, read-only tree of screen descriptions: a top-level list of screens, each with up
 * to three optional config blocks and a list of components, and each component with a type string
 * plus one slot per input kind. It is pure data with no logic, so every field, including lists and
 * Booleans, can be null, and callers must choose their own fallback. Being data classes, all types
 * compare by value and support copy.
 */
package xyz.be.data.remote.dto

/**
 * Response models for dynamic booking configuration.
 */
data class DynamicBookingConfigResponse(
    val screens: List<Screen>?
) {
    /**
     * A screen carries a screenType string next to three separately nullable config blocks;
     * nothing here ties the string to which block is filled, so readers should check each block
     * for null rather than assume one from the type.
     */
    data class Screen(
        val screenType: String?,
        val dynamicConfig: DynamicScreenConfig?,
        val fareConfig: FareScreenConfig?,
        val introConfig: IntroScreenConfig?,
        val components: List<Component>?
    ) {
        /**
         * All six fields are plain nullable strings, with no format check on colour or URL values.
         */
        data class DynamicScreenConfig(
            val title: String?,
            val description: String?,
            val subTitle: String?,
            val btnText: String?,
            val navBarTextColor: String?,
            val navBarBgUrl: String?
        )

        /**
         * Like DynamicScreenConfig but with three inform fields in place of the nav bar fields;
         * all are optional strings.
         */
        data class FareScreenConfig(
            val title: String?,
            val description: String?,
            val subTitle: String?,
            val btnText: String?,
            val informMessageContent: String?,
            val informText: String?,
            val informNoteText: String?
        )

        /**
         * Only a title and a zone id, both optional strings.
         */
        data class IntroScreenConfig(
            val title: String?,
            val zoneId: String?
        )

        /**
         * Has one nullable slot per input kind beside componentType; any number of slots may be
         * filled, since nothing here enforces exactly one.
         */
        data class Component(
            val componentType: String?,
            val locationInput: LocationInput?,
            val textInput: TextInput?,
            val singleSelection: SingleSelection?,
            val multipleSelection: MultipleSelection?,
            val datePicker: DatePicker?,
            val timePicker: TimePicker?,
            val dateTimePicker: DateTimePicker?,
            val imageUploader: ImageUploader?
        )

        /**
         * inputMaxLength is a nullable Int with no range enforced here, so zero, negative or null
         * values reach the caller unchanged.
         */
        data class TextInput(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val inputMaxLength: Int?,
            val sheetLabel: String?,
            val sheetPlaceHolder: String?,
            val sheetBtnText: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?
        )

        /**
         * The isRequired, showInFare and showInTrip flags are nullable Booleans with three states,
         * so null is not the same as false unless the caller maps it.
         */
        data class SingleSelection(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val sheetLabel: String?,
            val sheetBtnText: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?,
            val options: List<Option>?
        )

        /**
         * Has the same fields as SingleSelection; the two differ only by type, so code that
         * handles both must branch on the class or slot.
         */
        data class MultipleSelection(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val sheetLabel: String?,
            val sheetBtnText: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?,
            val options: List<Option>?
        )

        /**
         * Any field of an option can be null, including value, so a selection may hold an option
         * with no usable value.
         */
        data class Option(
            val name: String?,
            val value: String?,
            val iconUrl: String?,
            val title: String?
        )

        /**
         * DatePicker, TimePicker, DateTimePicker and ImageUploader have identical fields, so a
         * change to one is not reflected in the others.
         */
        data class DatePicker(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?
        )

        data class TimePicker(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?
        )

        data class DateTimePicker(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?
        )

        data class ImageUploader(
            val name: String?,
            val isRequired: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val showInFare: Boolean?,
            val showInTrip: Boolean?
        )

        /**
         * Unlike the other inputs it has an autoFill flag and no showInFare or showInTrip flags.
         */
        data class LocationInput(
            val name: String?,
            val isRequired: Boolean?,
            val autoFill: Boolean?,
            val iconUrl: String?,
            val label: String?,
            val placeHolder: String?,
            val helpText: String?,
            val headerLabel: String?,
            val sheetLabel: String?,
            val sheetPlaceHolder: String?,
            val sheetBtnText: String?
        )
    }
}
