/*
 * Binds a small ConstraintLayout-rooted layout to three children: textView10, typed as a
 * LinearLayout, and two ImageButtons, trackBackBtn and trackForwardBtn. inflate creates the tree
 * and bind looks up the three ids in order. bind throws for the first missing id, so a returned
 * binding always has all three fields set.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class LayoutTrackMoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a LinearLayout; bind assigns whatever view carries this id to that type.
   */
  @NonNull
  public final LinearLayout textView10;

  @NonNull
  public final ImageButton trackBackBtn;

  @NonNull
  public final ImageButton trackForwardBtn;

  /**
   * Private, so a binding can only come from bind after every lookup succeeded.
   */
  private LayoutTrackMoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout textView10, @NonNull ImageButton trackBackBtn,
      @NonNull ImageButton trackForwardBtn) {
    this.rootView = rootView;
    this.textView10 = textView10;
    this.trackBackBtn = trackBackBtn;
    this.trackForwardBtn = trackForwardBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; attaching, if asked for,
    // happens separately below.
    View root = inflater.inflate(R.layout.layout_track_move, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackMoveBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the id that was not found, for the message below.
    missingId: {
      id = R.id.textView10;
      LinearLayout textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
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

      // The root must itself be a ConstraintLayout or this cast throws.
      return new LayoutTrackMoveBinding((ConstraintLayout) rootView, textView10, trackBackBtn,
          trackForwardBtn);
    }
    // Converts the id to its package:type/entry name so the exception names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
