/*
 * Binds a ConstraintLayout-rooted layout holding a delete ImageView, two RecyclerViews and two
 * Guidelines. inflate creates the tree and bind resolves each child by id. bind throws for the
 * first id it cannot find and otherwise returns a binding whose five fields are all set.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class LayoutDotAndOpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteSpotBtn;

  @NonNull
  public final RecyclerView dotRecyclerView;

  /**
   * Guidelines count as required views too: if one is removed from the layout, bind throws even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline guidelineV33;

  @NonNull
  public final Guideline guidelineV67;

  @NonNull
  public final RecyclerView operationRecyclerView;

  /**
   * Private; bind is the only caller and supplies a non-null view for each parameter.
   */
  private LayoutDotAndOpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteSpotBtn, @NonNull RecyclerView dotRecyclerView,
      @NonNull Guideline guidelineV33, @NonNull Guideline guidelineV67,
      @NonNull RecyclerView operationRecyclerView) {
    this.rootView = rootView;
    this.deleteSpotBtn = deleteSpotBtn;
    this.dotRecyclerView = dotRecyclerView;
    this.guidelineV33 = guidelineV33;
    this.guidelineV67 = guidelineV67;
    this.operationRecyclerView = operationRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDotAndOpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDotAndOpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's root rather than the parent; any
    // attaching is done by the addView below.
    View root = inflater.inflate(R.layout.layout_dot_and_op, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDotAndOpBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still set
    // to that lookup's id.
    missingId: {
      id = R.id.deleteSpotBtn;
      ImageView deleteSpotBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteSpotBtn == null) {
        break missingId;
      }

      id = R.id.dotRecyclerView;
      RecyclerView dotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dotRecyclerView == null) {
        break missingId;
      }

      id = R.id.guideline_v_33;
      Guideline guidelineV33 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV33 == null) {
        break missingId;
      }

      id = R.id.guideline_v_67;
      Guideline guidelineV67 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV67 == null) {
        break missingId;
      }

      id = R.id.operationRecyclerView;
      RecyclerView operationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (operationRecyclerView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; if it is not, this throws
      // ClassCastException, not the missing-view error.
      return new LayoutDotAndOpBinding((ConstraintLayout) rootView, deleteSpotBtn, dotRecyclerView,
          guidelineV33, guidelineV67, operationRecyclerView);
    }
    // Resolves the id to its package:type/entry name; a missing dotRecyclerView is reported with a
    // name ending in id/dotRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
