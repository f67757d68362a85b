/*
 * Binds totaltime_input_layout and exposes a Button, two TextViews and two EditTexts for the
 * total_edit_hour and total_edit_minute ids under a ConstraintLayout root. inflate creates the
 * tree and passes it to bind. bind resolves the five ids in declaration order and calls the
 * private constructor only when all of them succeed, so callers always get a fully populated
 * binding or an exception naming the first missing view.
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

public final class TotaltimeInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final EditText totalEditHour;

  @NonNull
  public final EditText totalEditMinute;

  private TotaltimeInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull EditText totalEditHour, @NonNull EditText totalEditMinute) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.totalEditHour = totalEditHour;
    this.totalEditMinute = totalEditMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotaltimeInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotaltimeInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the returned root as the
    // inflated view itself. The parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.totaltime_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotaltimeInputLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      // Checks start with confirm_button. A layout missing several of these views reports
      // confirm_button first, then textView4, and so on down the list.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.total_edit_hour;
      // The hour and minute fields are typed EditText. A plain TextView under either id throws
      // ClassCastException here rather than reporting the id as missing.
      EditText totalEditHour = ViewBindings.findChildViewById(rootView, id);
      if (totalEditHour == null) {
        break missingId;
      }

      id = R.id.total_edit_minute;
      EditText totalEditMinute = ViewBindings.findChildViewById(rootView, id);
      if (totalEditMinute == null) {
        break missingId;
      }

      // Every argument was null-checked above, so the @NonNull fields hold. Only the root's class
      // is still unchecked before this cast.
      return new TotaltimeInputLayoutBinding((ConstraintLayout) rootView, confirmButton, textView4,
          textView5, totalEditHour, totalEditMinute);
    }
    // Example: if total_edit_minute alone is absent, the first four lookups succeed, id holds
    // R.id.total_edit_minute, and the message ends with id/total_edit_minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
