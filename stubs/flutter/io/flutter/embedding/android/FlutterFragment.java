/*
 * Stand-in for Flutter's io.flutter.embedding.android.FlutterFragment. The fragment makes its
 * FlutterEngine when attached, attaches it to the host activity, lets the subclass configure it
 * and shows an empty container in place of the Flutter UI; onDetach detaches and destroys it. Back
 * presses and new intents are passed to the engine's "flutter/navigation" channel as popRoute and
 * pushRoute calls, as a Flutter UI would receive them.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context);
        }
        flutterEngine.getActivityControlSurface().attachToActivity(requireActivity());
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Nullable
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void onBackPressed() {
        if (flutterEngine != null) {
            navigationChannel().invokeMethod("popRoute", null);
        }
    }

    public void onNewIntent(@NonNull Intent intent) {
        if (flutterEngine != null && intent.getData() != null) {
            navigationChannel().invokeMethod("pushRoute", intent.getData().toString());
        }
    }

    public void onPostResume() {
    }

    private MethodChannel navigationChannel() {
        return new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation");
    }
}
