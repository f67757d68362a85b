/*
 * Gives typed access to the view_countdown layout: two TextViews, remainNum and remainTime, each
 * paired with an icon ImageView. inflate builds the tree and passes the root to bind. bind looks
 * up the four children and constructs the holder only when all of them resolve. A missing child
 * stops the lookup at once and raises NullPointerException naming its resource id.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ViewCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remainNum;

  @NonNull
  public final ImageView remainNumIcon;

  @NonNull
  public final TextView remainTime;

  @NonNull
  public final ImageView remainTimeIcon;

  /**
   * Only bind calls this. The arguments alternate between TextView and ImageView, so swapping a
   * text with an icon would fail to compile, but swapping remainNum with remainTime would not.
   */
  private ViewCountdownBinding(@NonNull LinearLayout rootView, @NonNull TextView remainNum,
      @NonNull ImageView remainNumIcon, @NonNull TextView remainTime,
      @NonNull ImageView remainTimeIcon) {
    this.rootView = rootView;
    this.remainNum = remainNum;
    this.remainNumIcon = remainNumIcon;
    this.remainTime = remainTime;
    this.remainTimeIcon = remainTimeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned View as the layout root instead of parent. parent only
    // supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.view_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountdownBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The local's declared type adds a cast. A view with this id that is not a TextView throws
      // ClassCastException instead of the missing-view error.
      id = R.id.remainNum;
      TextView remainNum = ViewBindings.findChildViewById(rootView, id);
      if (remainNum == null) {
        break missingId;
      }

      id = R.id.remainNumIcon;
      ImageView remainNumIcon = ViewBindings.findChildViewById(rootView, id);
      if (remainNumIcon == null) {
        break missingId;
      }

      id = R.id.remainTime;
      TextView remainTime = ViewBindings.findChildViewById(rootView, id);
      if (remainTime == null) {
        break missingId;
      }

      id = R.id.remainTimeIcon;
      ImageView remainTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewCountdownBinding((LinearLayout) rootView, remainNum, remainNumIcon,
          remainTime, remainTimeIcon);
    }
    // Only a break reaches this line, with id set to the failed lookup; a missing remainTimeIcon
    // gives a message ending in id/remainTimeIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
