// Stand-in for Android-PickerView (see ../view/TimePickerView.java).
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface ISelectTimeCallback {
    void onTimeSelectChanged(Date date);
}
