/*
 * Gives typed access to the view_bluetooth layout: a bluetooth_icon image and three rssi images.
 * inflate builds the tree and passes its root to bind. bind resolves the four ImageViews in a
 * fixed order and builds the holder only when every one is present. Otherwise it throws, naming
 * the first id it could not find.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ViewBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final ImageView rssi1;

  @NonNull
  public final ImageView rssi2;

  @NonNull
  public final ImageView rssi3;

  /**
   * Only bind calls this, once all four children are found; the rssi arguments are positional
   * ImageViews of the same type, so their order must match the fields.
   */
  private ViewBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bluetoothIcon, @NonNull ImageView rssi1, @NonNull ImageView rssi2,
      @NonNull ImageView rssi3) {
    this.rootView = rootView;
    this.bluetoothIcon = bluetoothIcon;
    this.rssi1 = rssi1;
    this.rssi2 = rssi2;
    this.rssi3 = rssi3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root rather than parent. That root is what
    // bind expects, and addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBluetoothBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bluetooth_icon;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      // The rssi images are checked from 1 to 3. If several are missing, the error names the
      // lowest-numbered one.
      id = R.id.rssi_1;
      ImageView rssi1 = ViewBindings.findChildViewById(rootView, id);
      if (rssi1 == null) {
        break missingId;
      }

      id = R.id.rssi_2;
      ImageView rssi2 = ViewBindings.findChildViewById(rootView, id);
      if (rssi2 == null) {
        break missingId;
      }

      id = R.id.rssi_3;
      ImageView rssi3 = ViewBindings.findChildViewById(rootView, id);
      if (rssi3 == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise ClassCastException.
      return new ViewBluetoothBinding((LinearLayout) rootView, bluetoothIcon, rssi1, rssi2,
          rssi3);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into a readable name
    // such as package:id/rssi_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
