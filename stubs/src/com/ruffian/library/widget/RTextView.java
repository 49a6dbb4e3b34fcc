// Stand-in for RWidgetHelper's RTextView (not served by any registry): a plain TextView; its
// shape and state attributes are not read.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {
    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
