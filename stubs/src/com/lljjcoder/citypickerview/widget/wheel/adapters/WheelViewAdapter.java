// Stand-in for citypickerview's wheel (not served by any registry); see ../WheelView.java.
package com.lljjcoder.citypickerview.widget.wheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
