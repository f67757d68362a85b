/*
 * Gives typed access to the three views of item_operate under a ConstraintLayout root: a
 * Guideline, an ImageView and a TextView. bind resolves them in a fixed order and throws on the
 * first missing one. The inflate overloads build the layout and always finish through bind.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ItemOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is a required lookup like the others. ConstraintLayout uses a Guideline for
   * positioning rather than display, but if it is removed from item_operate, bind still fails.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView opIcon;

  @NonNull
  public final TextView opName;

  /**
   * The constructor is private, so every instance comes from bind with all three views already
   * found.
   */
  private ItemOperateBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline7,
      @NonNull ImageView opIcon, @NonNull TextView opName) {
    this.rootView = rootView;
    this.guideline7 = guideline7;
    this.opIcon = opIcon;
    this.opName = opName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and then added by hand, so the value passed to
   * bind is the layout root and not parent. A null parent with attachToParent true throws at
   * addView.
   */
  @NonNull
  public static ItemOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // If guideline7 and opName are both missing, the error reports guideline7, because it is
    // looked up first.
    missingId: {
      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.opIcon;
      ImageView opIcon = ViewBindings.findChildViewById(rootView, id);
      if (opIcon == null) {
        break missingId;
      }

      id = R.id.opName;
      TextView opName = ViewBindings.findChildViewById(rootView, id);
      if (opName == null) {
        break missingId;
      }

      // The cast assumes the item_operate root is a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ItemOperateBinding((ConstraintLayout) rootView, guideline7, opIcon, opName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
