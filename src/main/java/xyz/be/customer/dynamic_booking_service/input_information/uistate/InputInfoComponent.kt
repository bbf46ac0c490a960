/*
 * Holds the input fields of a booking form as immutable UI state. Each field kind carries its
 * texts, flags and an optional nested SubmitValue with the user's answer, which defaults to null.
 * Because every kind is a data class, setting an answer means calling copy, which returns a new
 * instance. The shapes differ slightly between kinds, so code that handles them generically has to
 * branch on the concrete type.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

/**
 * Sealed, so a when over this type is exhaustive only if it covers all eight field kinds plus
 * Unknown. Adding a kind forces every such when to be updated.
 */
sealed interface InputInfoComponent {

    /**
     * displayValue and submitValue are separate fields, so the text shown can drift from the text
     * submitted if only one is copied. inputMaxLength appears only on this kind.
     */
    data class TextInput(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val inputMaxLength: Int,
        val sheetLabel: String,
        val sheetPlaceHolder: String,
        val sheetBtnText: String,
        val showInFare: Boolean,
        val showInTrip: Boolean
    ) : InputInfoComponent {
        /**
         * A SubmitValue with an empty textValue is still non-null, so it differs from having no
         * answer at all.
         */
        data class SubmitValue(
            val textValue: String
        )
    }

    /**
     * optionValue is a plain String, and nothing here checks that it matches one of the options.
     */
    data class SingleSelection(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val sheetLabel: String,
        val sheetBtnText: String,
        val showInFare: Boolean,
        val showInTrip: Boolean,
        val options: List<Option>
    ) : InputInfoComponent {
        data class SubmitValue(
            val optionValue: String
        )
    }

    data class MultipleSelection(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val sheetLabel: String,
        val sheetBtnText: String,
        val showInFare: Boolean,
        val showInTrip: Boolean,
        val options: List<Option>
    ) : InputInfoComponent {
        /**
         * The list keeps its order and does not reject duplicates. An empty list is still a
         * non-null answer.
         */
        data class SubmitValue(
            val optionValues: List<String>
        )
    }

    /**
     * Shared by both selection kinds. fareValue is kept as text, so any arithmetic on it needs
     * parsing first.
     */
    data class Option(
        val name: String,
        val value: String,
        val fareValue: String,
        val iconUrl: String,
        val title: String
    )

    /**
     * Has no displayValue, iconUrl or placeholder, so generic rendering code cannot assume those
     * fields exist on every kind.
     */
    data class ImageUploader(
        val type: String,
        val name: String,
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val label: String,
        val helpText: String,
        val headerLabel: String,
        val showInFare: Boolean,
        val showInTrip: Boolean
    ) : InputInfoComponent {
        data class SubmitValue(
            val imageUrl: String
        )
    }

    /**
     * Has no showInFare or showInTrip, so filters on those flags must handle this kind separately.
     * autoFill exists only here.
     */
    data class LocationInput(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val autoFill: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val sheetLabel: String,
        val sheetPlaceHolder: String,
        val sheetBtnText: String
    ) : InputInfoComponent {
        /** The names the fare screen and the location search use for these fields. */
        val id: String get() = name
        val itemId: String get() = name
        val placeName: String get() = displayValue
        val displayName: String get() = label
        val title: String get() = sheetLabel
        val hint: String get() = sheetPlaceHolder
        val locationType: String get() = iconUrl // the icon that marks this kind of place
        val isAutoFill: Boolean get() = autoFill

        /**
         * The coordinates are stored alongside the two address texts with no range check.
         */
        data class SubmitValue(
            val latitude: Double,
            val longitude: Double,
            val addressName: String,
            val address: String
        )
    }

    data class DatePicker(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val showInFare: Boolean,
        val showInTrip: Boolean
    ) : InputInfoComponent {
        /**
         * The parts are independent Ints with no validation, so an impossible date such as day 31,
         * month 2 can be represented.
         */
        data class SubmitValue(
            val day: Int,
            val month: Int,
            val year: Int
        )
    }

    data class TimePicker(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val showInFare: Boolean,
        val showInTrip: Boolean
    ) : InputInfoComponent {
        /**
         * No range is enforced on either part, so a value like hour 25 fits.
         */
        data class SubmitValue(
            val hour: Int,
            val minute: Int
        )
    }

    data class DateTimePicker(
        val type: String,
        val name: String,
        val displayValue: String = "",
        val submitValue: SubmitValue? = null,
        val isRequired: Boolean,
        val iconUrl: String,
        val label: String,
        val placeHolder: String,
        val helpText: String,
        val headerLabel: String,
        val showInFare: Boolean,
        val showInTrip: Boolean
    ) : InputInfoComponent {
        /**
         * Combines the date and time parts of the two pickers above, again without validation.
         */
        data class SubmitValue(
            val hour: Int,
            val minute: Int,
            val day: Int,
            val month: Int,
            val year: Int
        )
    }

    /**
     * A single shared object with no fields, so every Unknown value is equal to every other one.
     */
    object Unknown : InputInfoComponent
}
