/*
 * A SupportMapFragment whose map view sits inside a TouchableWrapper, so the screen can follow the
 * user's touches on the map through setTouchListener.
 */
package xyz.be.customer.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchableMapFragment extends SupportMapFragment {

    private TouchableWrapper touchableWrapper;
    private TouchableWrapper.OnTouchListener pendingListener;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchableWrapper = new TouchableWrapper(requireActivity());
        touchableWrapper.addView(mapView);
        touchableWrapper.setTouchListener(pendingListener);
        return touchableWrapper;
    }

    /** Kept until the view exists when called early. */
    public void setTouchListener(TouchableWrapper.OnTouchListener listener) {
        pendingListener = listener;
        if (touchableWrapper != null) {
            touchableWrapper.setTouchListener(listener);
        }
    }

    @Nullable
    @Override
    public View getView() {
        return touchableWrapper != null ? touchableWrapper : super.getView();
    }
}
