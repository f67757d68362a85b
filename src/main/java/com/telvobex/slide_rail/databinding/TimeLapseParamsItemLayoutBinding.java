/*
 * Binds time_lapse_params_item_layout, a ConstraintLayout with an EditText and two TextViews under
 * the shared timeLapse_params ids. bind checks the edit, title and unit ids in that order and
 * builds the binding only when all three resolve with the right types. The two sibling bindings
 * reuse these ids with a Spinner or a TextView for the edit view, so a root must be bound by the
 * class of the layout it came from.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class TimeLapseParamsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText timeLapseParamsEditTv;

  @NonNull
  public final TextView timeLapseParamsTitleTv;

  @NonNull
  public final TextView timeLapseParamsUnitTv;

  private TimeLapseParamsItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText timeLapseParamsEditTv, @NonNull TextView timeLapseParamsTitleTv,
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
  public static TimeLapseParamsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no LayoutParams from its layout_* attributes until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLapseParamsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_lapse_params_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseParamsItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      id = R.id.timeLapse_params_edit_tv;
      // The lookup's result is cast to EditText. A Spinner or a plain TextView under this id
      // throws ClassCastException instead of returning null.
      EditText timeLapseParamsEditTv = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast last. A non-ConstraintLayout root with all three ids present still fails,
      // but here with ClassCastException rather than NullPointerException.
      return new TimeLapseParamsItemLayoutBinding((ConstraintLayout) rootView,
          timeLapseParamsEditTv, timeLapseParamsTitleTv, timeLapseParamsUnitTv);
    }
    // Example: a root missing only timeLapse_params_unit_tv passes the first two checks, and the
    // message then names the unit id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
