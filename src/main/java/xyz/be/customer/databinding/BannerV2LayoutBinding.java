/*
 * Wraps a layout whose ConstraintLayout root holds a single image carousel and exposes that
 * carousel as a non-null field. inflate builds the view tree, optionally attaches it, and passes
 * its root to bind, which finds the carousel by id or throws.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.newHome.utils.carousel.ImageCarousel;

public final class BannerV2LayoutBinding implements ViewBinding {
    /**
     * Type:
     * xyz.be.customer.newHome.utils.carousel.ImageCarousel
     */
    @NonNull
    public final ImageCarousel carousel;

    @NonNull
    private final ConstraintLayout rootView;

    private BannerV2LayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageCarousel carousel) {
        this.rootView = rootView;
        this.carousel = carousel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerV2LayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            // The carousel field is filled from the view with id ic_banner, an id that does not
            // match the field name.
            id = R.id.ic_banner;
            ImageCarousel carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type throws ClassCastException
            // here.
            return new BannerV2LayoutBinding((ConstraintLayout) rootView, carousel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BannerV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets parent supply layout params without adding the
        // view. The view is added below only on request, and then parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.banner_v2_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
