/*
 * Binds the time-lapse bottom-sheet layout to typed view references. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind looks up fifteen child views by id
 * and stops at the first one that is absent. Only when all are found does bind call the private
 * constructor, so every public field of a returned object holds a view. The fields are three
 * NumberPickers, two Buttons, two RelativeLayout rows and eight TextViews. The binding stores
 * references only and sets no values or listeners.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class LayoutBottomSheetTimeLapseBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView frameTitle;

  @NonNull
  public final NumberPicker hourNumberPicker;

  @NonNull
  public final NumberPicker minNumberPicker;

  @NonNull
  public final TextView pickerTitle;

  @NonNull
  public final RelativeLayout runTimeLayout;

  @NonNull
  public final TextView runTimeTitle;

  @NonNull
  public final TextView runTimeValue;

  @NonNull
  public final NumberPicker secNumberPicker;

  @NonNull
  public final RelativeLayout stopTimeLayout;

  @NonNull
  public final TextView stopTimeTitle;

  @NonNull
  public final TextView stopTimeValue;

  @NonNull
  public final TextView sumPhotoNumberTv;

  @NonNull
  public final TextView sumTimeTv;

  /**
   * Private, so instances come only from bind, which passes a found view for every parameter; all
   * fields are final and fixed from here on.
   */
  private LayoutBottomSheetTimeLapseBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBtn, @NonNull Button confirmBtn, @NonNull TextView frameTitle,
      @NonNull NumberPicker hourNumberPicker, @NonNull NumberPicker minNumberPicker,
      @NonNull TextView pickerTitle, @NonNull RelativeLayout runTimeLayout,
      @NonNull TextView runTimeTitle, @NonNull TextView runTimeValue,
      @NonNull NumberPicker secNumberPicker, @NonNull RelativeLayout stopTimeLayout,
      @NonNull TextView stopTimeTitle, @NonNull TextView stopTimeValue,
      @NonNull TextView sumPhotoNumberTv, @NonNull TextView sumTimeTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.frameTitle = frameTitle;
    this.hourNumberPicker = hourNumberPicker;
    this.minNumberPicker = minNumberPicker;
    this.pickerTitle = pickerTitle;
    this.runTimeLayout = runTimeLayout;
    this.runTimeTitle = runTimeTitle;
    this.runTimeValue = runTimeValue;
    this.secNumberPicker = secNumberPicker;
    this.stopTimeLayout = stopTimeLayout;
    this.stopTimeTitle = stopTimeTitle;
    this.stopTimeValue = stopTimeValue;
    this.sumPhotoNumberTv = sumPhotoNumberTv;
    this.sumTimeTv = sumTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetTimeLapseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root element produce no LayoutParams; a
    // caller that adds the root to a container later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetTimeLapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams of the parent's type, but
    // attachToRoot is always false, so the inflated root itself is returned and any attaching is
    // done below.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_time_lapse, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly; the
    // view is added before bind runs, so it is already in the parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetTimeLapseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // returned null, which the error message names.
    int id;
    // Lookups run in the listed order and a break exits at the first missing view, so only one
    // missing id is ever reported and later ids are not checked.
    missingId: {
      id = R.id.cancelBtn;
      // Each assignment assumes the widget type in the layout; a different widget under this id
      // throws ClassCastException rather than the missing-view error.
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.frameTitle;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.hourNumberPicker;
      NumberPicker hourNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourNumberPicker == null) {
        break missingId;
      }

      id = R.id.minNumberPicker;
      NumberPicker minNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (minNumberPicker == null) {
        break missingId;
      }

      id = R.id.pickerTitle;
      TextView pickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitle == null) {
        break missingId;
      }

      id = R.id.runTimeLayout;
      RelativeLayout runTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (runTimeLayout == null) {
        break missingId;
      }

      id = R.id.runTimeTitle;
      TextView runTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (runTimeTitle == null) {
        break missingId;
      }

      id = R.id.runTimeValue;
      TextView runTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (runTimeValue == null) {
        break missingId;
      }

      id = R.id.secNumberPicker;
      NumberPicker secNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (secNumberPicker == null) {
        break missingId;
      }

      id = R.id.stopTimeLayout;
      RelativeLayout stopTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeLayout == null) {
        break missingId;
      }

      id = R.id.stopTimeTitle;
      TextView stopTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeTitle == null) {
        break missingId;
      }

      id = R.id.stopTimeValue;
      TextView stopTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeValue == null) {
        break missingId;
      }

      id = R.id.sumPhotoNumberTv;
      TextView sumPhotoNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (sumPhotoNumberTv == null) {
        break missingId;
      }

      id = R.id.sumTimeTv;
      TextView sumTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (sumTimeTv == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast requires the inflated root
      // itself to be a LinearLayout.
      return new LayoutBottomSheetTimeLapseBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          frameTitle, hourNumberPicker, minNumberPicker, pickerTitle, runTimeLayout, runTimeTitle,
          runTimeValue, secNumberPicker, stopTimeLayout, stopTimeTitle, stopTimeValue,
          sumPhotoNumberTv, sumTimeTv);
    }
    // Turns the numeric id into its package:type/entry resource name; if the first lookup failed,
    // the name ends in id/cancelBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means a caller never holds a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
