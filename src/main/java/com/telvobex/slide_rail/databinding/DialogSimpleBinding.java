/*
 * Wraps the views of R.layout.dialog_simple in one holder: inflate builds the tree and passes its
 * root to bind, which finds the confirmBtn Button and timeRangeTv TextView below that root and
 * either returns them with the root or throws naming the first missing id.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class DialogSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView timeRangeTv;

  private DialogSimpleBinding(@NonNull LinearLayout rootView, @NonNull Button confirmBtn,
      @NonNull TextView timeRangeTv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.timeRangeTv = timeRangeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false lets parent supply layout params without adding the view;
   * adding is left to addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it on the first view not found; a tree with
    // confirmBtn but no timeRangeTv ends here with id equal to R.id.timeRangeTv.
    missingId: {
      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.timeRangeTv;
      TextView timeRangeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeTv == null) {
        break missingId;
      }

      return new DialogSimpleBinding((LinearLayout) rootView, confirmBtn, timeRangeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
