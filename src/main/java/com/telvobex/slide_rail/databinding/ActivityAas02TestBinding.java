/*
 * Holds typed references to the sendBtn Button and the timeTv TextView of a layout whose root must
 * be a ConstraintLayout. Inflating goes through bind, which resolves the two ids in turn and
 * throws with the name of the first absent one.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class ActivityAas02TestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final TextView timeTv;

  private ActivityAas02TestBinding(@NonNull ConstraintLayout rootView, @NonNull Button sendBtn,
      @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.sendBtn = sendBtn;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAas02TestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAas02TestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards if asked, so bind always receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.activity_aas02_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAas02TestBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.sendBtn;
      // The result is cast to Button at this assignment. A view with this id but of another type
      // throws ClassCastException instead of breaking out.
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The root is cast here. A root that is not a ConstraintLayout throws ClassCastException
      // even after both children were found.
      return new ActivityAas02TestBinding((ConstraintLayout) rootView, sendBtn, timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
