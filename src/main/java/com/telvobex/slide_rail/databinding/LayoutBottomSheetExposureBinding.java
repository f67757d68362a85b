/*
 * Gives typed access to the four views of layout_bottom_sheet_exposure under a LinearLayout root:
 * cancel and confirm Buttons, a NumberPicker and a title TextView. Either inflate path ends in
 * bind. bind checks the ids in the order cancelBtn, confirmBtn, secNumberPicker, titleTv and stops
 * with an exception at the first one missing.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class LayoutBottomSheetExposureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  /**
   * Only the NumberPicker reference is kept here. Its range and current value are held by the
   * NumberPicker itself, not by this binding.
   */
  @NonNull
  public final NumberPicker secNumberPicker;

  @NonNull
  public final TextView titleTv;

  /**
   * The constructor is private, so bind is the only code that creates instances, and it does so
   * only when all four views exist.
   */
  private LayoutBottomSheetExposureBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBtn, @NonNull Button confirmBtn,
      @NonNull NumberPicker secNumberPicker, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.secNumberPicker = secNumberPicker;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetExposureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and attached afterwards, so the root handed to bind is the
   * layout's own root. If attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static LayoutBottomSheetExposureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_sheet_exposure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetExposureBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // If both buttons are missing, the message names cancelBtn, because it is looked up first.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.secNumberPicker;
      NumberPicker secNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (secNumberPicker == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a tree rooted in any other view type throws
      // ClassCastException.
      return new LayoutBottomSheetExposureBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          secNumberPicker, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
