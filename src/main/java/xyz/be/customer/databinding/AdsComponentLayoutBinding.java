/*
 * Binds the views of the ads component after its layout is inflated directly into a parent the
 * caller supplies. inflate places the layout's views under that parent and then passes the parent
 * itself to bind. bind looks up five required children by id, in a fixed order, and stores them in
 * final fields. The parent therefore becomes the binding's root, so getRoot returns the caller's
 * own ViewGroup rather than a newly created view.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class AdsComponentLayoutBinding implements ViewBinding {
    /**
     * Type:
     * androidx.constraintlayout.widget.ConstraintLayout
     */
    @NonNull
    public final ConstraintLayout contentView;

    /**
     * Type:
     * xyz.be.customer.v3.widgets.beImageView
     */
    @NonNull
    public final beImageView imgIcon;

    /**
     * Type:
     * xyz.be.customer.v3.widgets.beImageView
     */
    @NonNull
    public final beImageView imgNext;

    /**
     * Type:
     * xyz.be.coreui.widget.BeTextView
     */
    @NonNull
    public final BeTextView tvContent;

    /**
     * Type:
     * xyz.be.coreui.widget.BeTextView
     */
    @NonNull
    public final BeTextView tvTitle;

    /**
     * After inflate this is the caller's parent, not contentView, which is why contentView has to
     * be found separately by id.
     */
    @NonNull
    private final View rootView;

    private AdsComponentLayoutBinding(@NonNull View rootView,
            @NonNull ConstraintLayout contentView, @NonNull beImageView imgIcon,
            @NonNull beImageView imgNext, @NonNull BeTextView tvContent,
            @NonNull BeTextView tvTitle) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.imgIcon = imgIcon;
        this.imgNext = imgNext;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Callers get either a binding whose five view fields are all non-null or an exception; the
     * constructor is reached only after every lookup has succeeded.
     */
    @NonNull
    public static AdsComponentLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.imgIcon;
            beImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.imgNext;
            beImageView imgNext = ViewBindings.findChildViewById(rootView, id);
            if (imgNext == null) {
                break missingId;
            }

            id = R.id.tvContent;
            BeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            BeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new AdsComponentLayoutBinding(rootView, contentView, imgIcon, imgNext, tvContent, tvTitle);
        }
        // The resource name makes the message readable instead of a bare integer. For example, if
        // imgNext is absent, contentView and imgIcon were already found, tvContent and tvTitle are
        // never searched, and the message names imgNext.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdsComponentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so this check makes a null parent fail here with
        // the message "parent" rather than later inside the inflater or bind.
        if (parent == null) {
          throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the new views to parent. Its
        // return value is dropped because bind searches parent directly.
        inflater.inflate(R.layout.ads_component_layout, parent);
        return bind(parent);
    }
}
