// Stand-in for ML Kit's FaceLandmark (com.google.mlkit:face-detection is not served by Maven
// Central): one landmark of a detected face and its position in the image.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
    private final int landmarkType;
    private final PointF position;

    FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public int getLandmarkType() {
        return landmarkType;
    }

    public PointF getPosition() {
        return position;
    }
}
