// Stand-in for MagicIndicator's CommonNavigator (see ../../MagicIndicator.java): lays out the
// adapter's title views in a scrolling row, with its indicator under them, and tells each title
// whether it is the selected page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends HorizontalScrollView implements IPagerNavigator {
    private final LinearLayout column;
    private final LinearLayout titles;
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    private CommonNavigatorAdapter adapter;

    public CommonNavigator(Context context) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titles = new LinearLayout(context);
        column.addView(titles);
        addView(column);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        titleViews.clear();
        while (column.getChildCount() > 1) {
            column.removeViewAt(1);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titleViews.add(title);
            titles.addView((View) title);
        }
        IPagerIndicator indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            column.addView((View) indicator);
        }
        onPageSelected(0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPageSelected(int index) {
        // Only the titles hear of the selection: the indicator is never told and the row never
        // scrolls. MagicIndicator's CommonNavigator also moves its indicator and scrolls the
        // selected tab into view.
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == index) {
                titleViews.get(i).onSelected(i, titleViews.size());
            } else {
                titleViews.get(i).onDeselected(i, titleViews.size());
            }
        }
    }
}
