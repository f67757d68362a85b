/*
 * Binds slide_status_bar_layout and gives callers battery_icon, battery_tv, blueTooth_ssid_icon
 * and imageView3 under a ConstraintLayout root. Inflation and binding are separate steps, so an
 * existing view tree can be wrapped with bind alone; inflate just creates the tree first. bind
 * checks the four ids in declaration order and builds the binding only if all of them exist.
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

public final class SlideStatusBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final ImageView blueToothSsidIcon;

  @NonNull
  public final ImageView imageView3;

  private SlideStatusBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryIcon, @NonNull TextView batteryTv,
      @NonNull ImageView blueToothSsidIcon, @NonNull ImageView imageView3) {
    this.rootView = rootView;
    this.batteryIcon = batteryIcon;
    this.batteryTv = batteryTv;
    this.blueToothSsidIcon = blueToothSsidIcon;
    this.imageView3 = imageView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideStatusBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideStatusBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slide_status_bar_layout, parent, false);
    // When attachToParent is false, the caller owns adding getRoot() to a container; the binding
    // never attaches it later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideStatusBarLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      // Each lookup is typed by its target variable. A view with this id that is not an ImageView
      // throws ClassCastException at the assignment instead of taking the missing-view path.
      id = R.id.battery_icon;
      ImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.battery_tv;
      TextView batteryTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTv == null) {
        break missingId;
      }

      id = R.id.blueTooth_ssid_icon;
      ImageView blueToothSsidIcon = ViewBindings.findChildViewById(rootView, id);
      if (blueToothSsidIcon == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // Reaching this line means all four lookups returned non-null views. The constructor
      // therefore receives no nulls, and the cast is the last check.
      return new SlideStatusBarLayoutBinding((ConstraintLayout) rootView, batteryIcon, batteryTv,
          blueToothSsidIcon, imageView3);
    }
    // Example: if battery_icon and battery_tv exist but blueTooth_ssid_icon does not, id holds
    // R.id.blueTooth_ssid_icon, and imageView3 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
