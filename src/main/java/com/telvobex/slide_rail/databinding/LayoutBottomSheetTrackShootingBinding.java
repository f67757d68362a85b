/*
 * Binds the track-shooting bottom-sheet layout, whose root is a LinearLayout, to thirteen typed
 * child views. Either inflate overload creates the tree and passes the root to bind. bind finds
 * each view by id and throws naming the first id it cannot find. Otherwise it builds the binding
 * through the private constructor. Minutes and seconds come from two NumberPickers, and the center
 * view is held only as a plain View.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class LayoutBottomSheetTrackShootingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, set once by the constructor from a successful lookup and never
   * null afterwards.
   */
  @NonNull
  public final Button cancelBtn;

  /**
   * Typed only as View, so bind accepts any widget under this id; the layout fails binding only if
   * the id is absent.
   */
  @NonNull
  public final View center;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView frameTitle;

  @NonNull
  public final NumberPicker minNumberPicker;

  @NonNull
  public final TextView pickerTitle;

  @NonNull
  public final RelativeLayout runTimeLayout;

  @NonNull
  public final TextView runTimeTitle;

  @NonNull
  public final TextView runTimeValue;

  @NonNull
  public final NumberPicker secNumberPicker;

  @NonNull
  public final RelativeLayout stopTimeLayout;

  @NonNull
  public final TextView stopTimeTitle;

  @NonNull
  public final TextView stopTimeValue;

  /**
   * Parameter order must match the argument order in bind, because several parameters share a type
   * and a swap would compile without error.
   */
  private LayoutBottomSheetTrackShootingBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBtn, @NonNull View center, @NonNull Button confirmBtn,
      @NonNull TextView frameTitle, @NonNull NumberPicker minNumberPicker,
      @NonNull TextView pickerTitle, @NonNull RelativeLayout runTimeLayout,
      @NonNull TextView runTimeTitle, @NonNull TextView runTimeValue,
      @NonNull NumberPicker secNumberPicker, @NonNull RelativeLayout stopTimeLayout,
      @NonNull TextView stopTimeTitle, @NonNull TextView stopTimeValue) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.center = center;
    this.confirmBtn = confirmBtn;
    this.frameTitle = frameTitle;
    this.minNumberPicker = minNumberPicker;
    this.pickerTitle = pickerTitle;
    this.runTimeLayout = runTimeLayout;
    this.runTimeTitle = runTimeTitle;
    this.runTimeValue = runTimeValue;
    this.secNumberPicker = secNumberPicker;
    this.stopTimeLayout = stopTimeLayout;
    this.stopTimeTitle = stopTimeTitle;
    this.stopTimeValue = stopTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetTrackShootingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is not in any
    // view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetTrackShootingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_track_shooting, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetTrackShootingBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.center;
      // Any View subclass satisfies this assignment, so only absence of the id is caught here.
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.frameTitle;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.minNumberPicker;
      NumberPicker minNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (minNumberPicker == null) {
        break missingId;
      }

      id = R.id.pickerTitle;
      TextView pickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitle == null) {
        break missingId;
      }

      id = R.id.runTimeLayout;
      RelativeLayout runTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (runTimeLayout == null) {
        break missingId;
      }

      id = R.id.runTimeTitle;
      TextView runTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (runTimeTitle == null) {
        break missingId;
      }

      id = R.id.runTimeValue;
      TextView runTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (runTimeValue == null) {
        break missingId;
      }

      id = R.id.secNumberPicker;
      NumberPicker secNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (secNumberPicker == null) {
        break missingId;
      }

      id = R.id.stopTimeLayout;
      RelativeLayout stopTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeLayout == null) {
        break missingId;
      }

      id = R.id.stopTimeTitle;
      TextView stopTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeTitle == null) {
        break missingId;
      }

      id = R.id.stopTimeValue;
      TextView stopTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (stopTimeValue == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups returned non-null; the cast needs the root to be a
      // LinearLayout.
      return new LayoutBottomSheetTrackShootingBinding((LinearLayout) rootView, cancelBtn, center,
          confirmBtn, frameTitle, minNumberPicker, pickerTitle, runTimeLayout, runTimeTitle,
          runTimeValue, secNumberPicker, stopTimeLayout, stopTimeTitle, stopTimeValue);
    }
    // getResourceName gives the package:type/entry form, so the message shows which id the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
