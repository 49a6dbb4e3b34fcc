// Stand-in for MPAndroidChart (see ../charts/LineChart.java): the legend, on or off.
package com.github.mikephil.charting.components;

/**
 * Extends Description here; in MPAndroidChart, Legend and Description each extend ComponentBase.
 */
public class Legend extends Description {
}
