/*
 * Supplies a MagicIndicator CommonNavigator with one text tab for each entry in mDataList, in list
 * order, and draws no indicator under the tabs. Each tab inflates item_video_list_indicator, shows
 * the category name, and restyles itself when the navigator reports that it was selected or
 * deselected. A tap passes the index first to fragmentContainerHelper, which drives the
 * navigator's selected state, and then to indicatorSelectListener so the host can switch content.
 * All three lateinit properties must be assigned before the navigator asks for the count or a tab
 * is tapped, or access throws.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.example.main.R
import com.example.open_main.bean.VideoTypeBean

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class VideoListIndicatorAdapter : CommonNavigatorAdapter() {
    /**
     * Tab positions are indexes into this list, so getTitleView and the click callbacks rely on it
     * keeping the same order.
     */
    lateinit var mDataList: List<VideoTypeBean.Data>

    lateinit var indicatorSelectListener: IndicatorSelectListener

    lateinit var fragmentContainerHelper: FragmentContainerHelper

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }

    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    /**
     * The listeners capture title_name and index, so each tab restyles only its own TextView and
     * reports its own position.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.item_video_list_indicator)
        val title_img: View = commonPagerTitleView.findViewById<View>(R.id.title_img)
        val title_name = commonPagerTitleView.findViewById<TextView>(R.id.title_name)
        title_name.text = mDataList[index].categoryName

        commonPagerTitleView.setOnPagerTitleChangeListener(object :
            CommonPagerTitleView.OnPagerTitleChangeListener {
            // A deselected tab uses a 13sp regular grey label and a selected tab a 14sp bold blue
            // one, so the selected tab grows slightly wider.
            override fun onDeselected(index: Int, totalCount: Int) {
                title_name.setTextColor(0xff333333.toInt())
                title_name.textSize = 13f
                title_name.paint.isFakeBoldText = false
            }

            override fun onSelected(index: Int, totalCount: Int) {
                title_name.setTextColor(0xff44a6ff.toInt())
                title_name.paint.isFakeBoldText = true
                title_name.textSize = 14f
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }
        })
        commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The helper is told first so the tab styling changes before the host reacts to
                // the same index.
                fragmentContainerHelper?.handlePageSelected(index)
                indicatorSelectListener?.onIndicatorSelect(index)
            }
        })

        return commonPagerTitleView
    }

    /**
     * Returning null leaves the title styling as the only mark of the selected tab.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }
}
