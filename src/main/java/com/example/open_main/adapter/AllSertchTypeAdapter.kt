/*
 * Supplies the tab title views for a MagicIndicator CommonNavigator, one tab for each entry of
 * mDataList, each built from a custom layout that shows the entry's name and an image. When a tab
 * is selected or deselected, the text colour, the fake-bold flag and the image's visibility
 * change. While the pager scrolls, the image scales with the scroll progress. A tab click first
 * passes the index to fragmentContainerHelper and then to indicatorSelectListener, so all three
 * lateinit fields must be assigned before the navigator asks for a count or a tab is clicked.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.example.main.R
import com.example.open_main.bean.Dautm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Every field below is lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class AllSertchTypeAdapter : CommonNavigatorAdapter() {
    lateinit var mDataList: List<Dautm>
    lateinit var fragmentContainerHelper: FragmentContainerHelper
    lateinit var indicatorSelectListener: IndicatorSelectListener
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(context)
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val custom_layout =
            LayoutInflater.from(context).inflate(R.layout.item_exercise_indicator, null)
        titleView.setContentView(custom_layout, layoutParams)
        val title_name = titleView.findViewById<TextView>(R.id.title_name)
        val title_img = titleView.findViewById<View>(R.id.title_img)

        title_name.text = mDataList.get(index).name
        titleView.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // The selected and deselected states each use a fixed ARGB colour int, written
                    // as negative hex literals.
                    title_name.setTextColor(-0xbb5901)
                    title_name.paint.isFakeBoldText = true
                    title_img.visibility = View.VISIBLE
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    title_name.setTextColor(-0xcccccd)
                    title_name.paint.isFakeBoldText = false
                    title_img.visibility = View.GONE
                }

                // The indicator image scales between 0.8 and 1.3 while paging
                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                    // The scale shrinks as the tab is left: leavePercent 0 gives 1.3, 0.5 gives
                    // 1.05 and 1 gives 0.8.
                    title_img.setScaleX(1.3f + (0.8f - 1.3f) * leavePercent)
                    title_img.setScaleY(1.3f + (0.8f - 1.3f) * leavePercent)
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                    // This mirrors onLeave, growing from 0.8 at enterPercent 0 through 1.05 at 0.5
                    // to 1.3 at 1.
                    title_img.setScaleX(0.8f + (1.3f - 0.8f) * enterPercent)
                    title_img.setScaleY(0.8f + (1.3f - 0.8f) * enterPercent)
                }

            }
        titleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The helper updates the indicator's selected position before the listener reacts
                // to the same index.
                fragmentContainerHelper.handlePageSelected(index)
                indicatorSelectListener.onIndicatorSelect(index)
            }
        })
        return titleView
    }

    /**
     * Returning null means no indicator is drawn under the tabs, so selection shows only through
     * the title views.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
