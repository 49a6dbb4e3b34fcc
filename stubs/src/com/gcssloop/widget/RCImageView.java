// Stand-in for RCLayout's RCImageView (not served by any registry): a plain ImageView; its round
// corner attributes are not read.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
