/*
 * Binds a camera screen layout whose ConstraintLayout root holds a camera preview, back, capture,
 * loading, switch and flash buttons, two container layouts, three images, a title, a description
 * and two plain views. inflate builds the tree detached, optionally adds it to the parent, and
 * passes the root to bind. bind fetches fifteen required views by id in a fixed sequence and
 * builds the binding only when none is missing, so every public field is non-null afterwards. The
 * root serves both as getRoot and as contentLayout.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class CameraUiContainerBinding implements ViewBinding {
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
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView img1;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView img2;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatImageView
     */
    @NonNull
    public final AppCompatImageView img3;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatTextView
     */
    @NonNull
    public final AppCompatTextView tvDescription;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatTextView
     */
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Type:
     * android.view.View
     */
    @NonNull
    public final View vLine;

    /**
     * Type:
     * android.view.View
     */
    @NonNull
    public final View vLine1;

    /**
     * Type:
     * androidx.camera.view.PreviewView
     */
    @NonNull
    public final PreviewView viewFinder;

    /**
     * This is the same object as contentLayout, since both come from casting the view passed to
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Parameter order differs from field order: contentLayout comes after the two capture buttons.
     * Because many arguments share the type AppCompatImageView, a positional call in the wrong
     * order would swap views without any compile error.
     */
    private CameraUiContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull RelativeLayout bottomLayout,
            @NonNull AppCompatImageView cameraCaptureButton,
            @NonNull AppCompatImageView cameraCaptureLoadingButton,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView cameraSwitchButton,
            @NonNull AppCompatImageView flashModeButton,
            @NonNull LinearLayoutCompat frameLayout, @NonNull AppCompatImageView img1,
            @NonNull AppCompatImageView img2, @NonNull AppCompatImageView img3,
            @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle,
            @NonNull View vLine, @NonNull View vLine1, @NonNull PreviewView viewFinder) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.bottomLayout = bottomLayout;
        this.cameraCaptureButton = cameraCaptureButton;
        this.cameraCaptureLoadingButton = cameraCaptureLoadingButton;
        this.cameraSwitchButton = cameraSwitchButton;
        this.flashModeButton = flashModeButton;
        this.frameLayout = frameLayout;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
        this.vLine1 = vLine1;
        this.viewFinder = viewFinder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * bind never returns null. It throws a NullPointerException naming the first view it cannot
     * find.
     */
    @NonNull
    public static CameraUiContainerBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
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

            // The loading button is looked up under camera_capture_button_loading, an id that
            // differs from the field name.
            id = R.id.camera_capture_button_loading;
            AppCompatImageView cameraCaptureLoadingButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraCaptureLoadingButton == null) {
                break missingId;
            }

            // findChildViewById skips the view it is given, so the root cannot be found by id and
            // is cast instead. A root that is not a ConstraintLayout throws ClassCastException. No
            // lookup happens here, so this step cannot reach the break.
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

            // Example: if the layout lacks img_2, the break leaves id equal to R.id.img_2. img_3
            // and every later view are never searched, and the exception names img_2.
            id = R.id.img_1;
            AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }

            // Each result is assigned to a typed variable, so a view that has the right id but a
            // different class throws ClassCastException rather than the missing-view exception.
            id = R.id.img_2;
            AppCompatImageView img2 = ViewBindings.findChildViewById(rootView, id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.img_3;
            AppCompatImageView img3 = ViewBindings.findChildViewById(rootView, id);
            if (img3 == null) {
                break missingId;
            }

            id = R.id.tv_description;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.v_line_1;
            View vLine1 = ViewBindings.findChildViewById(rootView, id);
            if (vLine1 == null) {
                break missingId;
            }

            // This is the last required view; reaching the return means all fifteen lookups found
            // their views.
            id = R.id.view_finder;
            PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
            if (viewFinder == null) {
                break missingId;
            }

            return new CameraUiContainerBinding((ConstraintLayout) rootView, backButton, bottomLayout, cameraCaptureButton, cameraCaptureLoadingButton, contentLayout, cameraSwitchButton, flashModeButton, frameLayout, img1, img2, img3, tvDescription, tvTitle, vLine, vLine1, viewFinder);
        }
        // getResourceName returns the package-qualified name, so the failure names the view
        // instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CameraUiContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false builds layout params from parent without
        // adding the view. It is added only when attachToParent is true, and then parent must not
        // be null.
        View root = inflater.inflate(R.layout.camera_ui_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
