/*
 * Gives typed access to the single TextView of item_spot under a ConstraintLayout root. Because
 * there is only one view, bind checks it directly and needs no shared id variable.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ItemSpotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView spot;

  private ItemSpotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView spot) {
    this.rootView = rootView;
    this.spot = spot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached so that bind gets the layout root back. If attachToParent is
   * true, parent must be non-null.
   */
  @NonNull
  public static ItemSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpotBinding bind(@NonNull View rootView) {
    // A null result here means the tree has no spot view below its root. The binding is never
    // built in that case.
    TextView spot = ViewBindings.findChildViewById(rootView, R.id.spot);
    if (spot == null) {
      String missingId = rootView.getResources().getResourceName(R.id.spot);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast throws ClassCastException when the bound root is not a ConstraintLayout.
    return new ItemSpotBinding((ConstraintLayout) rootView, spot);
  }
}
