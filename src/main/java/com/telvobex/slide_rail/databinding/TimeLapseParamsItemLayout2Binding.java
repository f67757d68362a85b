/*
 * Binds time_lapse_params_item_layout2 and looks up only the edit and title ids, both as
 * TextViews, under a ConstraintLayout root. Since EditText extends TextView, these lookups also
 * accept a tree whose edit id is an EditText, and the unit id is ignored. Only the id checks and
 * the root cast constrain which layout is accepted.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class TimeLapseParamsItemLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timeLapseParamsEditTv;

  @NonNull
  public final TextView timeLapseParamsTitleTv;

  private TimeLapseParamsItemLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView timeLapseParamsEditTv, @NonNull TextView timeLapseParamsTitleTv) {
    this.rootView = rootView;
    this.timeLapseParamsEditTv = timeLapseParamsEditTv;
    this.timeLapseParamsTitleTv = timeLapseParamsTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLapseParamsItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapseParamsItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_lapse_params_item_layout2, parent, false);
    // attachToParent needs a non-null parent; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseParamsItemLayout2Binding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      id = R.id.timeLapse_params_edit_tv;
      // Typed as TextView, so any TextView subclass with this id is accepted, while a Spinner with
      // this id throws ClassCastException.
      TextView timeLapseParamsEditTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseParamsEditTv == null) {
        break missingId;
      }

      id = R.id.timeLapse_params_title_tv;
      TextView timeLapseParamsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseParamsTitleTv == null) {
        break missingId;
      }

      // The binding is built only after both lookups succeed, so both public fields are always
      // non-null on a returned instance.
      return new TimeLapseParamsItemLayout2Binding((ConstraintLayout) rootView,
          timeLapseParamsEditTv, timeLapseParamsTitleTv);
    }
    // Example: a root lacking timeLapse_params_edit_tv fails before the title is checked, and the
    // message names the edit id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
