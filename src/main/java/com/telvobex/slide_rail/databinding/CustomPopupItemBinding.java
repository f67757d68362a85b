/*
 * Binds the custom_popup_item layout, a LinearLayout root with one TextView and one ImageView, to
 * an object with a typed field for each child. inflate builds the view and hands it to bind. bind
 * finds both children by id before it constructs anything, and if one is absent it throws a
 * NullPointerException naming the first id it failed to find.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class CustomPopupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView poppupFuncationName;

  @NonNull
  public final ImageView poppupIcon;

  private CustomPopupItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView poppupFuncationName, @NonNull ImageView poppupIcon) {
    this.rootView = rootView;
    this.poppupFuncationName = poppupFuncationName;
    this.poppupIcon = poppupIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any attaching is done by the explicit addView below rather than by the inflater, so bind
    // receives this layout's own root.
    View root = inflater.inflate(R.layout.custom_popup_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPopupItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // poppup_funcation_name is checked first, so if both children are absent the message names
    // that id and not poppup_icon.
    missingId: {
      id = R.id.poppup_funcation_name;
      TextView poppupFuncationName = ViewBindings.findChildViewById(rootView, id);
      if (poppupFuncationName == null) {
        break missingId;
      }

      id = R.id.poppup_icon;
      ImageView poppupIcon = ViewBindings.findChildViewById(rootView, id);
      if (poppupIcon == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new CustomPopupItemBinding((LinearLayout) rootView, poppupFuncationName, poppupIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
