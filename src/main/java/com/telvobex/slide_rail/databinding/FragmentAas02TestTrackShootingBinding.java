/*
 * Wraps an inflated GridLayout screen and hands out typed references to its seventeen Buttons and
 * to the root itself. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated view to bind. Both paths end in bind, which resolves each child by ID
 * and only then calls the private constructor. The resulting object holds only final references,
 * fixed at bind time. A missing child, or a root that is not a GridLayout, makes construction fail
 * instead of producing a partly filled binding.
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

public final class FragmentAas02TestTrackShootingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the layout's top
   * view.
   */
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final Button aPositionBtn;

  @NonNull
  public final Button bPositionBtn;

  @NonNull
  public final Button cPositionBtn;

  /**
   * Not a separate child: bind fills it with the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final GridLayout constraintLayout;

  @NonNull
  public final Button dPositionBtn;

  @NonNull
  public final Button deletePositionBtn;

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
  public final Button trackBackBtn;

  @NonNull
  public final Button trackForwardBtn;

  @NonNull
  public final Button trackPositionBtn;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null on a
   * constructed instance.
   */
  private FragmentAas02TestTrackShootingBinding(@NonNull GridLayout rootView,
      @NonNull Button aPositionBtn, @NonNull Button bPositionBtn, @NonNull Button cPositionBtn,
      @NonNull GridLayout constraintLayout, @NonNull Button dPositionBtn,
      @NonNull Button deletePositionBtn, @NonNull Button lockBtn, @NonNull Button loopBtn,
      @NonNull Button pauseBtn, @NonNull Button photoBtn, @NonNull Button previewBtn,
      @NonNull Button rowBackBtn, @NonNull Button rowForwardBtn, @NonNull Button rowPositionBtn,
      @NonNull Button startBtn, @NonNull Button trackBackBtn, @NonNull Button trackForwardBtn,
      @NonNull Button trackPositionBtn) {
    this.rootView = rootView;
    this.aPositionBtn = aPositionBtn;
    this.bPositionBtn = bPositionBtn;
    this.cPositionBtn = cPositionBtn;
    this.constraintLayout = constraintLayout;
    this.dPositionBtn = dPositionBtn;
    this.deletePositionBtn = deletePositionBtn;
    this.lockBtn = lockBtn;
    this.loopBtn = loopBtn;
    this.pauseBtn = pauseBtn;
    this.photoBtn = photoBtn;
    this.previewBtn = previewBtn;
    this.rowBackBtn = rowBackBtn;
    this.rowForwardBtn = rowForwardBtn;
    this.rowPositionBtn = rowPositionBtn;
    this.startBtn = startBtn;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
    this.trackPositionBtn = trackPositionBtn;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAas02TestTrackShootingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attaching is done by hand afterwards; passing
   * parent still lets the inflater build layout params for the root. When attachToParent is true
   * the parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentAas02TestTrackShootingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_aas02_test_track_shooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so a missing child is reported only once the root already
    // sits in the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these IDs, for example a view inflated elsewhere; the root
   * must be a GridLayout.
   */
  @NonNull
  public static FragmentAas02TestTrackShootingBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource ID.
    int id;
    // Each step stores the ID in id before the lookup, so when a break leaves the block, id names
    // the child that was missing. For example, if aPositionBtn and bPositionBtn are found but
    // cPositionBtn is absent, the message names cPositionBtn and nothing after it is searched.
    missingId: {
      id = R.id.aPositionBtn;
      // findChildViewById searches the root's descendants, not the root itself. The result is cast
      // to the type of the variable it is assigned to, so a view with this ID but another class
      // fails with ClassCastException.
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

      // Taken from the root rather than looked up, so this cast runs after the first three
      // lookups. A root that is not a GridLayout fails here with ClassCastException rather than
      // with a missing-ID error.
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

      id = R.id.trackPositionBtn;
      Button trackPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackPositionBtn == null) {
        break missingId;
      }

      // The root is cast again for the private field; it already passed the same cast above, so
      // this cast cannot fail at this point.
      return new FragmentAas02TestTrackShootingBinding((GridLayout) rootView, aPositionBtn,
          bPositionBtn, cPositionBtn, constraintLayout, dPositionBtn, deletePositionBtn, lockBtn,
          loopBtn, pauseBtn, photoBtn, previewBtn, rowBackBtn, rowForwardBtn, rowPositionBtn,
          startBtn, trackBackBtn, trackForwardBtn, trackPositionBtn);
    }
    // Reached only through a break; id still holds the last ID tried, which getResourceName turns
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are signalled with NullPointerException, so callers that want to handle a
    // mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
