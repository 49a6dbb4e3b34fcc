// Stand-in for Kongzue DialogV3's WaitDialog (see TipDialog.java): the one wait dialog open at a
// time, which dismiss() closes.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {
    private static WaitDialog current;

    private WaitDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static WaitDialog build(AppCompatActivity activity) {
        current = new WaitDialog(activity);
        return current;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
        }
    }
}
