// Stand-in for MPAndroidChart (not served by any registry); see ../charts/LineChart.java.
package com.github.mikephil.charting.animation;

public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;
}
