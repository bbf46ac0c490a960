/*
 * Pairs a step number with the file captured for that step.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import java.io.File

data class KYCStepData(
    val step: Int,
    val file: File
)
