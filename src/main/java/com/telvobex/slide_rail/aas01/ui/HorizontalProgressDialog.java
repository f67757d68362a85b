/*
 * Dialog built on a generated view binding, which the constructor inflates once and this dialog
 * keeps. The static show sets the title text, the bar mode and cancelability, then shows the
 * dialog.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvobex.slide_rail.databinding.HorizontalProgressdialogLayoutBinding;

/**
 * Progress dialog on horizontal_progressdialog_layout: a title line above a horizontal bar with
 * its count and percent.
 */
public class HorizontalProgressDialog extends Dialog {
    private final HorizontalProgressdialogLayoutBinding binding;

    public HorizontalProgressDialog(Context context, int theme) {
        super(context, theme);
        // Inflated without a parent and set as the whole content view.
        binding = HorizontalProgressdialogLayoutBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
    }

    /**
     * Builds and shows the dialog, as ProgressDialog.show does. The layout has one text line, so
     * the message is shown there when no title is given. An indeterminate bar hides the count and
     * percent.
     */
    public static HorizontalProgressDialog show(Context context, int theme, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        HorizontalProgressDialog dialog = new HorizontalProgressDialog(context, theme);
        // Example: a null title with message "Uploading" shows "Uploading". When a title is given,
        // the message is not shown at all.
        dialog.binding.textTitle.setText(title != null ? title : message);
        dialog.binding.progress.setIndeterminate(indeterminate);
        dialog.binding.progressNumber.setVisibility(indeterminate ? View.GONE : View.VISIBLE);
        dialog.binding.progressPercent.setVisibility(indeterminate ? View.GONE : View.VISIBLE);
        // With cancelable false, the back key does not dismiss the dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
