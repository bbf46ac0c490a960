/*
 * Binds a reduced camera screen: a ConstraintLayout root with a camera preview, back, capture,
 * loading, switch and flash buttons, and two container layouts, but no text, image or line views.
 * inflate builds the tree detached, optionally attaches it, and passes the root to bind. bind
 * resolves eight views by id in a fixed order, throws on the first one missing, and otherwise
 * builds a binding in which every field is non-null.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class CameraUiNoteBinding implements ViewBinding {
    /**
     * Type:
     * androidx.constraintlayout.widget.ConstraintLayout
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView backButton;

    /**
     * Type:
     * android.widget.RelativeLayout
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView cameraCaptureButton;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView cameraCaptureLoadingButton;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView cameraSwitchButton;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView flashModeButton;

    /**
     * Type:
     * androidx.appcompat.widget.LinearLayoutCompat
     */
    @NonNull
    public final LinearLayoutCompat frameLayout;

    /**
     * Type:
     * androidx.camera.view.PreviewView
     */
    @NonNull
    public final PreviewView viewFinder;

    /**
     * This refers to the same view as contentLayout, because both are the root cast inside bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Arguments are positional and five of them share the type AppCompatImageView, so the call in
     * bind must keep exactly this order. contentLayout sits after the two capture buttons even
     * though it is declared first among the fields.
     */
    private CameraUiNoteBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull RelativeLayout bottomLayout,
            @NonNull AppCompatImageView cameraCaptureButton,
            @NonNull AppCompatImageView cameraCaptureLoadingButton,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView cameraSwitchButton,
            @NonNull AppCompatImageView flashModeButton,
            @NonNull LinearLayoutCompat frameLayout, @NonNull PreviewView viewFinder) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.bottomLayout = bottomLayout;
        this.cameraCaptureButton = cameraCaptureButton;
        this.cameraCaptureLoadingButton = cameraCaptureLoadingButton;
        this.cameraSwitchButton = cameraSwitchButton;
        this.flashModeButton = flashModeButton;
        this.frameLayout = frameLayout;
        this.viewFinder = viewFinder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraUiNoteBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // The lookups follow the constructor's parameter order, so the first absent view in that
        // order is the one reported.
        missingId: {
            id = R.id.back_button;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.camera_capture_button;
            AppCompatImageView cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraCaptureButton == null) {
                break missingId;
            }

            // The loading button's id is camera_capture_button_loading, not a name derived from
            // the field.
            id = R.id.camera_capture_button_loading;
            AppCompatImageView cameraCaptureLoadingButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraCaptureLoadingButton == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because the child lookup never examines the
            // view it is handed. A root that is not a ConstraintLayout throws ClassCastException
            // here, since no break is possible at this step.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.camera_switch_button;
            AppCompatImageView cameraSwitchButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraSwitchButton == null) {
                break missingId;
            }

            id = R.id.flash_mode_button;
            AppCompatImageView flashModeButton = ViewBindings.findChildViewById(rootView, id);
            if (flashModeButton == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            LinearLayoutCompat frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            // Example: if every other view exists but view_finder does not, the first seven
            // lookups succeed, id is left at R.id.view_finder, and the exception reports that
            // name.
            id = R.id.view_finder;
            PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
            if (viewFinder == null) {
                break missingId;
            }

            return new CameraUiNoteBinding((ConstraintLayout) rootView, backButton, bottomLayout, cameraCaptureButton, cameraCaptureLoadingButton, contentLayout, cameraSwitchButton, flashModeButton, frameLayout, viewFinder);
        }
        // The failing id is turned into its resource name for the message. The caller always
        // receives an exception here, never a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CameraUiNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets parent supply layout params. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.camera_ui_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
