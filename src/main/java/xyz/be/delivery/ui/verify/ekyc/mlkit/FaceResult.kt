/*
 * Names every event FaceDetectorProcessor can pass to its callback: face count, head pose per
 * axis, eye state and smile.
 */
package xyz.be.delivery.ui.verify.ekyc.mlkit

enum class FaceResult {
    MULTIPLE_FACE, NO_FACE, ONE_FACE, FAKE_FACE,
    CONTAIN_EYE_09, CONTAIN_EYE_LESS_THAN_09, RESET_EYE,
    CLOSE_EYE, OPEN_EYE, SMILE, NO_SMILE,
    LOOK_UP, LOOK_DOWN, LOOK_X_CENTER, LOOK_LEFT, LOOK_RIGHT, LOOK_Y_CENTER, LOOK_TILT_YOUR_HEAD_RIGHT, LOOK_TILT_YOUR_HEAD_LEFT, LOOK_TILT_YOUR_HEAD_CENTER, FOGGY
}
