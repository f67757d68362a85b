/*
 * Binds the dialog_layout3 layout, a ConstraintLayout root holding two buttons, two inner
 * ConstraintLayouts, two text views and an image view, to an object with a typed reference to
 * each. inflate produces the view and passes it to bind. bind resolves the seven children in order
 * and calls the constructor only if every one is present. The first absent id aborts binding with
 * a NullPointerException that carries its name.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class DialogLayout3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same cancel_button id as DialogCheckVersionBinding. Each binding searches only its own root,
   * so the two do not clash.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * Bound as a ConstraintLayout here, while DialogCheckVersionBinding binds a view with the same
   * id as a LinearLayout. The declared type must match whichever layout is being bound.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView textMsg;

  @NonNull
  public final TextView textTitle3;

  @NonNull
  public final ImageView textTitleIcon;

  private DialogLayout3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull TextView textMsg, @NonNull TextView textTitle3, @NonNull ImageView textTitleIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.textMsg = textMsg;
    this.textTitle3 = textTitle3;
    this.textTitleIcon = textTitleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayout3Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayout3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root rather than parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_layout3, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayout3Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The seven lookups run in constructor-parameter order. For example, if confirm_button and
    // text_title3 are both missing, the break comes at confirm_button and the later lookups never
    // run.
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
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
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

      // Only reached once every lookup has succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DialogLayout3Binding((ConstraintLayout) rootView, cancelButton, confirmButton,
          constraintLayout, constraintLayout2, textMsg, textTitle3, textTitleIcon);
    }
    // id still holds the failed lookup and is rendered as its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
