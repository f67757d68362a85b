/*
 * Binds the dialog_layout2 layout, a ConstraintLayout root with one button, two inner
 * ConstraintLayouts, two text views and an image view, to an object holding typed references to
 * them. Both inflate overloads lead to bind. bind checks the six children in a fixed order and
 * builds the instance only after all of them are found, so no field is null. The first one not
 * found causes a NullPointerException naming its resource.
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

public final class DialogLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only button this layout binds; unlike DialogLayout3Binding, there is no cancel button.
   */
  @NonNull
  public final Button confirmButton2;

  /**
   * Both inner layouts are found by id below rootView and kept apart from the root field.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView textMsg;

  @NonNull
  public final TextView textTitle2;

  @NonNull
  public final ImageView textTitleIcon;

  private DialogLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton2, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textMsg,
      @NonNull TextView textTitle2, @NonNull ImageView textTitleIcon) {
    this.rootView = rootView;
    this.confirmButton2 = confirmButton2;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.textMsg = textMsg;
    this.textTitle2 = textTitle2;
    this.textTitleIcon = textTitleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return this layout's root. The caller's attach request
    // is carried out by the addView below.
    View root = inflater.inflate(R.layout.dialog_layout2, parent, false);
    // parent has to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayout2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so the message names the first missing view in this order. For
    // example, with text_title2 and text_title_icon both absent, only text_title2 is reported.
    missingId: {
      id = R.id.confirm_button2;
      Button confirmButton2 = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton2 == null) {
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

      id = R.id.text_title2;
      TextView textTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle2 == null) {
        break missingId;
      }

      id = R.id.text_title_icon;
      ImageView textTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (textTitleIcon == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The root has to be a ConstraintLayout for
      // the cast to succeed.
      return new DialogLayout2Binding((ConstraintLayout) rootView, confirmButton2, constraintLayout,
          constraintLayout2, textMsg, textTitle2, textTitleIcon);
    }
    // The failed id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
