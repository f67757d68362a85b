/*
 * Binds a layout whose root is a ConstraintLayout to public final fields for seven named children:
 * image views, a nested ConstraintLayout and several TextViews. The single-argument inflate
 * delegates with no parent. The three-argument inflate inflates, optionally attaches, then calls
 * bind. bind resolves the ids in field order. It either returns a holder with every field set or
 * throws a NullPointerException naming the first id it could not find, so no instance has a null
 * field.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView Features1;

  /**
   * Typed as ConstraintLayout, so the view under but_connection must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout butConnection;

  @NonNull
  public final ImageView connectIcon;

  @NonNull
  public final TextView connectText;

  /**
   * testBtn is declared as a TextView, not a Button, so the view under this id only needs to be
   * assignable to TextView.
   */
  @NonNull
  public final TextView testBtn;

  @NonNull
  public final TextView testTv;

  @NonNull
  public final TextView testUiTv;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView Features1,
      @NonNull ConstraintLayout butConnection, @NonNull ImageView connectIcon,
      @NonNull TextView connectText, @NonNull TextView testBtn, @NonNull TextView testTv,
      @NonNull TextView testUiTv) {
    this.rootView = rootView;
    this.Features1 = Features1;
    this.butConnection = butConnection;
    this.connectIcon = connectIcon;
    this.connectText = connectText;
    this.testBtn = testBtn;
    this.testTv = testTv;
    this.testUiTv = testUiTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the returned view the layout root.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.Features1;
      ImageView Features1 = ViewBindings.findChildViewById(rootView, id);
      if (Features1 == null) {
        break missingId;
      }

      id = R.id.but_connection;
      ConstraintLayout butConnection = ViewBindings.findChildViewById(rootView, id);
      if (butConnection == null) {
        break missingId;
      }

      // Lookups run in field order. If both connect_icon and testTv are absent, id still holds
      // R.id.connect_icon at the break, and only that id is reported.
      id = R.id.connect_icon;
      ImageView connectIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectIcon == null) {
        break missingId;
      }

      id = R.id.connect_text;
      TextView connectText = ViewBindings.findChildViewById(rootView, id);
      if (connectText == null) {
        break missingId;
      }

      id = R.id.testBtn;
      TextView testBtn = ViewBindings.findChildViewById(rootView, id);
      if (testBtn == null) {
        break missingId;
      }

      id = R.id.testTv;
      TextView testTv = ViewBindings.findChildViewById(rootView, id);
      if (testTv == null) {
        break missingId;
      }

      id = R.id.testUiTv;
      TextView testUiTv = ViewBindings.findChildViewById(rootView, id);
      if (testUiTv == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, Features1, butConnection,
          connectIcon, connectText, testBtn, testTv, testUiTv);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
