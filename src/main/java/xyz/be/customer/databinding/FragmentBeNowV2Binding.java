/*
 * Binds the fragment_be_now_v2 layout: it either inflates the layout or takes a root that is
 * already inflated, looks up nine required descendants by id, and hands them to a private
 * constructor that keeps them in final fields. Both inflate overloads end in bind, so every
 * instance is built through the same lookup sequence. The included camera permission layout is
 * found as a plain View and wrapped in its own binding, which gives callers nested access to its
 * children. Once built, the object only holds references and never queries the view tree again.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import xyz.be.customer.R;

/**
 * View binding for res/layout/fragment_be_now_v2.xml
 */
public final class FragmentBeNowV2Binding implements androidx.viewbinding.ViewBinding {

    /**
     * Layout root returned by getRoot; it is the same view that bind received, cast to
     * FrameLayout.
     */
    private final FrameLayout rootView;

    public final DecoratedBarcodeView barcodeScannerView;

    public final androidx.constraintlayout.widget.ConstraintLayout btnInputCode;
    public final androidx.constraintlayout.widget.ConstraintLayout btnQrCode;

    /** Included layout: camera permission prompt */
    public final LayoutBeNowOpenPermissionBinding cameraPermissionLayout;

    public final AppCompatImageView icCloseBeNow;

    public final AppCompatImageView icCode;
    public final AppCompatImageView icInfoBeNow;
    public final AppCompatImageView icScan;

    public final AppCompatTextView textTitle;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no field is ever null
     * even though the constructor checks nothing itself.
     */
    private FragmentBeNowV2Binding(
            @NonNull FrameLayout rootView,
            @NonNull DecoratedBarcodeView barcodeScannerView,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout btnInputCode,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout btnQrCode,
            @NonNull LayoutBeNowOpenPermissionBinding cameraPermissionLayout,
            @NonNull AppCompatImageView icCloseBeNow,
            @NonNull AppCompatImageView icCode,
            @NonNull AppCompatImageView icInfoBeNow,
            @NonNull AppCompatImageView icScan,
            @NonNull AppCompatTextView textTitle
    ) {
        this.rootView = rootView;
        this.barcodeScannerView = barcodeScannerView;
        this.btnInputCode = btnInputCode;
        this.btnQrCode = btnQrCode;
        this.cameraPermissionLayout = cameraPermissionLayout;
        this.icCloseBeNow = icCloseBeNow;
        this.icCode = icCode;
        this.icInfoBeNow = icInfoBeNow;
        this.icScan = icScan;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a container and is not attached
     * anywhere; the caller must add it to a hierarchy.
     */
    @NonNull
    public static FragmentBeNowV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBeNowV2Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater always gets false here, so the parent is used only to build layout params
        // for the root. Attaching is done separately by addView when asked, and bind then works on
        // the same root either way.
        View root = inflater.inflate(R.layout.fragment_be_now_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBeNowV2Binding bind(@NonNull View view) {
        // id is reassigned before each lookup so that the error message names the exact view that
        // was missing; checks run in field order and stop at the first missing view.
        int id;
        id = R.id.barcode_scanner_view;
        DecoratedBarcodeView barcodeScannerView = ViewBindings.findChildViewById(view, id);
        if (barcodeScannerView == null) {
            // getResourceName returns the full name in package:type/entry form, so a missing
            // scanner view gives a message ending in id/barcode_scanner_view.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.btn_input_code;
        androidx.constraintlayout.widget.ConstraintLayout btnInputCode = ViewBindings.findChildViewById(view, id);
        if (btnInputCode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.btn_qr_code;
        androidx.constraintlayout.widget.ConstraintLayout btnQrCode = ViewBindings.findChildViewById(view, id);
        if (btnQrCode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.camera_permission_layout;
        // The include is fetched as a plain View; only after the null check is it passed to the
        // included layout's own bind, which resolves the views inside it.
        View cameraPermissionView = ViewBindings.findChildViewById(view, id);
        if (cameraPermissionView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        LayoutBeNowOpenPermissionBinding cameraPermissionLayout = LayoutBeNowOpenPermissionBinding.bind(cameraPermissionView);

        id = R.id.ic_close_be_now;
        AppCompatImageView icCloseBeNow = ViewBindings.findChildViewById(view, id);
        if (icCloseBeNow == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ic_code;
        AppCompatImageView icCode = ViewBindings.findChildViewById(view, id);
        if (icCode == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ic_info_be_now;
        AppCompatImageView icInfoBeNow = ViewBindings.findChildViewById(view, id);
        if (icInfoBeNow == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ic_scan;
        AppCompatImageView icScan = ViewBindings.findChildViewById(view, id);
        if (icScan == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_title;
        AppCompatTextView textTitle = ViewBindings.findChildViewById(view, id);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast requires the layout root to be a FrameLayout; any other root type fails here
        // with ClassCastException after all lookups have passed.
        return new FragmentBeNowV2Binding(
                (FrameLayout) view,
                barcodeScannerView,
                btnInputCode,
                btnQrCode,
                cameraPermissionLayout,
                icCloseBeNow,
                icCode,
                icInfoBeNow,
                icScan,
                textTitle
        );
    }
}
