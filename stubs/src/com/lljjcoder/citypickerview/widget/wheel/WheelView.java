// Stand-in for citypickerview's WheelView (not served by any registry): a NumberPicker that shows
// its adapter's items; currentItem is the one picked.
package com.lljjcoder.citypickerview.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.lljjcoder.citypickerview.widget.wheel.adapters.WheelViewAdapter;

/**
 * A NumberPicker here, where citypickerview's WheelView is its own scrolling View; an adapter with
 * no items still shows one blank row.
 */
public class WheelView extends NumberPicker {
    private WheelViewAdapter adapter;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    /** The wheel's top, middle and bottom shading: this plain wheel has none. */
    public void setShadowColor(int start, int middle, int end) {
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        String[] items = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            items[i] = adapter.getItemText(i).toString();
        }
        if (count == 0) {
            items[0] = "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(0);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onChanged(this, oldVal, newVal));
    }
}
