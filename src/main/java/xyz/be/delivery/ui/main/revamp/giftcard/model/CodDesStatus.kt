/*
 * A description state that is either absent, disabled with Compose annotation ranges instead of
 * plain text, or a remaining Long amount.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

import androidx.compose.ui.text.AnnotatedString

sealed class CodDesStatus {
    data class Disable(
        val text: List<AnnotatedString.Range<out Annotation>>
    ) : CodDesStatus()

    object None : CodDesStatus()
    data class Remain(val remainCod: Long) : CodDesStatus()
}
