/*
 * Gives typed access to the confirm Button, the EditText and the unit TextView of
 * interval_input_layout under a ConstraintLayout root. Callers either inflate the layout or bind
 * an existing tree. In both cases bind checks all three ids and throws if any is missing, so the
 * fields are never null.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class IntervalInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText editTextNumber;

  @NonNull
  public final TextView timeUnit;

  /**
   * The constructor is private, so bind is the only place that supplies the three views, after
   * checking each one.
   */
  private IntervalInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull EditText editTextNumber,
      @NonNull TextView timeUnit) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.editTextNumber = editTextNumber;
    this.timeUnit = timeUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   * The layout is inflated detached so that bind gets the layout root back rather than the parent.
   */
  @NonNull
  public static IntervalInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.interval_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalInputLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // Lookups run in the order confirm_button, editTextNumber, time_unit. If both confirm_button
    // and time_unit are missing, only confirm_button appears in the error.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editTextNumber;
      EditText editTextNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumber == null) {
        break missingId;
      }

      id = R.id.time_unit;
      TextView timeUnit = ViewBindings.findChildViewById(rootView, id);
      if (timeUnit == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new IntervalInputLayoutBinding((ConstraintLayout) rootView, confirmButton,
          editTextNumber, timeUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
