/*
 * Supplies a MagicIndicator common navigator with one clipped text title per string in mDataList
 * and a rounded line indicator drawn behind the selected title. Tapping a title first asks
 * fragmentContainerHelper to switch to that index, then reports the same index to
 * indicatorSelectListener. All three lateinit properties must be assigned before the navigator
 * asks for the count or a title is tapped, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.example.open_main.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.example.common.core.AppUtil
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class PlaySwitchAdapter : CommonNavigatorAdapter() {
    /**
     * The order of the strings sets the tab indices passed to the helper and the listener.
     */
    lateinit var mDataList: List<String>
    lateinit var fragmentContainerHelper: FragmentContainerHelper
    lateinit var indicatorSelectListener: IndicatorSelectListener
    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    /**
     * The context is force-unwrapped for the size conversion, so a null context throws here.
     */
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val clipPagerTitleView = ClipPagerTitleView(context)
        clipPagerTitleView.setText(mDataList[index])
        clipPagerTitleView.setTextColor(Color.parseColor("#44A6FF"))
        clipPagerTitleView.setClipColor(Color.WHITE)
        // The 8dp size is converted to pixels before it is passed to the title view.
        clipPagerTitleView.setTextSize(AppUtil.INSTANCE.dp2px(context!!,8f))
        clipPagerTitleView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The helper moves the indicator before the listener reacts, so the listener runs
                // with the indicator already on the new tab.
                fragmentContainerHelper.handlePageSelected(index);
                indicatorSelectListener.onIndicatorSelect(index)
            }

        })
        return clipPagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // For example, if the conversions give 44 and 2 pixels, the bar is 40 pixels tall with a
        // radius of 20, so its ends are half circles.
        val lineHeight = AppUtil.INSTANCE.dp2px(context!!, 22f).toFloat()
        val lineMargin = UIUtil.dip2px(context, 1.0).toFloat()
        // The line fills the tab height minus a margin above and below
        indicator.setLineHeight(lineHeight - 2 * lineMargin)
        indicator.setRoundRadius((lineHeight - 2 * lineMargin) / 2)
        // Shifting the bar down by one margin centres it, leaving equal gaps above and below.
        indicator.setYOffset(lineMargin)
        indicator.setColors(Color.parseColor("#44A6FF"))
        return indicator
    }
}
