/*
 * Binds simple_options_item_layout, whose only required child is the TextView options_tv under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which either returns a binding
 * holding both views or throws with the name of the missing id.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class SimpleOptionsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView optionsTv;

  private SimpleOptionsItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView optionsTv) {
    this.rootView = rootView;
    this.optionsTv = optionsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleOptionsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleOptionsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_options_item_layout, parent, false);
    // attachToParent adds the root as the parent's last child and requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleOptionsItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      id = R.id.options_tv;
      TextView optionsTv = ViewBindings.findChildViewById(rootView, id);
      if (optionsTv == null) {
        break missingId;
      }

      // This cast is what enforces the root type that getRoot promises. A root of any other class
      // throws ClassCastException here, after options_tv has already been found.
      return new SimpleOptionsItemLayoutBinding((ConstraintLayout) rootView, optionsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
