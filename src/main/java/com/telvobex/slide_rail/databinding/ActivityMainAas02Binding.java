/*
 * Wraps the inflated activity_main_aas02 layout in a ViewBinding. inflate turns the layout
 * resource into a view tree and hands it to bind. bind looks up each required child by id and
 * builds the binding only when all seven are found, keeping them as final fields. Callers read the
 * public fields directly and take the tree itself from getRoot. Lookups run in field order, so
 * when several ids are absent, the first one in that order is the one reported.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas02.ui.view.BluetoothView;

/**
 * Typed handles to the 7 views of activity_main_aas02 plus the root. All are required: one missing
 * id fails the whole bind.
 */
public final class ActivityMainAas02Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the layout ids in camelCase, for example back_btn becomes backBtn, and each is
   * looked up under that id in bind.
   */
  @NonNull
  public final ImageView backBtn;

  /**
   * A horizontal bar filled to the battery percentage (0..100).
   */
  @NonNull
  public final ProgressBar batteryIcon;

  @NonNull
  public final BluetoothView bluetoothView;

  @NonNull
  public final TabLayout navTab;

  @NonNull
  public final ImageView popMenu;

  @NonNull
  public final TextView powerPercentageTv;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityMainAas02Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ProgressBar batteryIcon, @NonNull BluetoothView bluetoothView,
      @NonNull TabLayout navTab, @NonNull ImageView popMenu, @NonNull TextView powerPercentageTv,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.batteryIcon = batteryIcon;
    this.bluetoothView = bluetoothView;
    this.navTab = navTab;
    this.popMenu = popMenu;
    this.powerPercentageTv = powerPercentageTv;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout params from the XML are not applied and nothing is
   * attached.
   */
  @NonNull
  public static ActivityMainAas02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is still used to build the root's layout params from the XML, even when
   * attachToParent is false.
   */
  @NonNull
  public static ActivityMainAas02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_main_aas02, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true ends in NullPointerException.
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout lacking any of the seven ids fails here with
    // NullPointerException.
    return bind(root);
  }

  @NonNull
  public static ActivityMainAas02Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is assigned before every lookup so that after a break it still holds the id that
      // failed, for example R.id.nav_tab when only the tab layout is absent.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.battery_icon;
      ProgressBar batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.bluetoothView;
      BluetoothView bluetoothView = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothView == null) {
        break missingId;
      }

      id = R.id.nav_tab;
      TabLayout navTab = ViewBindings.findChildViewById(rootView, id);
      if (navTab == null) {
        break missingId;
      }

      id = R.id.pop_menu;
      ImageView popMenu = ViewBindings.findChildViewById(rootView, id);
      if (popMenu == null) {
        break missingId;
      }

      id = R.id.power_percentage_tv;
      TextView powerPercentageTv = ViewBindings.findChildViewById(rootView, id);
      if (powerPercentageTv == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityMainAas02Binding((ConstraintLayout) rootView, backBtn, batteryIcon,
          bluetoothView, navTab, popMenu, powerPercentageTv, viewPager2);
    }
    // getResourceName returns the full package:type/entry form, so a missing back_btn is reported
    // with a name ending in id/back_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // A failure always throws instead of returning null, so a caller never holds a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
