/*
 * Wraps the nullable main text held by ResultsEntity.structuredFormatting.
 */
package xyz.be.domain.entity

data class StructuredFormattingEntity(
    val mainText: String?,
)
