/*
 * Shows a small dialog with a numeric text field, a unit label and a confirm button, and reports
 * the typed text to a callback when the dialog closes. The constructors build the dialog once.
 * setOnItemClick ties the callback to dismissal, and showPopupView and dismissPopupView open and
 * close the dialog.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvobex.slide_rail.R;

/**
 * description: 创建显示的View
 */
public class CustomLapseTimeSetView {

    private static final String Tag = "CoustomTotalTimeSetView";
    private AlertDialog alertDialog;
    private EditText editText;
    private Button confirmButton;

    private TextView unit_tv;
    private PopupWindow popupWindow;
    private View rootView;


    CustomLapseTimeSetView(Context context,boolean isRead) {
        rootView = LayoutInflater.from(context).inflate(R.layout.interval_input_layout, null);
        alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog2).setView(rootView).create();

        editText = rootView.findViewById(R.id.editTextNumber);
        unit_tv = rootView.findViewById(R.id.time_unit);
        // With isRead true a leading minus sign is allowed; with false only digits are. setFilters
        // then installs DecimalInputFilter as the only input filter.
        if (isRead) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        unit_tv.setText("s");


        confirmButton = rootView.findViewById(R.id.confirm_button);
        InputFilter[] filters = {new DecimalInputFilter()};
        editText.setFilters(filters);
        // Confirm only dismisses. The value is delivered by the dismiss listener, so closing by
        // back also reports the text.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }


    /**
     * Works like the two-argument constructor, but replaces the default "s" label with unitStr.
     */
    CustomLapseTimeSetView(Context context, String unitStr,boolean isRead) {
        this(context,isRead);
        if (unit_tv != null) {
            unit_tv.setText(unitStr);
        }
    }

    /**
     * 弹框关闭时回调输入的值
     * @param onItemClickCallback
     */
    public void setOnItemClick(final OnItemClickCallback onItemClickCallback) {

            // Replaces any earlier dismiss listener. Empty text is not reported; any other text
            // goes to the callback as a raw string, e.g. "12", with no parsing.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (onItemClickCallback != null) {
                        String value = editText.getText().toString();
                        if (value != null) {
                            if (!"".equals(value)) {
                                if (onItemClickCallback != null && value != null) {
                                    onItemClickCallback.onItemClick(value);
                                }
                            }
                        }


                    }
                }
            });
    }


    /**
     * 显示输入弹框
     *
     * @param parent 未使用
     */
    public void showPopupView(View parent) {
            // The field is not cleared here, so reopening the dialog shows the previous text.
            alertDialog.show();
    }

    public void dismissPopupView() {
        alertDialog.dismiss();
    }

    /**
     * 自定义监听器，接口回调，点击事件
     */
    public interface OnItemClickCallback {
        void onItemClick(String value);
    }

}
