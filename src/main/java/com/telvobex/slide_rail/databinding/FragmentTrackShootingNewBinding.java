/*
 * Gives typed access to the fifteen child views of the fragment_track_shooting_new layout, with a
 * RelativeLayout as the root. An instance comes from one of two paths: inflate builds the layout
 * and passes its root to bind, or a caller runs bind directly on a view tree it already holds.
 * bind looks up each required id in a fixed order and stops at the first view it cannot find. As a
 * result, a binding only exists when every public field points at a real view.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas02.ui.view.CountdownView;
import com.telvobex.slide_rail.aas02.ui.view.IconView;
import com.telvobex.slide_rail.aas02.ui.view.MultipleIndicatorProgressBar;
import com.telvobex.slide_rail.aas02.ui.view.WidthAdaptiveJoystickView;

/**
 * Instances never change after creation: each reference is set once in the private constructor,
 * and bind is the only caller of that constructor.
 */
public final class FragmentTrackShootingNewBinding implements ViewBinding {
  /**
   * This is the top view of the layout tree. bind casts it to RelativeLayout, so a tree with any
   * other root type fails with ClassCastException before a binding is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field can be used without a null check, because bind throws instead of
   * constructing an instance when any lookup returns null.
   */
  @NonNull
  public final TextView aView;

  @NonNull
  public final TextView bView;

  @NonNull
  public final TextView cView;

  @NonNull
  public final IconView cameraBtn;

  @NonNull
  public final CountdownView countDownView;

  @NonNull
  public final TextView dView;

  @NonNull
  public final ImageView deleteSpotBtn;

  @NonNull
  public final LinearLayout joystickLayout;

  @NonNull
  public final IconView loopOpBtn;

  @NonNull
  public final IconView motorOpBtn;

  @NonNull
  public final WidthAdaptiveJoystickView rockerCombination;

  @NonNull
  public final IconView startOpBtn;

  @NonNull
  public final ImageButton trackBackBtn;

  @NonNull
  public final ImageButton trackForwardBtn;

  @NonNull
  public final MultipleIndicatorProgressBar trackTimeProgressBar;

  /**
   * The constructor is private so that bind alone decides when the arguments are complete. Its
   * parameters come in the same order as the lookups in bind.
   */
  private FragmentTrackShootingNewBinding(@NonNull RelativeLayout rootView, @NonNull TextView aView,
      @NonNull TextView bView, @NonNull TextView cView, @NonNull IconView cameraBtn,
      @NonNull CountdownView countDownView, @NonNull TextView dView,
      @NonNull ImageView deleteSpotBtn, @NonNull LinearLayout joystickLayout,
      @NonNull IconView loopOpBtn, @NonNull IconView motorOpBtn,
      @NonNull WidthAdaptiveJoystickView rockerCombination, @NonNull IconView startOpBtn,
      @NonNull ImageButton trackBackBtn, @NonNull ImageButton trackForwardBtn,
      @NonNull MultipleIndicatorProgressBar trackTimeProgressBar) {
    this.rootView = rootView;
    this.aView = aView;
    this.bView = bView;
    this.cView = cView;
    this.cameraBtn = cameraBtn;
    this.countDownView = countDownView;
    this.dView = dView;
    this.deleteSpotBtn = deleteSpotBtn;
    this.joystickLayout = joystickLayout;
    this.loopOpBtn = loopOpBtn;
    this.motorOpBtn = motorOpBtn;
    this.rockerCombination = rockerCombination;
    this.startOpBtn = startOpBtn;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
    this.trackTimeProgressBar = trackTimeProgressBar;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers can use layout-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the inflater cannot take layout params from a container. The returned
   * root is not attached anywhere until the caller adds it.
   */
  @NonNull
  public static FragmentTrackShootingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always runs with attachToRoot false, and the root is attached by hand afterwards.
   * With attachToRoot true, LayoutInflater would return the parent, but bind needs the inflated
   * layout root. Passing parent still lets the inflater create layout params that match the
   * parent's type. If attachToParent is true while parent is null, the call throws
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentTrackShootingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_track_shooting_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view tree that has a RelativeLayout root and all fifteen ids below it. It
   * does not inflate or attach anything itself.
   */
  @NonNull
  public static FragmentTrackShootingNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // If several views are missing, only the first in this order is reported. For example, with
    // both bView and dView absent, the error names bView and dView is never looked up.
    missingId: {
      id = R.id.aView;
      TextView aView = ViewBindings.findChildViewById(rootView, id);
      if (aView == null) {
        break missingId;
      }

      id = R.id.bView;
      TextView bView = ViewBindings.findChildViewById(rootView, id);
      if (bView == null) {
        break missingId;
      }

      id = R.id.cView;
      TextView cView = ViewBindings.findChildViewById(rootView, id);
      if (cView == null) {
        break missingId;
      }

      id = R.id.cameraBtn;
      IconView cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.countDownView;
      CountdownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.dView;
      TextView dView = ViewBindings.findChildViewById(rootView, id);
      if (dView == null) {
        break missingId;
      }

      id = R.id.deleteSpotBtn;
      ImageView deleteSpotBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteSpotBtn == null) {
        break missingId;
      }

      id = R.id.joystickLayout;
      LinearLayout joystickLayout = ViewBindings.findChildViewById(rootView, id);
      if (joystickLayout == null) {
        break missingId;
      }

      id = R.id.loopOpBtn;
      IconView loopOpBtn = ViewBindings.findChildViewById(rootView, id);
      if (loopOpBtn == null) {
        break missingId;
      }

      id = R.id.motorOpBtn;
      IconView motorOpBtn = ViewBindings.findChildViewById(rootView, id);
      if (motorOpBtn == null) {
        break missingId;
      }

      id = R.id.rockerCombination;
      WidthAdaptiveJoystickView rockerCombination = ViewBindings.findChildViewById(rootView, id);
      if (rockerCombination == null) {
        break missingId;
      }

      id = R.id.startOpBtn;
      IconView startOpBtn = ViewBindings.findChildViewById(rootView, id);
      if (startOpBtn == null) {
        break missingId;
      }

      id = R.id.trackBackBtn;
      ImageButton trackBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackBackBtn == null) {
        break missingId;
      }

      id = R.id.trackForwardBtn;
      ImageButton trackForwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackForwardBtn == null) {
        break missingId;
      }

      id = R.id.trackTimeProgressBar;
      MultipleIndicatorProgressBar trackTimeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackTimeProgressBar == null) {
        break missingId;
      }

      // This line runs only when all fifteen lookups returned a view.
      return new FragmentTrackShootingNewBinding((RelativeLayout) rootView, aView, bView, cView,
          cameraBtn, countDownView, dView, deleteSpotBtn, joystickLayout, loopOpBtn, motorOpBtn,
          rockerCombination, startOpBtn, trackBackBtn, trackForwardBtn, trackTimeProgressBar);
    }
    // getResourceName turns the numeric id into a package:id/entry name, so the message names the
    // view, for example ending in id/cameraBtn, rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
