/*
 * Binds simple_options_listview_layout and exposes its ListView SimpleOptionsListView and the
 * ConstraintLayout root. Both inflate overloads end in bind, so the same lookup and failure rules
 * apply whether the tree was just inflated or already existed.
 */
package com.telvobex.slide_rail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.slide_rail.R;

public final class SimpleOptionsListviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView SimpleOptionsListView;

  private SimpleOptionsListviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView SimpleOptionsListView) {
    this.rootView = rootView;
    this.SimpleOptionsListView = SimpleOptionsListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleOptionsListviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleOptionsListviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_options_listview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleOptionsListviewLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still set to the missing view.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView. Passing the ListView itself as the root
      // therefore does not satisfy this lookup and leads to the missing-view exception.
      id = R.id.SimpleOptionsListView;
      ListView SimpleOptionsListView = ViewBindings.findChildViewById(rootView, id);
      if (SimpleOptionsListView == null) {
        break missingId;
      }

      return new SimpleOptionsListviewLayoutBinding((ConstraintLayout) rootView,
          SimpleOptionsListView);
    }
    // getResourceName turns the numeric id into package:type/entry text, so the message reads as a
    // name ending in id/SimpleOptionsListView rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
