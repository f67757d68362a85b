/*
 * Holds direct references to the icon ImageView and the two TextViews of
 * scan_result_list_item_layout, so callers do not repeat id lookups. Both inflate overloads build
 * the view tree and pass its root to bind. bind resolves each child in a fixed order and calls the
 * private constructor only when all three are found, so every field of a returned binding is set.
 * The root must be a RelativeLayout, and getRoot returns it with that type.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ScanResultListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconBleView;

  @NonNull
  public final TextView tvBleName;

  @NonNull
  public final TextView tvBleState;

  private ScanResultListItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconBleView, @NonNull TextView tvBleName, @NonNull TextView tvBleState) {
    this.rootView = rootView;
    this.iconBleView = iconBleView;
    this.tvBleName = tvBleName;
    this.tvBleState = tvBleState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanResultListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanResultListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root from its
    // layout_* attributes. Attaching happens separately below, and attachToParent set to true with
    // a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.scan_result_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanResultListItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      id = R.id.icon_ble_view;
      ImageView iconBleView = ViewBindings.findChildViewById(rootView, id);
      if (iconBleView == null) {
        break missingId;
      }

      id = R.id.tv_ble_name;
      TextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      id = R.id.tv_ble_state;
      TextView tvBleState = ViewBindings.findChildViewById(rootView, id);
      if (tvBleState == null) {
        break missingId;
      }

      return new ScanResultListItemLayoutBinding((RelativeLayout) rootView, iconBleView, tvBleName,
          tvBleState);
    }
    // Example: if tv_ble_name is absent, id still holds R.id.tv_ble_name, tv_ble_state is never
    // checked, and the message ends with that view's full resource name in package:id/tv_ble_name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
