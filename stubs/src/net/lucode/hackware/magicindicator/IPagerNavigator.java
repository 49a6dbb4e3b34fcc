// Stand-in for MagicIndicator (see MagicIndicator.java): what lays out the tabs.
package net.lucode.hackware.magicindicator;

import android.view.View;

public interface IPagerNavigator {
    View getView();

    void onPageSelected(int index);
}
