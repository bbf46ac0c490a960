/*
 * Binds a carousel banner item: a FrameLayout root, sized by the caller, holding the banner
 * image. bind looks the image up by id and throws naming it when it is missing.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

/**
 * Both inflate overloads end in bind, so every instance, inflated here or bound to an existing
 * view, gets the same id lookup and the same FrameLayout cast.
 */
public final class ItemCustomFixedSizeLayout1Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so every instance comes from bind after imageView has been checked against null.
   */
  private ItemCustomFixedSizeLayout1Binding(@NonNull FrameLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomFixedSizeLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no LayoutParams from its XML layout_ attributes, so
    // the caller has to size and attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomFixedSizeLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent only supplies LayoutParams, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_custom_fixed_size_layout1, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomFixedSizeLayout1Binding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the lookup that failed, so control falls through to
    // the throw below.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other type fails with
      // ClassCastException, not the missing-view error.
      return new ItemCustomFixedSizeLayout1Binding((FrameLayout) rootView, imageView);
    }
    // getResourceName turns the id into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
