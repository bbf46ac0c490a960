/*
 * Pairs whether translation is allowed with a separate status flag.
 */
package xyz.be.domain.entity

data class StatusTranslateEntity(
    val allowTranslate: Boolean,
    val status: Boolean,
)
