// Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): a dialog with
// one wheel of the options given; OK reports the position picked.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    public void show() {
        NumberPicker wheel = new NumberPicker(context);
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels come from toString only; the library prefers
            // IPickerViewData.getPickerViewText.
            names[i] = String.valueOf(options.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(names.length - 1, 0));
        wheel.setDisplayedValues(names.length > 0 ? names : null);
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
        // The second and third positions are always reported as 0, unlike the library's linked
        // extra wheels.
        new AlertDialog.Builder(context).setView(wheel).setNegativeButton("取消", null)
            .setPositiveButton("确定", (d, which) -> listener.onOptionsSelect(wheel.getValue(), 0, 0, wheel)).show();
    }
}
