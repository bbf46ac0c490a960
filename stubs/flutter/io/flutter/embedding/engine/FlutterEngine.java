/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: holds the DartExecutor whose
 * messenger the channels of an activity or fragment share. No Dart code runs in it.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
