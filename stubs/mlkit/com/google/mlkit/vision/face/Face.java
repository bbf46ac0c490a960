// Stand-in for ML Kit's Face (com.google.mlkit:face-detection is not served by Maven Central): a
// face found by a FaceDetector, with its box, head pose, landmarks and classification values
// (null when classification is off).
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * Holds the values of one detected face, set once by a package-private constructor. Unlike ML
 * Kit's Face, it has no contour or all-landmarks getters, and getLandmark gives null for any type
 * not in the array.
 */
public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final SparseArray<FaceLandmark> landmarks;
    @Nullable private final Float leftEyeOpenProbability;
    @Nullable private final Float rightEyeOpenProbability;
    @Nullable private final Float smilingProbability;
    @Nullable private final Integer trackingId;

    Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
            SparseArray<FaceLandmark> landmarks, @Nullable Float leftEyeOpenProbability,
            @Nullable Float rightEyeOpenProbability, @Nullable Float smilingProbability,
            @Nullable Integer trackingId) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.landmarks = landmarks;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
        this.trackingId = trackingId;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    @Nullable
    public FaceLandmark getLandmark(int landmarkType) {
        return landmarks.get(landmarkType);
    }

    @Nullable
    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    @Nullable
    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    @Nullable
    public Float getSmilingProbability() {
        return smilingProbability;
    }

    @Nullable
    public Integer getTrackingId() {
        return trackingId;
    }
}
