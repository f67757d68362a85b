/*
 * A Dialog subclass that adds no behaviour; each constructor passes its context, theme or cancel
 * settings straight to the matching Dialog constructor.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomizeAlertDailog extends Dialog {
    public CustomizeAlertDailog(Context context) {
        super(context);
    }

    public CustomizeAlertDailog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomizeAlertDailog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
