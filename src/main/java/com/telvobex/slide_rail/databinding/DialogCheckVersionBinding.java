/*
 * Binds the dialog_check_version layout, a LinearLayout root holding two buttons, two text views,
 * an image view and an inner LinearLayout, to an object with a typed field for each. Both inflate
 * overloads finish in bind, which resolves every child by id in order before constructing. The
 * first absent child aborts binding with a NullPointerException carrying its resource name.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class DialogCheckVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * DialogLayout2Binding and DialogLayout3Binding use the same constraintLayout id, but here the
   * view is bound as a LinearLayout. The declared type must match this layout's element, or the
   * assignment from findChildViewById throws ClassCastException.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final TextView textMsg;

  @NonNull
  public final TextView textTitle3;

  @NonNull
  public final ImageView textTitleIcon;

  private DialogCheckVersionBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull LinearLayout constraintLayout,
      @NonNull TextView textMsg, @NonNull TextView textTitle3, @NonNull ImageView textTitleIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.constraintLayout = constraintLayout;
    this.textMsg = textMsg;
    this.textTitle3 = textTitle3;
    this.textTitleIcon = textTitleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, so the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns this layout's root. parent, if any, only provides
    // layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.dialog_check_version, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckVersionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Buttons are looked up before the text and image views. For example, a layout missing both
    // cancel_button and textMsg reports only cancel_button.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      LinearLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.textMsg;
      TextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.text_title3;
      TextView textTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle3 == null) {
        break missingId;
      }

      id = R.id.text_title_icon;
      ImageView textTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (textTitleIcon == null) {
        break missingId;
      }

      // Runs only once all six lookups have succeeded. The root must itself be a LinearLayout or
      // the cast fails.
      return new DialogCheckVersionBinding((LinearLayout) rootView, cancelButton, confirmButton,
          constraintLayout, textMsg, textTitle3, textTitleIcon);
    }
    // id still holds the lookup that failed, and it is turned into its package:type/entry name
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
