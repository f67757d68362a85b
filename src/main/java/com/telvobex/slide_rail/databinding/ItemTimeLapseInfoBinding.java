/*
 * Gives typed access to the three TextViews of item_time_lapse_info (photoNumberTv, positionTv and
 * timeTv) under a LinearLayout root. inflate builds the layout and passes its root to bind. bind
 * checks each id in that order and throws on the first missing one, so every returned binding has
 * all three views.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ItemTimeLapseInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView photoNumberTv;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final TextView timeTv;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after every
   * lookup has succeeded.
   */
  private ItemTimeLapseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView photoNumberTv, @NonNull TextView positionTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.photoNumberTv = photoNumberTv;
    this.positionTv = positionTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeLapseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached, so bind receives the layout root instead of the parent
   * that an attaching inflate would return. If attachToParent is true, parent must not be null.
   */
  @NonNull
  public static ItemTimeLapseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_time_lapse_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeLapseInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // If positionTv and timeTv are both missing, the error names positionTv, because lookups stop
    // at the first failure.
    missingId: {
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

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout bindings nearby, this one casts the root to LinearLayout. A
      // root of any other type throws ClassCastException.
      return new ItemTimeLapseInfoBinding((LinearLayout) rootView, photoNumberTv, positionTv,
          timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
