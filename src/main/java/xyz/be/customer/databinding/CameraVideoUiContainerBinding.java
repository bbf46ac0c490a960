/*
 * Binds a camera screen that extends the capture controls with a GraphicOverlay and a progress bar
 * with its text. Its ConstraintLayout root holds a camera preview, the overlay, back, capture,
 * loading, switch and flash buttons, two container layouts, three images, progress views, a title,
 * a description and two plain views. inflate builds the tree detached, adds it to the parent only
 * on request, and hands the root to bind. bind resolves eighteen views by id one after another and
 * only then calls the constructor, so every public field is non-null. The root doubles as
 * contentLayout and as getRoot.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import xyz.be.delivery.ui.verify.ekyc.mlkit.GraphicOverlay;

public final class CameraVideoUiContainerBinding implements ViewBinding {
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
     * xyz.be.delivery.ui.verify.ekyc.mlkit.GraphicOverlay
     */
    @NonNull
    public final GraphicOverlay graphicOverlay;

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
     * android.widget.ProgressBar
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Type:
     * androidx.appcompat.widget.AppCompatTextView
     */
    @NonNull
    public final AppCompatTextView progressText;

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
     * This holds the same object as contentLayout; bind casts the one root view for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * There are twenty positional parameters, with five AppCompatImageView and four
     * AppCompatTextView among them. A call that lists them in a different order would still
     * compile and would silently swap views, so bind must match this sequence, including
     * contentLayout placed after the capture buttons.
     */
    private CameraVideoUiContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull RelativeLayout bottomLayout,
            @NonNull AppCompatImageView cameraCaptureButton,
            @NonNull AppCompatImageView cameraCaptureLoadingButton,
            @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView cameraSwitchButton,
            @NonNull AppCompatImageView flashModeButton,
            @NonNull LinearLayoutCompat frameLayout, @NonNull GraphicOverlay graphicOverlay,
            @NonNull AppCompatImageView img1, @NonNull AppCompatImageView img2,
            @NonNull AppCompatImageView img3, @NonNull ProgressBar progressBar,
            @NonNull AppCompatTextView progressText, @NonNull AppCompatTextView tvDescription,
            @NonNull AppCompatTextView tvTitle, @NonNull View vLine, @NonNull View vLine1,
            @NonNull PreviewView viewFinder) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.bottomLayout = bottomLayout;
        this.cameraCaptureButton = cameraCaptureButton;
        this.cameraCaptureLoadingButton = cameraCaptureLoadingButton;
        this.cameraSwitchButton = cameraSwitchButton;
        this.flashModeButton = flashModeButton;
        this.frameLayout = frameLayout;
        this.graphicOverlay = graphicOverlay;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.progressBar = progressBar;
        this.progressText = progressText;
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
     * The result is either a complete binding or a thrown NullPointerException that names the
     * first absent view; null is never returned.
     */
    @NonNull
    public static CameraVideoUiContainerBinding bind(@NonNull View rootView) {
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

            id = R.id.camera_capture_button_loading;
            AppCompatImageView cameraCaptureLoadingButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraCaptureLoadingButton == null) {
                break missingId;
            }

            // The root cannot be found by id because the child lookup skips the view it is given,
            // so it is cast. A non-ConstraintLayout root throws ClassCastException, not the
            // missing-view exception.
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

            // The result is assigned to a GraphicOverlay variable. A view with id graphic_overlay
            // but a different class therefore throws ClassCastException instead of being reported
            // as missing.
            id = R.id.graphic_overlay;
            GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
            if (graphicOverlay == null) {
                break missingId;
            }

            id = R.id.img_1;
            AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }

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

            // Example: if progressText is absent, every lookup through progressBar succeeds, the
            // break leaves id at R.id.progressText, and tv_description and the later views are
            // never searched.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressText;
            AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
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

            // This is the final lookup; reaching the return means all eighteen ids resolved to
            // views.
            id = R.id.view_finder;
            PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
            if (viewFinder == null) {
                break missingId;
            }

            // The same root object is passed twice, as rootView and as contentLayout, through two
            // identical casts.
            return new CameraVideoUiContainerBinding((ConstraintLayout) rootView, backButton, bottomLayout, cameraCaptureButton, cameraCaptureLoadingButton, contentLayout, cameraSwitchButton, flashModeButton, frameLayout, graphicOverlay, img1, img2, img3, progressBar, progressText, tvDescription, tvTitle, vLine, vLine1, viewFinder);
        }
        // getResourceName gives a readable name for the id left by the break, so the message
        // identifies the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CameraVideoUiContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false lets parent provide layout params without adding the view. addView then
        // runs only when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.camera_video_ui_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
