/*
 * Builds the tab titles for a MagicIndicator CommonNavigator from a list of WordTypeBean.Data.
 * Each title is an inflated layout one third of the window wide, showing the item's name and a
 * marker view. The marker is visible only on the selected title and scales between 0.8 and 1.3
 * while paging. Tapping a title first moves the FragmentContainerHelper to that index, then tells
 * the IndicatorSelectListener. All three lateinit fields must be assigned before the navigator
 * asks for the count or titles or a title is tapped; otherwise access throws
 * UninitializedPropertyAccessException.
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
import com.example.open_main.bean.WordTypeBean

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeWorkKeyWordTypeAdapter : CommonNavigatorAdapter() {
    /**
     * This list is the source of both getCount and each title's text, so it must be assigned
     * before the adapter is attached.
     */
    lateinit var mDataList: List<WordTypeBean.Data>
    lateinit var indicatorSelectListener: IndicatorSelectListener
    lateinit var fragmentContainerHelper: FragmentContainerHelper
    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = CommonPagerTitleView(context)
        // Three titles fit across the window. For example, a 1080 px window gives each title 360
        // px.
        val width = UIUtils.getWindowWidth()/3
        val layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        // The layout is inflated without a parent, so its size comes from the layoutParams passed
        // to setContentView next.
        val view = LayoutInflater.from(context).inflate(R.layout.item_exercise_indicator,null)

        simplePagerTitleView.setContentView(view, layoutParams)
        val title_name = simplePagerTitleView.findViewById<TextView>(R.id.title_name)
        val title_img = simplePagerTitleView.findViewById<View>(R.id.title_img)
        title_name.setText(mDataList[index].name)
        // The marker's visibility and scale follow the navigator's selection and scroll callbacks,
        // not the click handler.
        simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener{
            override fun onSelected(index: Int, totalCount: Int) {
                title_img.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                title_img.visibility = View.GONE
            }

            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {
                // Shrinks the marker from 1.3 down to 0.8 as the title is left
                val percent = 1.3f + (0.8f - 1.3f) * leavePercent
                // Halfway out, with leavePercent 0.5, the scale is 1.3 − 0.5 × 0.5 = 1.05.
                title_img.scaleX = percent
                title_img.scaleY = percent
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                // Grows the marker from 0.8 up to 1.3 as the title is entered
                val percent = 0.8f + (1.3f - 0.8f) * enterPercent
                // With enterPercent 0.5 the scale is 0.8 + 0.5 × 0.5 = 1.05, so entering and
                // leaving meet at the same size.
                title_img.scaleX = percent
                title_img.scaleY = percent
            }


        })
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The helper is updated before the listener runs, so the navigator already shows
                // the new selection when the listener reacts.
                fragmentContainerHelper.handlePageSelected(index)
                indicatorSelectListener?.onIndicatorSelect(index)
            }

        })
        return simplePagerTitleView
    }

    /**
     * Returning null draws no indicator line, so the marker inside each title is the only sign of
     * selection.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }

    interface IndicatorSelectListener{
        fun onIndicatorSelect(index: Int)
    }

    /**
     * Assigns the lateinit listener. This must happen before any title is clicked.
     */
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener){
        this.indicatorSelectListener = indicatorSelectListener
    }
}
