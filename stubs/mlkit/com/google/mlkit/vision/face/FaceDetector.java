// Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection is not served by Maven
// Central): finds the faces in an image, asynchronously, as a Task.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface FaceDetector extends Closeable {
    Task<List<Face>> process(InputImage image);

    @Override
    void close();
}
