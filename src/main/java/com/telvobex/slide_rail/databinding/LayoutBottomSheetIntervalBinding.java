/*
 * Gives typed access to the six views of layout_bottom_sheet_interval under a LinearLayout root:
 * two Buttons, a plain View named center, two NumberPickers and a title TextView. inflate creates
 * the layout and delegates to bind. bind resolves all six ids in a fixed order and throws at the
 * first one that is missing, so a binding never holds a null view.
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

public final class LayoutBottomSheetIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  /**
   * This field is typed as plain View, so any view class with the center id satisfies the lookup.
   * It is still required: bind fails if the id is absent.
   */
  @NonNull
  public final View center;

  @NonNull
  public final Button confirmBtn;

  /**
   * The two pickers are separate views found under different ids, minNumberPicker and
   * secNumberPicker. Each one keeps its own value.
   */
  @NonNull
  public final NumberPicker minNumberPicker;

  @NonNull
  public final NumberPicker secNumberPicker;

  @NonNull
  public final TextView titleTv;

  /**
   * The constructor is private, so every instance comes from bind with all six references already
   * checked.
   */
  private LayoutBottomSheetIntervalBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBtn, @NonNull View center, @NonNull Button confirmBtn,
      @NonNull NumberPicker minNumberPicker, @NonNull NumberPicker secNumberPicker,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.center = center;
    this.confirmBtn = confirmBtn;
    this.minNumberPicker = minNumberPicker;
    this.secNumberPicker = secNumberPicker;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and added to parent only afterwards, so bind
   * receives the inflated root rather than the container. A null parent together with
   * attachToParent true throws at addView.
   */
  @NonNull
  public static LayoutBottomSheetIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom_sheet_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetIntervalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // The lookup order is cancelBtn, center, confirmBtn, minNumberPicker, secNumberPicker,
    // titleTv. For example, with both center and titleTv missing, the error names center.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.minNumberPicker;
      NumberPicker minNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (minNumberPicker == null) {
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

      // This line runs only after all six lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new LayoutBottomSheetIntervalBinding((LinearLayout) rootView, cancelBtn, center,
          confirmBtn, minNumberPicker, secNumberPicker, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
