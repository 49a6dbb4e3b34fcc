/*
 * Feeds MagicIndicator's CommonNavigator with one custom title view per Dautm entry and no
 * indicator strip. Each title styles itself on select and deselect, and scales its image while the
 * pager is swiped. A tap moves the FragmentContainerHelper and notifies the listener so the pager
 * can follow. mDataList, fragmentContainerHelper and indicatorSelectListener are lateinit. They
 * must be set before the navigator asks for the count or a title is tapped, otherwise Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.main.R
import com.example.open_main.bean.Dautm
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ExerciseTypeAdapter : CommonNavigatorAdapter() {
    lateinit var mDataList: List<Dautm>
    lateinit var fragmentContainerHelper: FragmentContainerHelper

    //监听器
    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }

    lateinit var indicatorSelectListener: IndicatorSelectListener

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView: CommonPagerTitleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.item_exercise_indicator)
        // title_name and title_img are looked up once and captured by the listener below.
        val titleText: TextView = titleView.findViewById<View>(R.id.title_name) as TextView
        val titleImg = titleView.findViewById<View>(R.id.title_img)
        titleText.text = mDataList[index].name
        titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // The hex literal exceeds Int range, so it is a Long and needs toInt() to become
                // an ARGB color.
                titleText.setTextColor(0xFF333333.toInt())
                titleText.paint.isFakeBoldText = true
                titleText.textSize = 17F
                titleImg.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(0xFF999999.toInt())
                titleText.textSize = 13F
                titleText.paint.isFakeBoldText = false
                titleImg.visibility = View.GONE
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                // enterPercent runs from 0 to 1, giving scale 0.8 to 1.3; at 0.5 the scale is
                // 1.05.
                val value = 0.80F + (0.50F * enterPercent)
                titleImg.scaleX = value
                titleImg.scaleY = value
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                // This mirrors onEnter: leavePercent 0 gives 1.3 and 1 gives 0.8.
                val value = 1.30F - (0.50F * leavePercent)
                titleImg.scaleX = value
                titleImg.scaleY = value
            }
        })
        titleView.setOnClickListener {
            // index is the getTitleView parameter captured for this title.
            fragmentContainerHelper.handlePageSelected(index)//栏目指示器跟随viewPager变化
            indicatorSelectListener.onIndicatorSelect(index) //viewpager跟随栏目指示器变化
        }
        return titleView
    }

    /**
     * Returning null draws no indicator beneath the titles.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
