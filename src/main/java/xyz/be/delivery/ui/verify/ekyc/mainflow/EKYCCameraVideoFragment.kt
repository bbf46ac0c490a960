/*
 * Turns a face-check error into the message string shown to the user.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.content.Context
import xyz.be.customer.R
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.FaceStatus
import xyz.be.delivery.ui.verify.ekyc.mainflow.videomigrate.HeadAlign

fun FaceStatus.Error.getFaceStatusText(context: Context): String {
    return when {
        faceCount == 0 -> {
            context.getString(R.string.text_face_none)
        }

        faceCount >= 2 -> {
            context.getString(R.string.text_face_multiple)
        }

        smile -> {
            context.getString(R.string.text_face_smile)
        }

        closeEye -> {
            context.getString(R.string.text_face_close_eye)
        }

        // Checks run in order and the first match wins. For example, one face, no smile, open
        // eyes, both eye flags true, X aligned and Y not gives the align-y text. All axes ZERO
        // gives an empty string, and failing the eye flags gives the fake-face text.
        eyeLessThan09 && eye09 -> {
            if (alignXValid != HeadAlign.ZERO) {
                context.getString(R.string.text_face_align_x)
            } else if (alignYValid != HeadAlign.ZERO) {
                context.getString(R.string.text_face_align_y)
            } else if (alignZValid != HeadAlign.ZERO) {
                context.getString(R.string.text_face_align_z)
            } else {
                ""
            }
        }

        else -> {
            context.getString(R.string.text_face_fake)
        }
    }
}
