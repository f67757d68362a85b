/*
 * Gives typed access to the view_rocker_combination_2 layout. Its ConstraintLayout root holds a
 * DPad from the project's ui.view package, two LinearLayout buttons with ImageView icons, and two
 * TextView buttons. inflate builds the tree and passes the root to bind. bind resolves the seven
 * children in alphabetical order of field name. It builds the holder only when all are present,
 * otherwise throwing NullPointerException with the first missing id.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas02.ui.view.DPad;

public final class ViewRockerCombination2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its type is DPad, so the layout element with id centerDpad must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final DPad centerDpad;

  @NonNull
  public final ImageView lbIcon;

  /**
   * The left buttons are LinearLayouts and the right buttons are TextViews, so bind checks
   * different types for each side.
   */
  @NonNull
  public final LinearLayout leftBottomBtn;

  @NonNull
  public final LinearLayout leftTopBtn;

  @NonNull
  public final ImageView ltIcon;

  @NonNull
  public final TextView rightBottomBtn;

  @NonNull
  public final TextView rightTopBtn;

  /**
   * The two LinearLayouts, the two ImageViews and the two TextViews each share a type. Only
   * argument order decides which field gets which, so this list must match the call in bind.
   */
  private ViewRockerCombination2Binding(@NonNull ConstraintLayout rootView,
      @NonNull DPad centerDpad, @NonNull ImageView lbIcon, @NonNull LinearLayout leftBottomBtn,
      @NonNull LinearLayout leftTopBtn, @NonNull ImageView ltIcon,
      @NonNull TextView rightBottomBtn, @NonNull TextView rightTopBtn) {
    this.rootView = rootView;
    this.centerDpad = centerDpad;
    this.lbIcon = lbIcon;
    this.leftBottomBtn = leftBottomBtn;
    this.leftTopBtn = leftTopBtn;
    this.ltIcon = ltIcon;
    this.rightBottomBtn = rightBottomBtn;
    this.rightTopBtn = rightTopBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRockerCombination2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRockerCombination2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root, which bind expects. addView below
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_rocker_combination_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRockerCombination2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.centerDpad;
      // centerDpad is checked first, so a missing or mistyped DPad is reported before any button.
      DPad centerDpad = ViewBindings.findChildViewById(rootView, id);
      if (centerDpad == null) {
        break missingId;
      }

      id = R.id.lbIcon;
      ImageView lbIcon = ViewBindings.findChildViewById(rootView, id);
      if (lbIcon == null) {
        break missingId;
      }

      id = R.id.leftBottomBtn;
      // The cast to LinearLayout means a leftBottomBtn of another view type throws
      // ClassCastException, not the missing-view error.
      LinearLayout leftBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomBtn == null) {
        break missingId;
      }

      id = R.id.leftTopBtn;
      LinearLayout leftTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftTopBtn == null) {
        break missingId;
      }

      id = R.id.ltIcon;
      ImageView ltIcon = ViewBindings.findChildViewById(rootView, id);
      if (ltIcon == null) {
        break missingId;
      }

      id = R.id.rightBottomBtn;
      // The right buttons must be TextViews. With both missing, rightBottomBtn is reported, since
      // it is checked before rightTopBtn.
      TextView rightBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomBtn == null) {
        break missingId;
      }

      id = R.id.rightTopBtn;
      TextView rightTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightTopBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the remaining arguments follow the constructor's
      // order.
      return new ViewRockerCombination2Binding((ConstraintLayout) rootView, centerDpad, lbIcon,
          leftBottomBtn, leftTopBtn, ltIcon, rightBottomBtn, rightTopBtn);
    }
    // id holds the lookup that broke out; a missing ltIcon gives a message ending in id/ltIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
