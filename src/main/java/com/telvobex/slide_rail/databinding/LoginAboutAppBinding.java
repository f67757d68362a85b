/*
 * Binds the login_about_app layout, a ConstraintLayout root, to four children: the TextViews
 * banben, textView2 and textView4 and the ImageView imageView18. inflate creates the tree and bind
 * resolves the four ids in order. bind throws naming the first missing id, so a returned binding
 * never has an unset field.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

/**
 * Instances expose the four children as public final fields and the root through getRoot.
 */
public final class LoginAboutAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView banben;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  /**
   * Private; bind calls it only once all four lookups have returned views.
   */
  private LoginAboutAppBinding(@NonNull ConstraintLayout rootView, @NonNull TextView banben,
      @NonNull ImageView imageView18, @NonNull TextView textView2, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.banben = banben;
    this.imageView18 = imageView18;
    this.textView2 = textView2;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, which bind needs; the
    // parent, if any, only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.login_about_app, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly; the
    // view is added before bind checks the children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAboutAppBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go banben, imageView18, textView2, textView4; the first null jumps out with id
    // naming it.
    missingId: {
      id = R.id.banben;
      TextView banben = ViewBindings.findChildViewById(rootView, id);
      if (banben == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LoginAboutAppBinding((ConstraintLayout) rootView, banben, imageView18, textView2,
          textView4);
    }
    // The package:type/entry name from getResourceName makes the exception say exactly which child
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
