/*
 * Binds time_lapse_params_item_layout1, a ConstraintLayout holding a Spinner and two TextViews.
 * The same three ids also appear in TimeLapseParamsItemLayoutBinding and
 * TimeLapseParamsItemLayout2Binding, where the edit id is an EditText or a TextView instead.
 * Because of that, each binding class matches only its own layout. inflate creates the tree, and
 * bind resolves and type-checks the children.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class TimeLapseParamsItemLayout1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner timeLapseParamsEditTv;

  @NonNull
  public final TextView timeLapseParamsTitleTv;

  @NonNull
  public final TextView timeLapseParamsUnitTv;

  private TimeLapseParamsItemLayout1Binding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner timeLapseParamsEditTv, @NonNull TextView timeLapseParamsTitleTv,
      @NonNull TextView timeLapseParamsUnitTv) {
    this.rootView = rootView;
    this.timeLapseParamsEditTv = timeLapseParamsEditTv;
    this.timeLapseParamsTitleTv = timeLapseParamsTitleTv;
    this.timeLapseParamsUnitTv = timeLapseParamsUnitTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLapseParamsItemLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapseParamsItemLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed per class. A root inflated from time_lapse_params_item_layout
    // would fail at the first lookup, since its edit id is an EditText and not a Spinner.
    View root = inflater.inflate(R.layout.time_lapse_params_item_layout1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseParamsItemLayout1Binding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      id = R.id.timeLapse_params_edit_tv;
      // In this layout the id must resolve to a Spinner. The cast from the generic lookup throws
      // ClassCastException if a TextView or EditText holds this id.
      Spinner timeLapseParamsEditTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseParamsEditTv == null) {
        break missingId;
      }

      id = R.id.timeLapse_params_title_tv;
      TextView timeLapseParamsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseParamsTitleTv == null) {
        break missingId;
      }

      id = R.id.timeLapse_params_unit_tv;
      TextView timeLapseParamsUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseParamsUnitTv == null) {
        break missingId;
      }

      // Only rootView is cast here. The three children were already type-checked by their typed
      // assignments above.
      return new TimeLapseParamsItemLayout1Binding((ConstraintLayout) rootView,
          timeLapseParamsEditTv, timeLapseParamsTitleTv, timeLapseParamsUnitTv);
    }
    // The exception names only the first missing view. If both title and unit are absent, the
    // message ends with timeLapse_params_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
