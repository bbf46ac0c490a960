/*
 * Binds a small item layout whose ConstraintLayout root holds a single text view with id tv_key.
 * inflate builds the item detached, optionally adds it to parent, and passes the root to bind,
 * which either finds the text view or throws a NullPointerException naming the missing id.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class CheckBoxDetailItemBinding implements ViewBinding {
    /**
     * Type:
     * androidx.appcompat.widget.AppCompatTextView
     */
    @NonNull
    public final AppCompatTextView tvKey;

    @NonNull
    private final ConstraintLayout rootView;

    private CheckBoxDetailItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvKey) {
        this.rootView = rootView;
        this.tvKey = tvKey;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckBoxDetailItemBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.tv_key;
            AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, id);
            if (tvKey == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or the cast throws ClassCastException. A binding
            // built here always has a non-null tvKey.
            return new CheckBoxDetailItemBinding((ConstraintLayout) rootView, tvKey);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CheckBoxDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent provide layout params without adding the item.
        // If attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.check_box_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
