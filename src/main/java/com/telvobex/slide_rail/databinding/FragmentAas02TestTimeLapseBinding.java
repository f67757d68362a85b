/*
 * Gives typed access to R.layout.fragment_aas02_test_time_lapse, whose root is a GridLayout full
 * of buttons. inflate builds the tree and bind resolves each button by id below that root in a
 * fixed order, throwing a NullPointerException naming the first absent id. The root is stored
 * twice, as rootView for getRoot and as the public constraintLayout field, so both return the same
 * object.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

/**
 * Implements ViewBinding with a GridLayout root; every field is final and set once through bind.
 */
public final class FragmentAas02TestTimeLapseBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final Button aPositionBtn;

  @NonNull
  public final Button bPositionBtn;

  @NonNull
  public final Button cPositionBtn;

  /**
   * Holds the root, not a child: bind assigns rootView here, so constraintLayout == getRoot() for
   * every holder.
   */
  @NonNull
  public final GridLayout constraintLayout;

  @NonNull
  public final Button dPositionBtn;

  @NonNull
  public final Button deletePositionBtn;

  @NonNull
  public final Button expIntervalBtn;

  @NonNull
  public final Button expTimeBtn;

  @NonNull
  public final Button lockBtn;

  @NonNull
  public final Button loopBtn;

  @NonNull
  public final Button pauseBtn;

  @NonNull
  public final Button photoBtn;

  @NonNull
  public final Button previewBtn;

  @NonNull
  public final Button rowBackBtn;

  @NonNull
  public final Button rowForwardBtn;

  @NonNull
  public final Button rowPositionBtn;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final Button stopBtn;

  @NonNull
  public final Button trackBackBtn;

  @NonNull
  public final Button trackForwardBtn;

  @NonNull
  public final Button trackPositionBtn;

  /**
   * Positional parameters of one type: the order here and in the call at the end of bind must stay
   * identical or fields will point at the wrong buttons without any compile error.
   */
  private FragmentAas02TestTimeLapseBinding(@NonNull GridLayout rootView,
      @NonNull Button aPositionBtn, @NonNull Button bPositionBtn, @NonNull Button cPositionBtn,
      @NonNull GridLayout constraintLayout, @NonNull Button dPositionBtn,
      @NonNull Button deletePositionBtn, @NonNull Button expIntervalBtn, @NonNull Button expTimeBtn,
      @NonNull Button lockBtn, @NonNull Button loopBtn, @NonNull Button pauseBtn,
      @NonNull Button photoBtn, @NonNull Button previewBtn, @NonNull Button rowBackBtn,
      @NonNull Button rowForwardBtn, @NonNull Button rowPositionBtn, @NonNull Button startBtn,
      @NonNull Button stopBtn, @NonNull Button trackBackBtn, @NonNull Button trackForwardBtn,
      @NonNull Button trackPositionBtn) {
    this.rootView = rootView;
    this.aPositionBtn = aPositionBtn;
    this.bPositionBtn = bPositionBtn;
    this.cPositionBtn = cPositionBtn;
    this.constraintLayout = constraintLayout;
    this.dPositionBtn = dPositionBtn;
    this.deletePositionBtn = deletePositionBtn;
    this.expIntervalBtn = expIntervalBtn;
    this.expTimeBtn = expTimeBtn;
    this.lockBtn = lockBtn;
    this.loopBtn = loopBtn;
    this.pauseBtn = pauseBtn;
    this.photoBtn = photoBtn;
    this.previewBtn = previewBtn;
    this.rowBackBtn = rowBackBtn;
    this.rowForwardBtn = rowForwardBtn;
    this.rowPositionBtn = rowPositionBtn;
    this.startBtn = startBtn;
    this.stopBtn = stopBtn;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
    this.trackPositionBtn = trackPositionBtn;
  }

  /**
   * Return type is GridLayout, matching the cast in bind; callers get the same instance as
   * constraintLayout.
   */
  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAas02TestTimeLapseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAas02TestTimeLapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attachment happens only through the addView below, and only when
    // asked; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_aas02_test_time_lapse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing button throws with the tree already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAas02TestTimeLapseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search id is set to the id being searched, so leaving the block by break leaves
    // the first missing button's id behind; with aPositionBtn present but bPositionBtn absent, id
    // is R.id.bPositionBtn.
    missingId: {
      id = R.id.aPositionBtn;
      // The generic result is cast on assignment, so a non-Button view under any of these ids
      // fails with ClassCastException during bind.
      Button aPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (aPositionBtn == null) {
        break missingId;
      }

      id = R.id.bPositionBtn;
      Button bPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (bPositionBtn == null) {
        break missingId;
      }

      id = R.id.cPositionBtn;
      Button cPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (cPositionBtn == null) {
        break missingId;
      }

      // No findChildViewById call here: that helper searches only below its argument and never
      // returns the argument itself, so the root is taken directly. Without a lookup this step
      // cannot break, and id is left at R.id.cPositionBtn until the next line overwrites it; a
      // non-GridLayout root fails here with ClassCastException once the first three buttons are
      // found.
      GridLayout constraintLayout = (GridLayout) rootView;

      id = R.id.dPositionBtn;
      Button dPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (dPositionBtn == null) {
        break missingId;
      }

      id = R.id.deletePositionBtn;
      Button deletePositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (deletePositionBtn == null) {
        break missingId;
      }

      id = R.id.expIntervalBtn;
      Button expIntervalBtn = ViewBindings.findChildViewById(rootView, id);
      if (expIntervalBtn == null) {
        break missingId;
      }

      id = R.id.expTimeBtn;
      Button expTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (expTimeBtn == null) {
        break missingId;
      }

      id = R.id.lockBtn;
      Button lockBtn = ViewBindings.findChildViewById(rootView, id);
      if (lockBtn == null) {
        break missingId;
      }

      id = R.id.loopBtn;
      Button loopBtn = ViewBindings.findChildViewById(rootView, id);
      if (loopBtn == null) {
        break missingId;
      }

      id = R.id.pauseBtn;
      Button pauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.photoBtn;
      Button photoBtn = ViewBindings.findChildViewById(rootView, id);
      if (photoBtn == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      Button previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.rowBackBtn;
      Button rowBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (rowBackBtn == null) {
        break missingId;
      }

      id = R.id.rowForwardBtn;
      Button rowForwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (rowForwardBtn == null) {
        break missingId;
      }

      id = R.id.rowPositionBtn;
      Button rowPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (rowPositionBtn == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.stopBtn;
      Button stopBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBtn == null) {
        break missingId;
      }

      id = R.id.trackBackBtn;
      Button trackBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackBackBtn == null) {
        break missingId;
      }

      id = R.id.trackForwardBtn;
      Button trackForwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackForwardBtn == null) {
        break missingId;
      }

      // Final lookup; after it succeeds no break is possible.
      id = R.id.trackPositionBtn;
      Button trackPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackPositionBtn == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and constraintLayout
      // receive the same object.
      return new FragmentAas02TestTimeLapseBinding((GridLayout) rootView, aPositionBtn,
          bPositionBtn, cPositionBtn, constraintLayout, dPositionBtn, deletePositionBtn,
          expIntervalBtn, expTimeBtn, lockBtn, loopBtn, pauseBtn, photoBtn, previewBtn, rowBackBtn,
          rowForwardBtn, rowPositionBtn, startBtn, stopBtn, trackBackBtn, trackForwardBtn,
          trackPositionBtn);
    }
    // getResourceName gives text shaped like package:id/entry, e.g. ending in :id/previewBtn when
    // that button was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
