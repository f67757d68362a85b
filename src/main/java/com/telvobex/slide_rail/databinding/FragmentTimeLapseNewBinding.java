/*
 * Binds the RelativeLayout of a screen to twenty-two typed child references. Among them are eleven
 * TextViews, two ConstraintLayouts, a RecyclerView, a CountdownView, a WidthAdaptiveJoystickView
 * and four IconViews. Either inflate overload creates the view tree and passes it to bind; bind
 * may also be called directly on a tree inflated elsewhere. bind resolves every child by ID in a
 * fixed order before the private constructor runs, so an object exists only when all twenty-two
 * were found. It holds references and nothing else: no adapters, text or listeners are set on the
 * found views here.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas02.ui.view.CountdownView;
import com.telvobex.slide_rail.aas02.ui.view.IconView;
import com.telvobex.slide_rail.aas02.ui.view.WidthAdaptiveJoystickView;

public final class FragmentTimeLapseNewBinding implements ViewBinding {
  /**
   * Returned from getRoot and never looked up by ID, because it is the view bind was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aView;

  @NonNull
  public final TextView bView;

  @NonNull
  public final TextView cView;

  /**
   * CountdownView is a project class; bind only requires a view of that class under the
   * countDownView ID.
   */
  @NonNull
  public final CountdownView countDownView;

  @NonNull
  public final TextView dView;

  @NonNull
  public final ImageView deleteSpotBtn;

  @NonNull
  public final ConstraintLayout exposureIntervalLayout;

  @NonNull
  public final TextView exposureIntervalValue;

  @NonNull
  public final ConstraintLayout exposureTimeLayout;

  @NonNull
  public final TextView exposureTimeValue;

  @NonNull
  public final LinearLayout joystickLayout;

  @NonNull
  public final IconView motorOpBtn;

  @NonNull
  public final TextView photoNumberTv;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final IconView previewBtn;

  @NonNull
  public final WidthAdaptiveJoystickView rockerCombination;

  @NonNull
  public final IconView startOpBtn;

  @NonNull
  public final IconView stopOpBtn;

  @NonNull
  public final TextView sumPhotoNumberTv;

  @NonNull
  public final TextView sumTimeTv;

  @NonNull
  public final RecyclerView timeLapseInfoRecycleView;

  @NonNull
  public final TextView timeTv;

  /**
   * Called only from bind, with the root and the twenty-two resolved views in the order of the
   * fields.
   */
  private FragmentTimeLapseNewBinding(@NonNull RelativeLayout rootView, @NonNull TextView aView,
      @NonNull TextView bView, @NonNull TextView cView, @NonNull CountdownView countDownView,
      @NonNull TextView dView, @NonNull ImageView deleteSpotBtn,
      @NonNull ConstraintLayout exposureIntervalLayout, @NonNull TextView exposureIntervalValue,
      @NonNull ConstraintLayout exposureTimeLayout, @NonNull TextView exposureTimeValue,
      @NonNull LinearLayout joystickLayout, @NonNull IconView motorOpBtn,
      @NonNull TextView photoNumberTv, @NonNull TextView positionTv,
      @NonNull IconView previewBtn, @NonNull WidthAdaptiveJoystickView rockerCombination,
      @NonNull IconView startOpBtn, @NonNull IconView stopOpBtn,
      @NonNull TextView sumPhotoNumberTv, @NonNull TextView sumTimeTv,
      @NonNull RecyclerView timeLapseInfoRecycleView, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.aView = aView;
    this.bView = bView;
    this.cView = cView;
    this.countDownView = countDownView;
    this.dView = dView;
    this.deleteSpotBtn = deleteSpotBtn;
    this.exposureIntervalLayout = exposureIntervalLayout;
    this.exposureIntervalValue = exposureIntervalValue;
    this.exposureTimeLayout = exposureTimeLayout;
    this.exposureTimeValue = exposureTimeValue;
    this.joystickLayout = joystickLayout;
    this.motorOpBtn = motorOpBtn;
    this.photoNumberTv = photoNumberTv;
    this.positionTv = positionTv;
    this.previewBtn = previewBtn;
    this.rockerCombination = rockerCombination;
    this.startOpBtn = startOpBtn;
    this.stopOpBtn = stopOpBtn;
    this.sumPhotoNumberTv = sumPhotoNumberTv;
    this.sumTimeTv = sumTimeTv;
    this.timeLapseInfoRecycleView = timeLapseInfoRecycleView;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root stays detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentTimeLapseNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always asked not to attach; the parent, if any, supplies the root's layout
   * params. addView does the attaching afterwards, which needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentTimeLapseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_time_lapse_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a child is missing, the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants hold all twenty-two IDs; the root itself must be a
   * RelativeLayout.
   */
  @NonNull
  public static FragmentTimeLapseNewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource ID.
    int id;
    // Every step stores the ID in id before searching, so a break carries the failing ID out of
    // the block. With aView, bView and cView present but countDownView absent, id equals
    // R.id.countDownView at the break, and the remaining eighteen lookups are skipped.
    missingId: {
      id = R.id.aView;
      // findChildViewById searches below the root, not the root itself. The found view is cast to
      // the declared type on assignment, so a matching ID on a view of another class raises
      // ClassCastException.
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

      id = R.id.exposureIntervalLayout;
      // The declared type is the androidx ConstraintLayout, so the view carrying this ID must be
      // of that class for the assignment to succeed.
      ConstraintLayout exposureIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (exposureIntervalLayout == null) {
        break missingId;
      }

      id = R.id.exposureIntervalValue;
      TextView exposureIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (exposureIntervalValue == null) {
        break missingId;
      }

      id = R.id.exposureTimeLayout;
      ConstraintLayout exposureTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (exposureTimeLayout == null) {
        break missingId;
      }

      id = R.id.exposureTimeValue;
      TextView exposureTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (exposureTimeValue == null) {
        break missingId;
      }

      id = R.id.joystickLayout;
      LinearLayout joystickLayout = ViewBindings.findChildViewById(rootView, id);
      if (joystickLayout == null) {
        break missingId;
      }

      id = R.id.motorOpBtn;
      IconView motorOpBtn = ViewBindings.findChildViewById(rootView, id);
      if (motorOpBtn == null) {
        break missingId;
      }

      id = R.id.photoNumberTv;
      TextView photoNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (photoNumberTv == null) {
        break missingId;
      }

      id = R.id.positionTv;
      TextView positionTv = ViewBindings.findChildViewById(rootView, id);
      if (positionTv == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      IconView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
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

      id = R.id.stopOpBtn;
      IconView stopOpBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopOpBtn == null) {
        break missingId;
      }

      id = R.id.sumPhotoNumberTv;
      TextView sumPhotoNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (sumPhotoNumberTv == null) {
        break missingId;
      }

      id = R.id.sumTimeTv;
      TextView sumTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (sumTimeTv == null) {
        break missingId;
      }

      id = R.id.timeLapseInfoRecycleView;
      // The RecyclerView is taken as found; bind sets no adapter or layout manager on it.
      RecyclerView timeLapseInfoRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseInfoRecycleView == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups, so a root of another type gets through
      // every ID check and fails only here with ClassCastException.
      return new FragmentTimeLapseNewBinding((RelativeLayout) rootView, aView, bView, cView,
          countDownView, dView, deleteSpotBtn, exposureIntervalLayout, exposureIntervalValue,
          exposureTimeLayout, exposureTimeValue, joystickLayout, motorOpBtn, photoNumberTv,
          positionTv, previewBtn, rockerCombination, startOpBtn, stopOpBtn, sumPhotoNumberTv,
          sumTimeTv, timeLapseInfoRecycleView, timeTv);
    }
    // Reached only by a break; getResourceName expands the stored id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, which callers must catch if they want to
    // recover from a mismatched layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
