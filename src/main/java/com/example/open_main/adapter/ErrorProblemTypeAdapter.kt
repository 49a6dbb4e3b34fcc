/*
 * Feeds a MagicIndicator navigator with one custom title per Dautm entry, each showing the entry's
 * name and a marker view. No separate indicator is drawn. Instead, the marker is visible only on
 * the selected title and grows or shrinks with the swipe offsets. A tap first moves
 * fragmentContainerHelper to that page and then notifies indicatorSelectListener. mDataList,
 * fragmentContainerHelper and the listener must all be assigned before the navigator asks for a
 * count or the user taps.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.example.common.util.UIUtils
import com.example.main.R
import com.example.open_main.bean.Dautm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ErrorProblemTypeAdapter : CommonNavigatorAdapter() {
    /**
     * This is lateinit, so a tap before setOnIndicatorSelectListener has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var indicatorSelectListener: IndicatorSelectListener
    lateinit var fragmentContainerHelper: FragmentContainerHelper

    lateinit var mDataList: List<Dautm>//需要用到的数据

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }

    override fun getCount(): Int {
        // Reading mDataList before it is assigned throws, so assign it before attaching this
        // adapter.
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = CommonPagerTitleView(context)
        // Each title is one third of UIUtils.getWindowWidth() wide, so three titles fill that
        // width.
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            UIUtils.getWindowWidth()/3,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val customLayout = LayoutInflater.from(context).inflate(R.layout.item_exercise_indicator, null)
        simplePagerTitleView.setContentView(customLayout, params)
        val titleName = simplePagerTitleView.findViewById<TextView>(R.id.title_name)
        val titleImg = simplePagerTitleView.findViewById<View>(R.id.title_img)
        titleName.text = mDataList[index].name
        simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener{
            override fun onSelected(index: Int, totalCount: Int) {
                titleImg.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleImg.visibility = View.GONE
            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) { //scaleX ,scaleY : 0.8--->1.3
                // At enterPercent 0.5 the scale is 0.8 + 0.5 × 0.5 = 1.05.
                val scale = 0.8f + (1.3f - 0.8f) * enterPercent
                titleImg.scaleX = scale
                titleImg.scaleY = scale
            }

            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) { //scaleX ,scaleY : 1.3--->0.8
                // At leavePercent 0.4 the scale is 1.3 − 0.5 × 0.4 = 1.1.
                val scale = 1.3f + (0.8f - 1.3f) * leavePercent
                titleImg.scaleX = scale
                titleImg.scaleY = scale
            }
        })
        simplePagerTitleView.setOnClickListener {
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        // Returning null draws no indicator line, and the marker view inside each title shows the
        // selection instead.
        return null
    }
}
