/*
 * Binds the custom_total_time_picker layout, whose root is a ConstraintLayout, to an object
 * holding typed references to nine child views, three of them DatePickerView instances. inflate
 * turns the layout into a view and passes it to bind. bind looks up each child by id in a fixed
 * order, and only when every lookup succeeds does it call the private constructor, so no field of
 * a built instance is null. The first id not found stops binding with a NullPointerException
 * naming that resource.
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

public final class CustomTotalTimePickerBinding implements ViewBinding {
  /**
   * Callers reach this only through getRoot, which is typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout exposurePickerLayout;

  @NonNull
  public final RelativeLayout exposureTitleLayout;

  /**
   * hourPv, minutePv and secondPv are three separate DatePickerView instances. Each is found under
   * its own id, and this class links them in no way.
   */
  @NonNull
  public final DatePickerView hourPv;

  @NonNull
  public final DatePickerView minutePv;

  @NonNull
  public final DatePickerView secondPv;

  @NonNull
  public final ImageButton tvCancle;

  @NonNull
  public final ImageButton tvSelect;

  @NonNull
  public final TextView tvTitle;

  private CustomTotalTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull RelativeLayout exposurePickerLayout,
      @NonNull RelativeLayout exposureTitleLayout, @NonNull DatePickerView hourPv,
      @NonNull DatePickerView minutePv, @NonNull DatePickerView secondPv,
      @NonNull ImageButton tvCancle, @NonNull ImageButton tvSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.exposurePickerLayout = exposurePickerLayout;
    this.exposureTitleLayout = exposureTitleLayout;
    this.hourPv = hourPv;
    this.minutePv = minutePv;
    this.secondPv = secondPv;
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
  public static CustomTotalTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTotalTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that inflate returns this layout's root and not parent.
    // Attaching, when requested, is done by addView on the next lines.
    View root = inflater.inflate(R.layout.custom_total_time_picker, parent, false);
    // A true attachToParent with a null parent fails on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTotalTimePickerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The nine lookups run in the order written, and id is reassigned before each one. For
    // example, if hour_pv and minute_pv are both absent, the break happens at hour_pv, only that
    // id is reported, and minute_pv is never searched.
    missingId: {
      id = R.id.divider_View;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.exposure_picker_layout;
      RelativeLayout exposurePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (exposurePickerLayout == null) {
        break missingId;
      }

      id = R.id.exposure_title_layout;
      RelativeLayout exposureTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (exposureTitleLayout == null) {
        break missingId;
      }

      id = R.id.hour_pv;
      DatePickerView hourPv = ViewBindings.findChildViewById(rootView, id);
      if (hourPv == null) {
        break missingId;
      }

      id = R.id.minute_pv;
      DatePickerView minutePv = ViewBindings.findChildViewById(rootView, id);
      if (minutePv == null) {
        break missingId;
      }

      id = R.id.second_pv;
      DatePickerView secondPv = ViewBindings.findChildViewById(rootView, id);
      if (secondPv == null) {
        break missingId;
      }

      // These are the same id constants that CustomFrameRatePickerBinding uses. Because each
      // lookup is limited to the given rootView, the two layouts do not pick up each other's
      // views.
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

      // Reached only after all nine views were found. rootView must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new CustomTotalTimePickerBinding((ConstraintLayout) rootView, dividerView,
          exposurePickerLayout, exposureTitleLayout, hourPv, minutePv, secondPv, tvCancle, tvSelect,
          tvTitle);
    }
    // The id left by the break is turned into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
