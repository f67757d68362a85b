/*
 * Gives typed access to the video_mode_item_layout layout. Both inflate overloads build the tree
 * from R.layout.video_mode_item_layout and pass its root to bind. bind finds four children: an
 * ImageView and a TextView for timelapseMode, and the same pair for videoMode. It builds the
 * holder only when all four are found, so every instance has each final field set. getRoot returns
 * the same ConstraintLayout that bind received.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class VideoModeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView timelapseModeIv;

  @NonNull
  public final TextView timelapseModeTv;

  @NonNull
  public final ImageView videoModeIv;

  @NonNull
  public final TextView videoModeTv;

  /**
   * Only bind calls this, after all four lookups have succeeded, so no field is ever null.
   */
  private VideoModeItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView timelapseModeIv, @NonNull TextView timelapseModeTv,
      @NonNull ImageView videoModeIv, @NonNull TextView videoModeTv) {
    this.rootView = rootView;
    this.timelapseModeIv = timelapseModeIv;
    this.timelapseModeTv = timelapseModeTv;
    this.videoModeIv = videoModeIv;
    this.videoModeTv = videoModeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoModeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent but told not to attach. The root then gets layout params suited
   * to parent, and the inflater returns the root itself rather than parent. Attaching is done
   * below with addView. A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static VideoModeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_mode_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoModeItemLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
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

      id = R.id.videoMode_iv;
      ImageView videoModeIv = ViewBindings.findChildViewById(rootView, id);
      if (videoModeIv == null) {
        break missingId;
      }

      id = R.id.videoMode_tv;
      TextView videoModeTv = ViewBindings.findChildViewById(rootView, id);
      if (videoModeTv == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VideoModeItemLayoutBinding((ConstraintLayout) rootView, timelapseModeIv,
          timelapseModeTv, videoModeIv, videoModeTv);
    }
    // Only a break reaches this line, so id holds the lookup that failed. A missing videoMode_iv
    // gives a message ending in its qualified resource name, package:id/videoMode_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
