/*
 * Binds the custom_frame_rate_picker layout, whose root is a ConstraintLayout, to an object
 * holding typed references to seven child views, so callers do not look them up again. Both
 * inflate overloads end in bind. bind searches for each child by id in a fixed order and calls the
 * private constructor only after all of them are found, so every field of a built instance is
 * non-null. A missing child ends binding with a NullPointerException that names its resource. A
 * root of any other type fails at the ConstraintLayout cast.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas01.ui.DatePickerView;

public final class CustomFrameRatePickerBinding implements ViewBinding {
  /**
   * Callers reach this only through getRoot, whose covariant return type hands them a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  /**
   * This layout has a single picker view, held here under the frame_ratio_pv id.
   */
  @NonNull
  public final DatePickerView frameRatioPv;

  @NonNull
  public final RelativeLayout totalTimerPickerLayout;

  @NonNull
  public final RelativeLayout totalTimerTitleLayout;

  @NonNull
  public final ImageButton tvCancle;

  @NonNull
  public final ImageButton tvSelect;

  @NonNull
  public final TextView tvTitle;

  private CustomFrameRatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull DatePickerView frameRatioPv, @NonNull RelativeLayout totalTimerPickerLayout,
      @NonNull RelativeLayout totalTimerTitleLayout, @NonNull ImageButton tvCancle,
      @NonNull ImageButton tvSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.frameRatioPv = frameRatioPv;
    this.totalTimerPickerLayout = totalTimerPickerLayout;
    this.totalTimerTitleLayout = totalTimerTitleLayout;
    this.tvCancle = tvCancle;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFrameRatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no parent to turn into layout params,
    // and nothing is attached. The caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFrameRatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach, because inflating with attach set to true
    // returns parent instead of this layout's root. parent still supplies the layout params, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.custom_frame_rate_picker, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFrameRatePickerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Each step assigns id before searching, so at any break id holds exactly the view that was
    // absent. For example, if divider_View is found but frame_ratio_pv is not, id is left as
    // R.id.frame_ratio_pv and the remaining five lookups are skipped.
    missingId: {
      id = R.id.divider_View;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.frame_ratio_pv;
      DatePickerView frameRatioPv = ViewBindings.findChildViewById(rootView, id);
      if (frameRatioPv == null) {
        break missingId;
      }

      id = R.id.total_timer_picker_layout;
      RelativeLayout totalTimerPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalTimerPickerLayout == null) {
        break missingId;
      }

      id = R.id.total_timer_title_layout;
      RelativeLayout totalTimerTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalTimerTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      ImageButton tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      ImageButton tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new CustomFrameRatePickerBinding((ConstraintLayout) rootView, dividerView,
          frameRatioPv, totalTimerPickerLayout, totalTimerTitleLayout, tvCancle, tvSelect, tvTitle);
    }
    // getResourceName returns the full package:type/entry form of the id, which makes the message
    // unambiguous across packages.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
