/*
 * Builds, shows and hides the app's dialogs for screen code, keeping most of them in fields so
 * later calls can reshow or dismiss the same instance. The loading and reconnect dialogs are built
 * once and reshown until destroyDialog clears them. The calibration prompt is rebuilt after each
 * dismissal. The confirmation, stop-time-lapse and version dialogs are built anew on every call.
 * Button presses go out through an OnClickCallback passed with each call. Key events from most
 * dialogs go to the one OnDialogKeyCallback held in a field, which is read when the key arrives,
 * so it may be set before or after a dialog is built.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.tools.AppTool;

public class DialogUtils {
    private AlertDialog calibrationDialog;
    private LoadingDialog calibrationWaitDialog;
    private LoadingDialog syncWaitingDialog;
    private AlertDialog stopTimeLapseDialog;
    private AlertDialog reconnectDialog;
    private LoadingDialog waitingDialog;
    /**
     * Created lazily by getProgressDialog and not touched by destroyDialog, so one instance lives
     * as long as this object.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by every key listener below and read at key time, so replacing it also changes the
     * handler of dialogs already built.
     */
    private OnDialogKeyCallback onDialogKeyCallback;

    /**
     * The first call builds the dialog with that call's Context and message; later calls reshow
     * the same instance, so a different Context passed later is not used.
     */
    public void showCalibrationWaitDialog(Context context) {
        if (calibrationWaitDialog == null) {
            calibrationWaitDialog = new LoadingDialog(context).setMessage(context.getString(R.string.自动校准中));
            calibrationWaitDialog.setCancelable(false);
            calibrationWaitDialog.setCanceledOnTouchOutside(false);
            calibrationWaitDialog.show(180,180);
            calibrationWaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Forwards only back-key events that are not auto-repeats, and a plain press
                    // gives both its down and its up event. Returning false leaves the dialog's
                    // own handling in place, and setCancelable(false) keeps back from closing it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (onDialogKeyCallback != null) {
                            onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
                        }
                    }
                    return false;
                }
            });
        } else {
            if (calibrationWaitDialog != null) {
                calibrationWaitDialog.show(180,180);
            }
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps no reference, so the dismiss methods and
     * destroyDialog cannot reach it. With no key listener and setCancelable(false), only its two
     * buttons close it.
     */
    public void showCalibrationConfirmationDialog(Context context, boolean isOnlyLevel1, OnClickCallback onClickCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout3, null);
        //创建AlertDialog
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(view).setCancelable(false).show();

        TextView text_title3 = view.findViewById(R.id.text_title3);
        TextView textMsg = view.findViewById(R.id.textMsg);
        Button confirm_button = view.findViewById(R.id.confirm_button);
        Button cancel_button = view.findViewById(R.id.cancel_button);

        text_title3.setText(R.string.自动校准);
        textMsg.setText(R.string.请确认当前是否校准);
        confirm_button.setText(android.R.string.ok);
        cancel_button.setText(android.R.string.cancel);

        confirm_button.setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.onConfirmed();
            }
            alertDialog.dismiss();
        });
        cancel_button.setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.onCancel();
            }
            alertDialog.dismiss();
        });
    }

    /**
     * Does nothing while calibrationDialog is shown. Its buttons and keys close it through
     * dismissCalibrationDialog, so the next call builds a new dialog with its new callback.
     */
    public void showCalibrationDialog(Context context, OnClickCallback onClickCallback) {
        Log.d("DialogUtils", "showCalibrationDialog: " + calibrationDialog);
        if (calibrationDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout3, null);
            //创建AlertDialog
            calibrationDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(view).setCancelable(false).create();
            TextView text_title3 = view.findViewById(R.id.text_title3);
            ImageView text_title_icon = view.findViewById(R.id.text_title_icon);
            TextView textMsg = view.findViewById(R.id.textMsg);
            Button confirm_button = view.findViewById(R.id.confirm_button);
            Button cancel_button = view.findViewById(R.id.cancel_button);

            text_title3.setText(R.string.自动校准);
            text_title_icon.setImageResource(R.mipmap.dialog_calibration_icon);
            textMsg.setText(R.string.请先校准);
            confirm_button.setText(android.R.string.ok);
            cancel_button.setText(android.R.string.cancel);

            confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallback != null) {
                        onClickCallback.onConfirmed();
                    }
                    dismissCalibrationDialog();
                }
            });
            // Runs for every key event, down and up alike, but only acts when onDialogKeyCallback
            // is set; the first such event then closes the prompt. With no callback set, keys are
            // ignored and setCancelable(false) keeps back from closing it.
            calibrationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (onDialogKeyCallback != null) {
                        onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
                        dismissCalibrationDialog();
                    }
                    return false;
                }
            });

            // Cancel reports onClose here, not onCancel as in the confirmation and stop dialogs.
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallback != null) {
                        onClickCallback.onClose();
                    }
                    dismissCalibrationDialog();
                }
            });
            if (calibrationDialog != null && !calibrationDialog.isShowing()) {
                Log.d("DialogUtils", "showCalibrationDialog: show");
                calibrationDialog.show();
            }
        }
    }

    /**
     * Each call builds and stores a new dialog in the field, so dismissStopTimeLapseDialog and
     * destroyDialog reach only the latest one.
     */
    public void showStopTimeLapseDialog(Context context, OnClickCallback onClickCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout3, null);
        //创建AlertDialog
        stopTimeLapseDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setView(view).setCancelable(false).show();
        TextView text_title3 = view.findViewById(R.id.text_title3);
        ImageView text_title_icon = view.findViewById(R.id.text_title_icon);
        TextView textMsg = view.findViewById(R.id.textMsg);
        Button confirm_button = view.findViewById(R.id.confirm_button);
        Button cancel_button = view.findViewById(R.id.cancel_button);

        text_title3.setText(R.string.警告);
        // Resource id 0 leaves the title ImageView with no image.
        text_title_icon.setImageResource(0);
        textMsg.setText(R.string.此操作将关闭延时拍摄);
        confirm_button.setText(android.R.string.ok);
        cancel_button.setText(android.R.string.cancel);

        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onConfirmed();
                }
                stopTimeLapseDialog.dismiss();
            }
        });
        cancel_button.setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.onCancel();
            }
            stopTimeLapseDialog.dismiss();
        });
        // Keys are forwarded but do not dismiss, unlike the calibration prompt; closing is left to
        // the buttons or to the key callback's own code.
        stopTimeLapseDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (onDialogKeyCallback != null) {
                onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
            }
            return false;
        });
        stopTimeLapseDialog.show();
    }

    /**
     * Built once and later reshown, like the other waiting dialogs; destroyDialog is the only
     * method that clears it.
     */
    public void showSyncWaitingDialog(Context context) {
        if (syncWaitingDialog == null) {
            syncWaitingDialog = new LoadingDialog(context).setMessage(context.getResources().getString(R.string.数据同步中));
            syncWaitingDialog.setCancelable(false);
            syncWaitingDialog.setCanceledOnTouchOutside(false);
            syncWaitingDialog.show(180,180);
            syncWaitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (onDialogKeyCallback != null) {
                        onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
                    }
                    return false;
                }
            });
        } else {
            syncWaitingDialog.show(180,180);
        }
    }

    /**
     * The message takes effect only when the dialog is built. For example, showWaitingDialog(ctx,
     * "A") followed by showWaitingDialog(ctx, "B") while "A" exists reshows "A".
     */
    public void showWaitingDialog(Context context, String message) {
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog(context).setMessage(message);
            waitingDialog.setCancelable(false);
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.show(180,180);
            waitingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (onDialogKeyCallback != null) {
                    onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
                }
                return false;
            });
        }else {
            waitingDialog.show(180,180);
        }
    }

    /**
     * Clears the field only when the dialog was showing, so the next showWaitingDialog builds a
     * new one with its new message. A hidden instance is kept and reshown with its old text.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
        }
    }

    /**
     * Keeps the instance so the next show call reuses it, as do the stop-time-lapse,
     * calibration-wait and disconnect dismiss methods below.
     */
    public void dismissSyncWaitingDialog() {
        if (syncWaitingDialog != null) {
            if (syncWaitingDialog.isShowing()) {
                syncWaitingDialog.dismiss();
            }
        }
    }

    public void dismissStopTimeLapseDialog() {
        if (stopTimeLapseDialog != null) {
            if (stopTimeLapseDialog.isShowing()) {
                stopTimeLapseDialog.dismiss();
            }
        }
    }

    public void dismissCalibrationWaitDialog() {
        if (calibrationWaitDialog != null) {
            if (calibrationWaitDialog.isShowing()) {
                calibrationWaitDialog.dismiss();
            }
        }
    }

    /**
     * Dismisses whether or not the prompt is showing, and always clears the field so
     * showCalibrationDialog builds afresh.
     */
    public void dismissCalibrationDialog() {
        if (calibrationDialog != null) {
            calibrationDialog.dismiss();
            calibrationDialog = null;
        }
    }

    public void dismissDisConnectDialog() {
        if (reconnectDialog != null) {
            if (reconnectDialog.isShowing()) {
                reconnectDialog.dismiss();
            }
        }
    }

    /**
     * Built once. Later calls reshow the stored dialog with the listeners from the first call, so
     * a different onClickCallback passed later is never called. Neither button dismisses it; the
     * caller closes it with dismissDisConnectDialog.
     */
    public void showDisConnectDialog(Context context, OnClickCallback onClickCallback) {
        if (reconnectDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bluetooth_reconnected_layout, null);
            //创建AlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_tran).setView(view);
            builder.setCancelable(false);
            reconnectDialog = builder.show();
            TextView reConnected_btn = view.findViewById(R.id.reConnected_btn);
            ImageView return_btn = view.findViewById(R.id.return_btn);
            reConnected_btn.setOnClickListener(v -> {
                if (onClickCallback != null) {
                    onClickCallback.onConfirmed();
                }
            });
            return_btn.setOnClickListener(v -> {
                if (onClickCallback != null) {
                    onClickCallback.onClose();
                }
            });

            reconnectDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (onDialogKeyCallback != null) {
                    onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
                }
                return false;
            });
        } else {
            reconnectDialog.show();
        }

    }

    /**
     * Built anew on each call and not stored. It keeps the builder's default cancelable setting,
     * so back can close it when the key listener returns false.
     */
    public void showAPPVersionDialog(Context context) {
        AlertDialog.Builder aboutAppDialog = new AlertDialog.Builder(context, R.style.CustomDialog);
        aboutAppDialog.setView(R.layout.login_about_app);
        final AlertDialog alertDialog = aboutAppDialog.create();
        // findViewById comes after show() because a layout given to setView by id is inflated as
        // the dialog is created for display.
        alertDialog.show();
        TextView versionNameTv = alertDialog.findViewById(R.id.banben);
        versionNameTv.setText(String.format("%s:%s", context.getString(R.string.版本号), AppTool.getVerName(context)));

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A key closes it only when a callback is set; with none, the event falls through
                // to the dialog's default handling.
                if (onDialogKeyCallback != null) {
                    onDialogKeyCallback.onKeyCallback(dialog, keyCode, event);
                    alertDialog.dismiss();
                }

                return false;
            }
        });
    }


    /**
     * Lazily builds one horizontal progress dialog with max 100 and returns it unshown. The caller
     * shows it and sets progress in 0..100, and later calls return the same instance, ignoring
     * their Context.
     */
    public ProgressDialog getProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Upgrading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式水平进度条
            progressDialog.setCancelable(false);//设置进度是否可以按退回键取消
            progressDialog.setMax(100);
        }
        return progressDialog;
    }

    public void setOnDialogKeyCallback(OnDialogKeyCallback onDialogKeyCallback) {
        this.onDialogKeyCallback = onDialogKeyCallback;
    }

    /**
     * Dismisses and clears every stored dialog except progressDialog, calling dismiss whether or
     * not each is showing. Afterwards each show method builds a new instance bound to the Context
     * it is given.
     */
    public void destroyDialog() {
        if (calibrationDialog != null) {
            calibrationDialog.dismiss();
            calibrationDialog = null;
        }
        if (calibrationWaitDialog != null) {
            calibrationWaitDialog.dismiss();
            calibrationWaitDialog = null;
        }
        if (stopTimeLapseDialog != null) {
            stopTimeLapseDialog.dismiss();
            stopTimeLapseDialog = null;
        }
        if (syncWaitingDialog != null) {
            syncWaitingDialog.dismiss();
            syncWaitingDialog = null;
        }
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Receives raw key events, down and up, from most dialogs here; the dialog argument tells
     * which one sent it.
     */
    public interface OnDialogKeyCallback {
        void onKeyCallback(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    /**
     * onConfirmed comes from every confirm and reconnect button. onCancel comes only from the
     * confirmation and stop-time-lapse cancel buttons, and onClose from the calibration prompt's
     * cancel and the reconnect dialog's return button.
     */
    public interface OnClickCallback {
        void onConfirmed();

        void onCancel();

        void onClose();
    }
}
