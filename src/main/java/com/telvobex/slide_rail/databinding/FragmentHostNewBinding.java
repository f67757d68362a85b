/*
 * Wraps the RelativeLayout of a screen and exposes eleven typed children: two TextViews, four
 * IconViews, an ImageView, a LinearLayout, a WidthAdaptiveJoystickView and two ImageButtons. Both
 * inflate methods end in bind, which looks up each child by ID in a fixed order and only then
 * builds the object, so an instance never carries a null field. A missing child aborts binding
 * with a NullPointerException naming that child's resource.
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
import com.telvobex.slide_rail.aas02.ui.view.IconView;
import com.telvobex.slide_rail.aas02.ui.view.WidthAdaptiveJoystickView;

public final class FragmentHostNewBinding implements ViewBinding {
  /**
   * Returned by getRoot and never looked up by ID, since bind receives it as its argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aView;

  @NonNull
  public final TextView bView;

  @NonNull
  public final IconView cameraBtn;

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

  /**
   * Called only from bind, with views that are already resolved.
   */
  private FragmentHostNewBinding(@NonNull RelativeLayout rootView, @NonNull TextView aView,
      @NonNull TextView bView, @NonNull IconView cameraBtn, @NonNull ImageView deleteSpotBtn,
      @NonNull LinearLayout joystickLayout, @NonNull IconView loopOpBtn,
      @NonNull IconView motorOpBtn, @NonNull WidthAdaptiveJoystickView rockerCombination,
      @NonNull IconView startOpBtn, @NonNull ImageButton trackBackBtn,
      @NonNull ImageButton trackForwardBtn) {
    this.rootView = rootView;
    this.aView = aView;
    this.bView = bView;
    this.cameraBtn = cameraBtn;
    this.deleteSpotBtn = deleteSpotBtn;
    this.joystickLayout = joystickLayout;
    this.loopOpBtn = loopOpBtn;
    this.motorOpBtn = motorOpBtn;
    this.rockerCombination = rockerCombination;
    this.startOpBtn = startOpBtn;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static FragmentHostNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. When attachToParent is true, the root is added with
   * addView afterwards, which needs a non-null parent.
   */
  @NonNull
  public static FragmentHostNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_host_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Children are checked only after any addView, so on failure the root may already sit in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHostNewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource ID.
    int id;
    // id is set before every lookup, so after a break it identifies the first absent child in the
    // order aView through trackForwardBtn.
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

      id = R.id.cameraBtn;
      // The lookup matches by ID alone, while the assignment requires the found view to be an
      // IconView; a view of another class under this ID raises ClassCastException.
      IconView cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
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

      // The root is cast to RelativeLayout only after all lookups, so a root of another type
      // passes every ID check and fails only here with ClassCastException.
      return new FragmentHostNewBinding((RelativeLayout) rootView, aView, bView, cameraBtn,
          deleteSpotBtn, joystickLayout, loopOpBtn, motorOpBtn, rockerCombination, startOpBtn,
          trackBackBtn, trackForwardBtn);
    }
    // getResourceName expands the stored id into its full resource name, for example the entry for
    // trackBackBtn if that was the first lookup to return null.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a missing view, not the dereference of a null reference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
