// Stand-in for Kongzue DialogV3's TipDialog (not served by any registry): a real Android dialog
// with the message, shown and dismissed as called; show() dismisses it after the tip time.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

public class TipDialog {
    public enum TYPE { SUCCESS, ERROR, WARNING }

    protected final AppCompatActivity activity;
    protected String message = "";
    private boolean cancelable;
    private OnDismissListener onDismissListener;
    private int tipTime = 1500;
    private AlertDialog dialog;

    protected TipDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static TipDialog build(AppCompatActivity activity) {
        return new TipDialog(activity);
    }

    /**
     * type is ignored, so no icon is shown; Kongzue's TipDialog shows a success, error or warning
     * icon by type.
     */
    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog tip = build(activity).setMessage(message);
        tip.show();
        return tip;
    }

    public TipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public TipDialog setTipTime(int tipTime) {
        this.tipTime = tipTime;
        return this;
    }

    public void showNoAutoDismiss() {
        activity.runOnUiThread(() -> {
            dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable).create();
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
            dialog.show();
        });
    }

    public void show() {
        showNoAutoDismiss();
        new Handler(Looper.getMainLooper()).postDelayed(this::doDismiss, tipTime);
    }

    public void doDismiss() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
