/*
 * Binds scan_result_list_layout and exposes two TextViews, a LinearLayoutCompat, a nested
 * ConstraintLayout and a RecyclerView under a ConstraintLayout root. inflate creates the tree and
 * defers to bind, which checks the five ids one after another. The binding is constructed only
 * when all five resolve, so every public field of a returned instance is non-null; otherwise bind
 * throws and names the missing id.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ScanResultListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ConnectHint;

  @NonNull
  public final TextView ConnectTitle;

  @NonNull
  public final LinearLayoutCompat ConnectTitleLayout;

  @NonNull
  public final ConstraintLayout scanResultAboveLayout;

  @NonNull
  public final RecyclerView scanResultListView;

  private ScanResultListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ConnectHint, @NonNull TextView ConnectTitle,
      @NonNull LinearLayoutCompat ConnectTitleLayout,
      @NonNull ConstraintLayout scanResultAboveLayout,
      @NonNull RecyclerView scanResultListView) {
    this.rootView = rootView;
    this.ConnectHint = ConnectHint;
    this.ConnectTitle = ConnectTitle;
    this.ConnectTitleLayout = ConnectTitleLayout;
    this.scanResultAboveLayout = scanResultAboveLayout;
    this.scanResultListView = scanResultListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanResultListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams for the root. The caller must supply
    // them or add the view to a container that does.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanResultListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_result_list_layout, parent, false);
    // Adding the root by hand here, instead of asking the inflater to attach it, keeps the
    // returned root equal to the inflated view, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanResultListLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the exception names the first
      // one, for example Connect_hint before scanResultListView.
      id = R.id.Connect_hint;
      TextView ConnectHint = ViewBindings.findChildViewById(rootView, id);
      if (ConnectHint == null) {
        break missingId;
      }

      id = R.id.Connect_title;
      TextView ConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (ConnectTitle == null) {
        break missingId;
      }

      id = R.id.Connect_title_layout;
      LinearLayoutCompat ConnectTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ConnectTitleLayout == null) {
        break missingId;
      }

      id = R.id.scanResult_above_layout;
      ConstraintLayout scanResultAboveLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanResultAboveLayout == null) {
        break missingId;
      }

      id = R.id.scanResultListView;
      RecyclerView scanResultListView = ViewBindings.findChildViewById(rootView, id);
      if (scanResultListView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after every lookup succeeds. A root of another
      // class passes all the id checks and then throws ClassCastException.
      return new ScanResultListLayoutBinding((ConstraintLayout) rootView, ConnectHint,
          ConnectTitle, ConnectTitleLayout, scanResultAboveLayout, scanResultListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
