// Stand-in for Kongzue DialogV3 (not served by any registry); see v3/TipDialog.java.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
