/*
 * Holds registration options: nullable category entries, a header image string and untyped
 * order-frequency options.
 */
package xyz.be.data.remote.dto

data class ShopClubRegisterDataDTO(
    val categoryOptions: List<CategoryOption?>?,
    val headerImg: String?,
    val orderFrequencyOptions: List<Any?>?
) {
    data class CategoryOption(
        val description: String?,
        val key: String?,
        val icon: String?
    )
}
