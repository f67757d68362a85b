/*
 * Gives typed access to the view_rocker_combination_1 layout. This layout holds four Guidelines,
 * an ImageView for each of top, bottom, left, right and center, four area views, and a nested
 * ConstraintLayout. inflate builds the tree from R.layout.view_rocker_combination_1 and passes the
 * root to bind. bind resolves all fourteen children in alphabetical order of field name. It
 * constructs the holder only when every one is found, so each public field is non-null.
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

public final class ViewRockerCombination1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomArea;

  @NonNull
  public final ImageView bottomImageView;

  @NonNull
  public final ImageView centerImageView;

  /**
   * The four Guideline fields are required like the visible children, so removing one from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final Guideline glTop;

  /**
   * Declared only as View, unlike the other three areas, which are TextViews, so any view type
   * with id leftArea passes bind.
   */
  @NonNull
  public final View leftArea;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final TextView rightArea;

  @NonNull
  public final ImageView rightImageView;

  /**
   * Typed as ConstraintLayout, so bind requires the view with id textView to be a
   * ConstraintLayout; a TextView there would throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout textView;

  @NonNull
  public final TextView topArea;

  @NonNull
  public final ImageView topImageView;

  /**
   * The fourteen positional parameters repeat types: many are ImageView, and Guideline and
   * TextView each appear several times. A reordering at the call in bind would compile and
   * silently put the wrong view in a field, so this list and that call must stay in the same
   * order.
   */
  private ViewRockerCombination1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomArea, @NonNull ImageView bottomImageView,
      @NonNull ImageView centerImageView, @NonNull Guideline glBottom, @NonNull Guideline glLeft,
      @NonNull Guideline glRight, @NonNull Guideline glTop, @NonNull View leftArea,
      @NonNull ImageView leftImageView, @NonNull TextView rightArea,
      @NonNull ImageView rightImageView, @NonNull ConstraintLayout textView,
      @NonNull TextView topArea, @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.bottomImageView = bottomImageView;
    this.centerImageView = centerImageView;
    this.glBottom = glBottom;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.glTop = glTop;
    this.leftArea = leftArea;
    this.leftImageView = leftImageView;
    this.rightArea = rightArea;
    this.rightImageView = rightImageView;
    this.textView = textView;
    this.topArea = topArea;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRockerCombination1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRockerCombination1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. The root is attached
    // by addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_rocker_combination_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRockerCombination1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Because the checks stop at the first failure, a layout missing several children reports only
    // the earliest in this order. For example, if gl_left and topArea are both missing, the error
    // names gl_left.
    missingId: {
      id = R.id.bottomArea;
      TextView bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.bottomImageView;
      ImageView bottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageView == null) {
        break missingId;
      }

      id = R.id.centerImageView;
      ImageView centerImageView = ViewBindings.findChildViewById(rootView, id);
      if (centerImageView == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      // Guideline is a View subclass, so the same lookup finds it. A view with id gl_bottom of
      // another type fails the assignment's cast rather than returning null.
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.gl_left;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.leftArea;
      // The local is a plain View, so no type check is applied to this child beyond being found.
      View leftArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArea == null) {
        break missingId;
      }

      id = R.id.leftImageView;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.rightArea;
      TextView rightArea = ViewBindings.findChildViewById(rootView, id);
      if (rightArea == null) {
        break missingId;
      }

      id = R.id.rightImageView;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      // The assignment casts to ConstraintLayout, so this id must name a ConstraintLayout in the
      // layout.
      ConstraintLayout textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topArea;
      TextView topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.topImageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // before the holder is built.
      return new ViewRockerCombination1Binding((ConstraintLayout) rootView, bottomArea,
          bottomImageView, centerImageView, glBottom, glLeft, glRight, glTop, leftArea,
          leftImageView, rightArea, rightImageView, textView, topArea, topImageView);
    }
    // Only a break reaches this line, so id holds the failed lookup. A missing gl_top gives a
    // message ending in id/gl_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
