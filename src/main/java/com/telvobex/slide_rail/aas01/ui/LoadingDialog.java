/*
 * Dialog in the CustomDialog style whose only settable content is the message line. show(width,
 * height) shows it first and then sizes its window in dp.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Window;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.databinding.LodingDialogLayoutBinding;

/**
 * Small waiting dialog: a spinning icon above one line of text (loding_dialog_layout).
 */
public class LoadingDialog extends Dialog {
    private final LodingDialogLayoutBinding binding;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        binding = LodingDialogLayoutBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LoadingDialog setMessage(String message) {
        binding.lodingText.setText(message);
        return this;
    }

    /**
     * Shows the dialog sized width x height dp.
     */
    public void show(int width, int height) {
        show();
        // The size is applied after show(). If the dialog has no window, it keeps its default
        // size.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(dp2px(width), dp2px(height));
        }
    }

    private int dp2px(int dp) {
        // Example: 100 dp on a screen with density 2.0 gives 200 px; any fractional part is
        // truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
