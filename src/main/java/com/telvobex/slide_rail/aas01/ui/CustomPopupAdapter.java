/*
 * Adapts a list of icon-and-label entries for an AdapterView. Each row is inflated from
 * custom_popup_item, and its two child views are cached in a holder stored on the row's tag.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvobex.slide_rail.R;

import java.util.List;

public class CustomPopupAdapter extends BaseAdapter {


    /**
     * Held by reference, so changes to the list show only after notifyDataSetChanged.
     */
    private final List<CustomPopupData> list;

    public CustomPopupAdapter(List<CustomPopupData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the label's string resource id as the row id, so entries with the same label share
        // an id.
        return list.get(i).getTextId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CustomPopupData item = (CustomPopupData) getItem(i);

        ViewHold viewHold;
        // A recycled row already carries its holder in its tag, so the view lookups run once per
        // inflated row and only the icon and text are rebound.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_popup_item, null);
            viewHold = new ViewHold();
            viewHold.imageView = view.findViewById(R.id.poppup_icon);
            viewHold.textView = view.findViewById(R.id.poppup_funcation_name);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.imageView.setImageResource(item.getImageId());
        viewHold.textView.setText(item.getTextId());


        return view;
    }

    static class ViewHold {
        ImageView imageView;
        TextView textView;

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
