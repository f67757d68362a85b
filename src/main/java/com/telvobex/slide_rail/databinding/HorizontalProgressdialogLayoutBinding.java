/*
 * Gives typed access to the four views of horizontal_progressdialog_layout under a
 * ConstraintLayout root: a ProgressBar and three TextViews. inflate builds the layout and hands
 * its root to bind. bind looks up progress, progress_number, progress_percent and text_title in
 * that order and throws on the first one that is missing, so a returned binding always has every
 * field set.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class HorizontalProgressdialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressPercent;

  @NonNull
  public final TextView textTitle;

  /**
   * The constructor is private, so bind is the only code that can create an instance, and only
   * after all four lookups succeed.
   */
  private HorizontalProgressdialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView progressNumber,
      @NonNull TextView progressPercent, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressNumber = progressNumber;
    this.progressPercent = progressPercent;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalProgressdialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and attached by hand afterwards, so bind receives the layout
   * root rather than the parent. If attachToParent is true with a null parent, the call fails at
   * addView.
   */
  @NonNull
  public static HorizontalProgressdialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_progressdialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalProgressdialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error below.
    int id;
    // The resource ids are snake_case (progress_number) while the fields are camelCase
    // (progressNumber). The error below reports the resource name, not the field name.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree passed to bind is not a
      // ConstraintLayout.
      return new HorizontalProgressdialogLayoutBinding((ConstraintLayout) rootView, progress,
          progressNumber, progressPercent, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
