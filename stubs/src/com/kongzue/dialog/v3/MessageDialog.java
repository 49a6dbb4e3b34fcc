// Stand-in for Kongzue DialogV3's MessageDialog (see TipDialog.java): a real Android dialog with
// the message.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

public class MessageDialog {
    private final AppCompatActivity activity;
    private String message = "";
    private AlertDialog dialog;

    private MessageDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static MessageDialog build(AppCompatActivity activity) {
        return new MessageDialog(activity);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity).setMessage(message).show();
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
