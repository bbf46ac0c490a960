/*
 * Head-angle result per axis; FaceStatus counts only ZERO as valid.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate

enum class HeadAlign {
    POS,
    NAV,
    ZERO
}
