/*
 * Binds a layout to one public final field per named child view: layouts, image buttons, text
 * views, a guideline, a RecyclerView, two project view types, and an included status bar exposed
 * as its own binding. Inflation goes through the three-argument inflate, which hands the
 * unattached root to bind. bind resolves each id in field order, stops at the first absent one and
 * throws a NullPointerException with its resource name, so a returned instance never holds a null
 * field. The root must be a ConstraintLayout, and each child must be assignable to its field type.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas01.ui.RemainderPrograssBarView;
import com.telvobex.slide_rail.aas01.ui.SlideProgressBar;

public final class ActivityMainAas01Binding implements ViewBinding {
  /**
   * Returned by getRoot. All the fields below are found beneath this view by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ABModeLayout;

  /**
   * An ImageButton, unlike ImageView fields such as calibrationBtn. The field type must stay
   * assignable from the view the layout declares under AB_point_btn.
   */
  @NonNull
  public final ImageButton ABPointBtn;

  @NonNull
  public final ImageButton LeftTurnBtn;

  @NonNull
  public final ImageButton RightTurnBtn;

  @NonNull
  public final ConstraintLayout RockerControlLayout;

  @NonNull
  public final ImageView calibrationBtn;

  @NonNull
  public final ImageView cycleModeBtn;

  /**
   * A Guideline is a ConstraintLayout helper view, but it is bound like any other child, so it too
   * must exist or bind throws.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ConstraintLayout operationBar;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ImageView recordBtn;

  /**
   * A project view type. bind only checks that the view with this id is assignable to it.
   */
  @NonNull
  public final RemainderPrograssBarView remainderProgressView;

  @NonNull
  public final ConstraintLayout remainderRootLayout;

  /**
   * LinearLayoutCompat does not extend the plain LinearLayout used for linearLayout, so the two
   * types cannot stand in for each other at the cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat remainderTextInfoLayout;

  @NonNull
  public final TextView remainingPhotosTitle;

  /**
   * The four remaining_* TextViews are separate lookups. bind fails on the first absent one, in
   * the order: photos title, photos value, then time title, time value.
   */
  @NonNull
  public final TextView remainingPhotosValue;

  @NonNull
  public final TextView remainingTimeTitle;

  @NonNull
  public final TextView remainingTimeValue;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final SlideProgressBar slideProgressBar;

  /**
   * Holds the SlideStatusBarLayoutBinding built from the view under R.id.statusBar, not that View
   * itself.
   */
  @NonNull
  public final SlideStatusBarLayoutBinding statusBar;

  @NonNull
  public final ImageButton takePhotoBtn;

  @NonNull
  public final RecyclerView timeLapseSelectListView;

  @NonNull
  public final ConstraintLayout timeLapseSetLayout;

  /**
   * timelapseModeIv and timelapseModeTv pair an ImageView with a TextView. Each is looked up on
   * its own id, so either one alone can be absent and fail bind.
   */
  @NonNull
  public final ImageView timelapseModeIv;

  @NonNull
  public final TextView timelapseModeTv;

  @NonNull
  public final ConstraintLayout timelapseSubLayout;

  @NonNull
  public final ImageView videoModeIv;

  /**
   * video_mode_layout and video_sub_layout are separate ConstraintLayouts with separate ids, and
   * bind requires both.
   */
  @NonNull
  public final ConstraintLayout videoModeLayout;

  @NonNull
  public final TextView videoModeTv;

  @NonNull
  public final ConstraintLayout videoSubLayout;

  private ActivityMainAas01Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ABModeLayout, @NonNull ImageButton ABPointBtn,
      @NonNull ImageButton LeftTurnBtn, @NonNull ImageButton RightTurnBtn,
      @NonNull ConstraintLayout RockerControlLayout, @NonNull ImageView calibrationBtn,
      @NonNull ImageView cycleModeBtn, @NonNull Guideline guideline2,
      @NonNull LinearLayout linearLayout, @NonNull ImageView moreBtn,
      @NonNull ConstraintLayout operationBar, @NonNull ConstraintLayout progressLayout,
      @NonNull ImageView recordBtn, @NonNull RemainderPrograssBarView remainderProgressView,
      @NonNull ConstraintLayout remainderRootLayout,
      @NonNull LinearLayoutCompat remainderTextInfoLayout,
      @NonNull TextView remainingPhotosTitle, @NonNull TextView remainingPhotosValue,
      @NonNull TextView remainingTimeTitle, @NonNull TextView remainingTimeValue,
      @NonNull ImageView returnBtn, @NonNull SlideProgressBar slideProgressBar,
      @NonNull SlideStatusBarLayoutBinding statusBar, @NonNull ImageButton takePhotoBtn,
      @NonNull RecyclerView timeLapseSelectListView,
      @NonNull ConstraintLayout timeLapseSetLayout, @NonNull ImageView timelapseModeIv,
      @NonNull TextView timelapseModeTv, @NonNull ConstraintLayout timelapseSubLayout,
      @NonNull ImageView videoModeIv, @NonNull ConstraintLayout videoModeLayout,
      @NonNull TextView videoModeTv, @NonNull ConstraintLayout videoSubLayout) {
    this.rootView = rootView;
    this.ABModeLayout = ABModeLayout;
    this.ABPointBtn = ABPointBtn;
    this.LeftTurnBtn = LeftTurnBtn;
    this.RightTurnBtn = RightTurnBtn;
    this.RockerControlLayout = RockerControlLayout;
    this.calibrationBtn = calibrationBtn;
    this.cycleModeBtn = cycleModeBtn;
    this.guideline2 = guideline2;
    this.linearLayout = linearLayout;
    this.moreBtn = moreBtn;
    this.operationBar = operationBar;
    this.progressLayout = progressLayout;
    this.recordBtn = recordBtn;
    this.remainderProgressView = remainderProgressView;
    this.remainderRootLayout = remainderRootLayout;
    this.remainderTextInfoLayout = remainderTextInfoLayout;
    this.remainingPhotosTitle = remainingPhotosTitle;
    this.remainingPhotosValue = remainingPhotosValue;
    this.remainingTimeTitle = remainingTimeTitle;
    this.remainingTimeValue = remainingTimeValue;
    this.returnBtn = returnBtn;
    this.slideProgressBar = slideProgressBar;
    this.statusBar = statusBar;
    this.takePhotoBtn = takePhotoBtn;
    this.timeLapseSelectListView = timeLapseSelectListView;
    this.timeLapseSetLayout = timeLapseSetLayout;
    this.timelapseModeIv = timelapseModeIv;
    this.timelapseModeTv = timelapseModeTv;
    this.timelapseSubLayout = timelapseSubLayout;
    this.videoModeIv = videoModeIv;
    this.videoModeLayout = videoModeLayout;
    this.videoModeTv = videoModeTv;
    this.videoSubLayout = videoSubLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainAas01Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainAas01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns this layout's root, which bind needs, instead of
    // the parent. When attaching is requested, addView does it, and that requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main_aas01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainAas01Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ABMode_layout;
      // findChildViewById searches beneath rootView and returns null when nothing has the id. Its
      // generic result is cast to ConstraintLayout at this assignment.
      ConstraintLayout ABModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ABModeLayout == null) {
        break missingId;
      }

      // For example, if ABMode_layout is present but AB_point_btn is not, this check breaks with
      // id equal to R.id.AB_point_btn, and none of the later lookups run.
      id = R.id.AB_point_btn;
      ImageButton ABPointBtn = ViewBindings.findChildViewById(rootView, id);
      if (ABPointBtn == null) {
        break missingId;
      }

      id = R.id.Left_turn_btn;
      ImageButton LeftTurnBtn = ViewBindings.findChildViewById(rootView, id);
      if (LeftTurnBtn == null) {
        break missingId;
      }

      id = R.id.Right_turn_btn;
      ImageButton RightTurnBtn = ViewBindings.findChildViewById(rootView, id);
      if (RightTurnBtn == null) {
        break missingId;
      }

      id = R.id.RockerControl_layout;
      ConstraintLayout RockerControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (RockerControlLayout == null) {
        break missingId;
      }

      id = R.id.calibration_btn;
      ImageView calibrationBtn = ViewBindings.findChildViewById(rootView, id);
      if (calibrationBtn == null) {
        break missingId;
      }

      id = R.id.cycleMode_btn;
      ImageView cycleModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (cycleModeBtn == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // linearLayout is a plain LinearLayout. A LinearLayoutCompat placed under this id would
      // throw ClassCastException here rather than break.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.operation_bar;
      ConstraintLayout operationBar = ViewBindings.findChildViewById(rootView, id);
      if (operationBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.record_btn;
      ImageView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.remainderProgressView;
      // The cast to RemainderPrograssBarView happens at this assignment, so the layout must use
      // that class or a subclass under remainderProgressView.
      RemainderPrograssBarView remainderProgressView = ViewBindings.findChildViewById(rootView, id);
      if (remainderProgressView == null) {
        break missingId;
      }

      id = R.id.remainder_root_layout;
      ConstraintLayout remainderRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainderRootLayout == null) {
        break missingId;
      }

      id = R.id.remainderTextInfo_layout;
      LinearLayoutCompat remainderTextInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainderTextInfoLayout == null) {
        break missingId;
      }

      id = R.id.remaining_photos_title;
      TextView remainingPhotosTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainingPhotosTitle == null) {
        break missingId;
      }

      id = R.id.remaining_photos_value;
      TextView remainingPhotosValue = ViewBindings.findChildViewById(rootView, id);
      if (remainingPhotosValue == null) {
        break missingId;
      }

      id = R.id.remaining_time_title;
      TextView remainingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeTitle == null) {
        break missingId;
      }

      id = R.id.remaining_time_value;
      TextView remainingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeValue == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.slideProgressBar;
      SlideProgressBar slideProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (slideProgressBar == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // Looked up as a plain View because it is passed straight to
      // SlideStatusBarLayoutBinding.bind rather than stored.
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Any exception from the nested bind propagates out of
      // this method, and the takePhoto_btn check and later checks are not reached.
      SlideStatusBarLayoutBinding binding_statusBar = SlideStatusBarLayoutBinding.bind(statusBar);

      // id is reassigned after the nested bind, so a break from here on reports this layout's ids,
      // not the status bar's.
      id = R.id.takePhoto_btn;
      ImageButton takePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      id = R.id.timeLapseSelect_listView;
      RecyclerView timeLapseSelectListView = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseSelectListView == null) {
        break missingId;
      }

      // timeLapseSet_layout and timelapse_sub_layout use different casing. Each R.id constant must
      // be spelled exactly as the layout declares it.
      id = R.id.timeLapseSet_layout;
      ConstraintLayout timeLapseSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseSetLayout == null) {
        break missingId;
      }

      id = R.id.timelapseMode_iv;
      ImageView timelapseModeIv = ViewBindings.findChildViewById(rootView, id);
      if (timelapseModeIv == null) {
        break missingId;
      }

      id = R.id.timelapseMode_tv;
      TextView timelapseModeTv = ViewBindings.findChildViewById(rootView, id);
      if (timelapseModeTv == null) {
        break missingId;
      }

      id = R.id.timelapse_sub_layout;
      ConstraintLayout timelapseSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelapseSubLayout == null) {
        break missingId;
      }

      id = R.id.videoMode_iv;
      ImageView videoModeIv = ViewBindings.findChildViewById(rootView, id);
      if (videoModeIv == null) {
        break missingId;
      }

      id = R.id.video_mode_layout;
      ConstraintLayout videoModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoModeLayout == null) {
        break missingId;
      }

      id = R.id.videoMode_tv;
      TextView videoModeTv = ViewBindings.findChildViewById(rootView, id);
      if (videoModeTv == null) {
        break missingId;
      }

      id = R.id.video_sub_layout;
      ConstraintLayout videoSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoSubLayout == null) {
        break missingId;
      }

      // The root is cast only now, after all child lookups, so a non-ConstraintLayout root with
      // every child present still throws ClassCastException. Argument order must match the
      // constructor. Swapping two of the many ConstraintLayout, ImageView or TextView arguments
      // would still compile.
      return new ActivityMainAas01Binding((ConstraintLayout) rootView, ABModeLayout, ABPointBtn,
          LeftTurnBtn, RightTurnBtn, RockerControlLayout, calibrationBtn, cycleModeBtn, guideline2,
          linearLayout, moreBtn, operationBar, progressLayout, recordBtn, remainderProgressView,
          remainderRootLayout, remainderTextInfoLayout, remainingPhotosTitle, remainingPhotosValue,
          remainingTimeTitle, remainingTimeValue, returnBtn, slideProgressBar, binding_statusBar,
          takePhotoBtn, timeLapseSelectListView, timeLapseSetLayout, timelapseModeIv,
          timelapseModeTv, timelapseSubLayout, videoModeIv, videoModeLayout, videoModeTv,
          videoSubLayout);
    }
    // Only reached by a break, so id holds the first absent id in field order. getResourceName
    // gives its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
