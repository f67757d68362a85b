/*
 * Gives typed access to the view_horizontal_move_btn layout: two ImageButtons, trackBackBtn and
 * trackForwardBtn, under a LinearLayout root. inflate builds the tree and passes the root to bind.
 * bind requires both buttons and throws, naming the first id it did not find.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ViewHorizontalMoveBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton trackBackBtn;

  @NonNull
  public final ImageButton trackForwardBtn;

  /**
   * Both buttons share a type, so argument order alone decides which field holds which button.
   */
  private ViewHorizontalMoveBtnBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton trackBackBtn, @NonNull ImageButton trackForwardBtn) {
    this.rootView = rootView;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHorizontalMoveBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHorizontalMoveBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind needs. Attaching happens
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_horizontal_move_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHorizontalMoveBtnBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.trackBackBtn;
      ImageButton trackBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackBackBtn == null) {
        break missingId;
      }

      // trackBackBtn is checked first, so if both are missing the error names trackBackBtn.
      id = R.id.trackForwardBtn;
      ImageButton trackForwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackForwardBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ViewHorizontalMoveBtnBinding((LinearLayout) rootView, trackBackBtn,
          trackForwardBtn);
    }
    // id holds the lookup that failed; getResourceName gives its full name, such as
    // package:id/trackForwardBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
