/*
 * Chooses which KYC warning composable to draw. showKycStatusBlock turns the UI state into a
 * skeleton, nothing, or a call to showKycWarning. That function matches the entity's caseType
 * against each CaseType status to pick the rejected, not-existed or block widget.
 */
package xyz.be.delivery.ui.revampv2.kyc.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.domain.entity.CaseType
import xyz.be.domain.entity.KycStatusEntity

@Composable
fun showKycWarning(
    data: KycStatusEntity,
    onKycClick: () -> Unit,
    onCloseClick: () -> Unit,
    showClose: Boolean = false
) {
    // A caseType that matches no entry makes firstOrNull return null, so the else branch draws
    // nothing.
    when (CaseType.values().firstOrNull { it.status == data.caseType }) {
        CaseType.FAILED -> {
            KycWarningRejectedWidget(data.kycStatusReason, { onKycClick() }, { onCloseClick() }, showClose)
        }
        CaseType.NOT_EXISTED -> {
            KycWarningNotExistWidget(data.kycStatusReason, { onKycClick() }, { onCloseClick() }, showClose)
        }
        CaseType.BLUR -> {
            // The block widget takes only the reason, so the click and close callbacks and
            // showClose have no effect here.
            KycWarningBlockWidget(data.kycStatusReason)
        }
        else -> {}
    }

}

@Composable
fun showKycStatusBlock(
    status: KycUIStatus,
    onKycClick: () -> Unit,
    onCloseClick: () -> Unit,
    showClose: Boolean = false,
    forceShow: Boolean = false,
) {
    when (status) {
        is KycUIStatus.Error -> {}
        KycUIStatus.Loading -> {
            ListSkeletonLoading(Modifier
                .fillMaxWidth()
                .wrapContentHeight(), 1)
        }
        is KycUIStatus.Success -> {
            // forceShow overrides the hide flag, and the entity passed on is the status's title
            // field.
            if (forceShow || !status.hide) showKycWarning(status.title, { onKycClick() }, { onCloseClick() }, showClose)
        }
        else -> {}
    }
}
