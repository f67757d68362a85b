/*
 * Binds the loding dialog layout: a ConstraintLayout root holding the ProgressBar lodingIcon and
 * the TextView lodingText. inflate builds the tree and bind finds both children by id before
 * constructing the binding. If either is absent, bind throws naming that id.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class LodingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar lodingIcon;

  @NonNull
  public final TextView lodingText;

  /**
   * Private; bind supplies both views only after both lookups succeeded.
   */
  private LodingDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar lodingIcon, @NonNull TextView lodingText) {
    this.rootView = rootView;
    this.lodingIcon = lodingIcon;
    this.lodingText = lodingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LodingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LodingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.loding_dialog_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LodingDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks lodingIcon first, so if both views are missing only loding_icon is reported.
    missingId: {
      id = R.id.loding_icon;
      ProgressBar lodingIcon = ViewBindings.findChildViewById(rootView, id);
      if (lodingIcon == null) {
        break missingId;
      }

      id = R.id.loding_text;
      TextView lodingText = ViewBindings.findChildViewById(rootView, id);
      if (lodingText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new LodingDialogLayoutBinding((ConstraintLayout) rootView, lodingIcon, lodingText);
    }
    // Maps the failed id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
