/*
 * Gives typed access to the controls of R.layout.fragment_aas02_test_host, whose LinearLayout root
 * holds buttons, EditText inputs, TextView outputs and a GridLayout. inflate creates the tree and
 * bind resolves every child by id below the root in one fixed order, stopping at the first absent
 * one and throwing a NullPointerException with its resource name. A successful bind fills every
 * public field through the private constructor, and all fields are final, so a holder stays tied
 * to one view tree; a fresh tree needs a new holder.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the public fields are
 * the only other way into the tree.
 */
public final class FragmentAas02TestHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aPositionBtn;

  @NonNull
  public final Button bPositionBtn;

  @NonNull
  public final Button checkUpgradeBtn;

  @NonNull
  public final EditText cmdIntervalEt;

  @NonNull
  public final EditText cmdIntervalLongEt;

  /**
   * Despite its name this field is a GridLayout, and here it is a descendant located by id, not
   * the LinearLayout root returned by getRoot.
   */
  @NonNull
  public final GridLayout constraintLayout;

  @NonNull
  public final Button deletePositionBtn;

  @NonNull
  public final Button getDeviceInfoBtn;

  @NonNull
  public final Button lockBtn;

  @NonNull
  public final Button loopBtn;

  @NonNull
  public final Button pauseBtn;

  @NonNull
  public final Button photoBtn;

  @NonNull
  public final Button queryTimelapseRunningModeBtn;

  @NonNull
  public final Button requestUpgradeBtn;

  @NonNull
  public final Button rowBackBtn;

  @NonNull
  public final Button rowForwardBtn;

  @NonNull
  public final Button rowPositionBtn;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final EditText sendIntervalEt;

  @NonNull
  public final Button sendLongUpdateBtn;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final Button stopBtn;

  @NonNull
  public final Button syncBtn;

  @NonNull
  public final EditText timeEt;

  @NonNull
  public final EditText timeLongEt;

  @NonNull
  public final TextView timeLongUpdateTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final Button trackBackBtn;

  @NonNull
  public final Button trackForwardBtn;

  @NonNull
  public final Button trackPositionBtn;

  /**
   * Arguments are positional and most share the type Button, so their order must match the call in
   * bind exactly; a swap still compiles but wires a field to the wrong control.
   */
  private FragmentAas02TestHostBinding(@NonNull LinearLayout rootView, @NonNull Button aPositionBtn,
      @NonNull Button bPositionBtn, @NonNull Button checkUpgradeBtn,
      @NonNull EditText cmdIntervalEt, @NonNull EditText cmdIntervalLongEt,
      @NonNull GridLayout constraintLayout, @NonNull Button deletePositionBtn,
      @NonNull Button getDeviceInfoBtn, @NonNull Button lockBtn, @NonNull Button loopBtn,
      @NonNull Button pauseBtn, @NonNull Button photoBtn,
      @NonNull Button queryTimelapseRunningModeBtn, @NonNull Button requestUpgradeBtn,
      @NonNull Button rowBackBtn, @NonNull Button rowForwardBtn, @NonNull Button rowPositionBtn,
      @NonNull Button sendBtn, @NonNull EditText sendIntervalEt, @NonNull Button sendLongUpdateBtn,
      @NonNull Button startBtn, @NonNull Button stopBtn, @NonNull Button syncBtn,
      @NonNull EditText timeEt, @NonNull EditText timeLongEt, @NonNull TextView timeLongUpdateTv,
      @NonNull TextView timeTv, @NonNull Button trackBackBtn, @NonNull Button trackForwardBtn,
      @NonNull Button trackPositionBtn) {
    this.rootView = rootView;
    this.aPositionBtn = aPositionBtn;
    this.bPositionBtn = bPositionBtn;
    this.checkUpgradeBtn = checkUpgradeBtn;
    this.cmdIntervalEt = cmdIntervalEt;
    this.cmdIntervalLongEt = cmdIntervalLongEt;
    this.constraintLayout = constraintLayout;
    this.deletePositionBtn = deletePositionBtn;
    this.getDeviceInfoBtn = getDeviceInfoBtn;
    this.lockBtn = lockBtn;
    this.loopBtn = loopBtn;
    this.pauseBtn = pauseBtn;
    this.photoBtn = photoBtn;
    this.queryTimelapseRunningModeBtn = queryTimelapseRunningModeBtn;
    this.requestUpgradeBtn = requestUpgradeBtn;
    this.rowBackBtn = rowBackBtn;
    this.rowForwardBtn = rowForwardBtn;
    this.rowPositionBtn = rowPositionBtn;
    this.sendBtn = sendBtn;
    this.sendIntervalEt = sendIntervalEt;
    this.sendLongUpdateBtn = sendLongUpdateBtn;
    this.startBtn = startBtn;
    this.stopBtn = stopBtn;
    this.syncBtn = syncBtn;
    this.timeEt = timeEt;
    this.timeLongEt = timeLongEt;
    this.timeLongUpdateTv = timeLongUpdateTv;
    this.timeTv = timeTv;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
    this.trackPositionBtn = trackPositionBtn;
  }

  /**
   * Returns the LinearLayout given to bind, not a new inflation, so every call yields the same
   * tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAas02TestHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, leaving the root
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAas02TestHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so the parent only lends
    // layout params during inflation and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_aas02_test_host, parent, false);
    // Attaching requires a non-null parent; callers passing true must supply a container.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids; findChildViewById searches only
   * below rootView, so the root itself is never matched.
   */
  @NonNull
  public static FragmentAas02TestHostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so when a break leaves this block it names
    // the first view that came back null; a tree lacking both syncBtn and timeTv reports syncBtn,
    // because syncBtn is searched first.
    missingId: {
      id = R.id.aPositionBtn;
      Button aPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (aPositionBtn == null) {
        break missingId;
      }

      id = R.id.bPositionBtn;
      Button bPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (bPositionBtn == null) {
        break missingId;
      }

      id = R.id.checkUpgradeBtn;
      Button checkUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.cmdIntervalEt;
      // The generic result is cast on assignment, so a view with this id that is not an EditText
      // makes bind fail with ClassCastException rather than the missing-view error.
      EditText cmdIntervalEt = ViewBindings.findChildViewById(rootView, id);
      if (cmdIntervalEt == null) {
        break missingId;
      }

      id = R.id.cmdIntervalLongEt;
      EditText cmdIntervalLongEt = ViewBindings.findChildViewById(rootView, id);
      if (cmdIntervalLongEt == null) {
        break missingId;
      }

      // Found by id like the buttons, unlike the time-lapse binding where this name holds the root
      // itself; removing this GridLayout from the layout makes bind throw here.
      id = R.id.constraintLayout;
      GridLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.deletePositionBtn;
      Button deletePositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (deletePositionBtn == null) {
        break missingId;
      }

      id = R.id.getDeviceInfoBtn;
      Button getDeviceInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (getDeviceInfoBtn == null) {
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

      id = R.id.queryTimelapseRunningModeBtn;
      Button queryTimelapseRunningModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (queryTimelapseRunningModeBtn == null) {
        break missingId;
      }

      id = R.id.requestUpgradeBtn;
      Button requestUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestUpgradeBtn == null) {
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

      id = R.id.sendBtn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.sendIntervalEt;
      EditText sendIntervalEt = ViewBindings.findChildViewById(rootView, id);
      if (sendIntervalEt == null) {
        break missingId;
      }

      id = R.id.sendLongUpdateBtn;
      Button sendLongUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendLongUpdateBtn == null) {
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

      id = R.id.syncBtn;
      Button syncBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncBtn == null) {
        break missingId;
      }

      id = R.id.timeEt;
      EditText timeEt = ViewBindings.findChildViewById(rootView, id);
      if (timeEt == null) {
        break missingId;
      }

      id = R.id.timeLongEt;
      EditText timeLongEt = ViewBindings.findChildViewById(rootView, id);
      if (timeLongEt == null) {
        break missingId;
      }

      id = R.id.timeLongUpdateTv;
      // Any TextView subclass, EditText included, passes this typed assignment.
      TextView timeLongUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLongUpdateTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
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

      // Last lookup: once trackPositionBtn is found no break can follow and the holder is built.
      id = R.id.trackPositionBtn;
      Button trackPositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackPositionBtn == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the LinearLayout cast means a layout
      // with a different root type throws ClassCastException here after every lookup has
      // succeeded.
      return new FragmentAas02TestHostBinding((LinearLayout) rootView, aPositionBtn, bPositionBtn,
          checkUpgradeBtn, cmdIntervalEt, cmdIntervalLongEt, constraintLayout, deletePositionBtn,
          getDeviceInfoBtn, lockBtn, loopBtn, pauseBtn, photoBtn, queryTimelapseRunningModeBtn,
          requestUpgradeBtn, rowBackBtn, rowForwardBtn, rowPositionBtn, sendBtn, sendIntervalEt,
          sendLongUpdateBtn, startBtn, stopBtn, syncBtn, timeEt, timeLongEt, timeLongUpdateTv,
          timeTv, trackBackBtn, trackForwardBtn, trackPositionBtn);
    }
    // getResourceName turns the int id into text of the form package:id/entry, so a missing
    // timeLongUpdateTv yields a message ending in :id/timeLongUpdateTv.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown explicitly and reports a layout that lacks a required
    // view, not a null dereference in this code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
