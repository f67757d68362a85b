/*
 * Wraps a layout whose root is a ConstraintLayout and which holds two TextViews, exposing them as
 * final fields. Both inflate overloads build the view tree and hand its root to bind. bind looks
 * the two views up in order and throws a NullPointerException naming the first id it cannot find.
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

public final class AbModeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView APointBtn;

  @NonNull
  public final TextView BPointBtn;

  private AbModeItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView APointBtn, @NonNull TextView BPointBtn) {
    this.rootView = rootView;
    this.APointBtn = APointBtn;
    this.BPointBtn = BPointBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbModeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false create the root detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbModeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout's own root rather than the parent. A
    // parent, when given, only supplies layout params, and addView does the attaching. Passing
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ab_mode_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbModeItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.A_point_btn;
      TextView APointBtn = ViewBindings.findChildViewById(rootView, id);
      if (APointBtn == null) {
        break missingId;
      }

      // id is reassigned before each lookup. For example, if only B_point_btn is absent, the break
      // leaves id at R.id.B_point_btn and the message names that id.
      id = R.id.B_point_btn;
      TextView BPointBtn = ViewBindings.findChildViewById(rootView, id);
      if (BPointBtn == null) {
        break missingId;
      }

      return new AbModeItemLayoutBinding((ConstraintLayout) rootView, APointBtn, BPointBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
