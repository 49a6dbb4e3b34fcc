// Stand-in for Android-PickerView's TimePickerView (not served by any registry): a dialog with a
// wheel for each field switched on (year, month, day, hour, minute, second), set to the given
// date; OK reports the date picked.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Dialog dialog;
    private final LinearLayout container;

    public TimePickerView(Context context, OnTimeSelectListener listener, ISelectTimeCallback changeListener,
                          boolean[] type, Calendar date) {
        Calendar picked = (Calendar) date.clone();
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            int field = FIELDS[i];
            NumberPicker wheel = new NumberPicker(context);
            // Years run 1970 to 2100 here, where the library defaults to 1900 to 2100. Day bounds
            // are fixed when the picker is built, while the library redoes them when the month or
            // year changes.
            wheel.setMinValue(field == Calendar.YEAR ? 1970 : picked.getActualMinimum(field) + (field == Calendar.MONTH ? 1 : 0));
            wheel.setMaxValue(field == Calendar.YEAR ? 2100 : picked.getActualMaximum(field) + (field == Calendar.MONTH ? 1 : 0));
            wheel.setValue(picked.get(field) + (field == Calendar.MONTH ? 1 : 0));
            wheel.setOnValueChangedListener((p, oldVal, newVal) -> {
                picked.set(field, newVal - (field == Calendar.MONTH ? 1 : 0));
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(picked.getTime());
                }
            });
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(wheels);
        // There is only a confirm button; the library also has a cancel button.
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onTimeSelect(picked.getTime(), v);
        });
        container.addView(ok);
        dialog.setContentView(container);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }
}
