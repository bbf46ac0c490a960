/*
 * Holds find-new-driver prompt texts and reasons, empty by default.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class FindNewDriverUiState(
    val buttonText: String = "",
    val title: String = "",
    val description: String = "",
    val reasons: List<String> = emptyList(),
    val engagementId: String? = null,
)
