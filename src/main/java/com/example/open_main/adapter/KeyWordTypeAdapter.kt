/*
 * Supplies tab titles for a MagicIndicator CommonNavigator, one for each entry in mDataList, each
 * a third of the window wide. The selected title shows its image, and that image scales between
 * 0.8 and 1.3 as the pager moves between titles. A tap passes the index first to
 * fragmentContainerHelper, which moves the selection, and then to the registered listener.
 * mDataList, fragmentContainerHelper and indicatorSelectListener are lateinit, so all three must
 * be assigned before the navigator asks for views or a title is tapped.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.example.common.util.UIUtils
import com.example.main.R
import com.example.open_main.bean.WrongBigQuestionBean

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class KeyWordTypeAdapter: CommonNavigatorAdapter() {
    lateinit var fragmentContainerHelper: FragmentContainerHelper
    lateinit var indicatorSelectListener: IndicatorSelectListener
    lateinit var mDataList: List<WrongBigQuestionBean.Data>
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }
    /**
     * Declared as a fun interface so callers can register it with a lambda.
     */
    fun interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
    override fun getCount(): Int {
        return if(mDataList == null) 0 else mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        // Integer division by 3 lets three titles fit across the screen; for example, a 1080 px
        // window gives each title 360 px.
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                UIUtils.getWindowWidth()/3,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        // The layout is inflated without a parent, and the size comes from the layoutParams passed
        // to setContentView.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_exercise_indicator, null)
        commonPagerTitleView.setContentView(inflate, layoutParams)
        val titleName = commonPagerTitleView.findViewById<View>(R.id.title_name) as TextView
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        titleName.text = mDataList[index].name
        commonPagerTitleView.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // Only the selected title shows its image; deselected titles set it to GONE
                    // and take no space for it.
                    titleImg.visibility = View.VISIBLE
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    titleImg.visibility = View.GONE
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                    // The scale shrinks from 1.3 at leavePercent 0 to 0.8 at 1; halfway through,
                    // 1.3 - 0.5 * 0.5 = 1.05.
                    var scale = 1.3f + (0.8f - 1.3f) * leavePercent
                    titleImg.scaleX = scale
                    titleImg.scaleY = scale
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                    // This mirrors onLeave: the scale grows from 0.8 at enterPercent 0 to 1.3 at
                    // 1, so both titles pass 1.05 at the midpoint.
                    var scale = 0.8f + (1.3f - 0.8f) * enterPercent
                    titleImg.scaleX = scale
                    titleImg.scaleY = scale
                }
            }
        commonPagerTitleView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The helper is updated before the listener runs, so the indicator already shows
                // the new index when the listener reacts.
                fragmentContainerHelper.handlePageSelected(index)
                indicatorSelectListener?.onIndicatorSelect(index)
            }
        })
        return commonPagerTitleView
    }

    /**
     * Returning null draws no indicator line, so selection shows only through the title image.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
