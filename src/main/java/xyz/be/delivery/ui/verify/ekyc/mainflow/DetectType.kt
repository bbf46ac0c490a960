/*
 * Face detection outcomes, each tagged with a fixed integer code.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

/** Type of face detection result */
enum class DetectType(val type: Int) {
    NONE_FACE(1),
    ALIGN_VALID(2),
    SMILE(4),
    CLOSE_EYE(5),
    MULTI(3)
}
