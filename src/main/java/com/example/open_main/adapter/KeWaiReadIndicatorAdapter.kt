/*
 * Supplies MagicIndicator title tabs for a list of books, one per entry in mDataList, each showing
 * the textbook name. Selecting a tab bolds the text, switches its colour and shows title_img, and
 * during a swipe the leaving and entering images scale between 1.3 and 0.8. A tap first moves the
 * FragmentContainerHelper to that index and then tells the IndicatorSelectListener. All three
 * lateinit fields must be assigned before the navigator asks for the count or a tap happens, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.main.R
import com.example.open_main.bean.BookListBean
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener

class KeWaiReadIndicatorAdapter : CommonNavigatorAdapter() {
    lateinit var indicatorSelectListener: IndicatorSelectListener
    lateinit var mDataList: List<BookListBean.Book>
    lateinit var fragmentContainerHelper: FragmentContainerHelper


    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener) {
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        // load custom layout
        commonPagerTitleView.setContentView(R.layout.item_kewai_read_indicator)
        val titleText = commonPagerTitleView.findViewById<TextView>(R.id.title_name)
        val titleImg = commonPagerTitleView.findViewById<View>(R.id.title_img)
        titleText.text = mDataList.get(index).textbookName
        commonPagerTitleView.setOnPagerTitleChangeListener(object : OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                titleImg.visibility = View.VISIBLE
                // The hex literal is above the Int range, so Kotlin types it as Long; toInt keeps
                // the ARGB bits with full alpha.
                titleText.setTextColor(0xFF333333.toInt())
                titleText.paint.isFakeBoldText = true
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleImg.visibility = View.GONE
                titleText.setTextColor(0xFF999999.toInt())
                titleText.paint.isFakeBoldText = false
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                // The scale falls linearly from 1.3 to 0.8 as the tab leaves: a leavePercent of 0
                // gives 1.3, 0.5 gives 1.05 and 1 gives 0.8.
                titleImg.scaleX = 1.3f + (0.8f - 1.3f) * leavePercent
                titleImg.scaleY = 1.3f + (0.8f - 1.3f) * leavePercent
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                // This mirrors onLeave: an enterPercent of 0.5 gives 0.8 + 0.5 × 0.5 = 1.05,
                // reaching 1.3 when the tab has fully entered.
                titleImg.scaleX = 0.8f + (1.3f - 0.8f) * enterPercent
                titleImg.scaleY = 0.8f + (1.3f - 0.8f) * enterPercent
            }
        })
        commonPagerTitleView.setOnClickListener {
            fragmentContainerHelper.handlePageSelected(index)
            indicatorSelectListener.onIndicatorSelect(index)
        }


        return commonPagerTitleView
    }

    /**
     * Returning null means no separate indicator is drawn under the tabs.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

    interface IndicatorSelectListener {
        fun onIndicatorSelect(index: Int)
    }
}
