/*
 * Describes promoted services and grouped services for one city, with both lists built from the
 * same ServiceData shape.
 */
package xyz.be.data.remote.dto

data class ServiceConfigResponse(
    val promotedServices: List<ServiceData>?,
    val serviceGroups: List<ServiceGroup>?,
    val cityId: Int?,
    val cityName: String?
) {
    /**
     * Only groupId and title are declared non-null; the services list may be null.
     */
    data class ServiceGroup(
        val groupId: Int,
        val title: String,
        val services: List<ServiceData>?
    )

    /**
     * title and label map string keys to strings and have no defaults, while the other fields fall
     * back to defaults such as id 0 and an empty iconBackgroundColor.
     */
    data class ServiceData(
        val id: Long = 0,
        val image: String? = null,
        val title: Map<String, String>?,
        val url: String? = null,
        val label: Map<String, String>?,
        val isNeedUpdateApp: Boolean = false,
        val sourceIcon: String? = null,
        val labelType: Int? = 0,
        val iconBackgroundColor: String = ""
    )
}
