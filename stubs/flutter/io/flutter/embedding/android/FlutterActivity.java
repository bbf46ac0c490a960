/*
 * Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity. onCreate makes the
 * activity's FlutterEngine, lets the subclass configure it, shows an empty container in place of
 * the Flutter UI and reports that UI as displayed once the container is laid out. No Dart UI runs.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        FrameLayout flutterView = new FrameLayout(this);
        setContentView(flutterView);
        flutterView.post(this::onFlutterUiDisplayed);
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    public void onFlutterUiDisplayed() {
    }

    @Nullable
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @NonNull
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine = null;
    }
}
