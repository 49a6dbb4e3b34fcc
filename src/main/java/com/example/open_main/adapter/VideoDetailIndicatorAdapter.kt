/*
 * Supplies title views for a CommonNavigator, one per VideoListIndicatorBean, each with a text
 * label and a marker image. Together the titles span the window at equal widths. Selection colours
 * and bolds the label and shows the marker, while onEnter and onLeave scale the marker during a
 * swipe. A tap sends the index to fragmentContainerHelper and then to indicatorSelectListener.
 * mDataList must be assigned before the navigator asks for a count, and the other two lateinit
 * fields before any title is tapped.
 */
package com.example.open_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.example.common.util.UIUtils
import com.example.main.R
import com.example.open_main.bean.VideoListIndicatorBean
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class VideoDetailIndicatorAdapter :CommonNavigatorAdapter() {

    lateinit var mDataList :List<VideoListIndicatorBean>
       lateinit var fragmentContainerHelper :FragmentContainerHelper
        lateinit var indicatorSelectListener: IndicatorSelectListener



    fun setOnIndicatorSelectListener(indicatorSelectListener: IndicatorSelectListener){
        this.indicatorSelectListener = indicatorSelectListener
    }

    override fun getCount(): Int=mDataList.size
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        val width = UIUtils.getWindowWidth()
        // Each title gets an equal share of the window width: for example, 1080 px over 3 entries
        // gives 360 px per title.
        val width0 = width / mDataList.size
        val params = FrameLayout.LayoutParams(width0, FrameLayout.LayoutParams.MATCH_PARENT)
         val layout =LayoutInflater.from(context).inflate(R.layout.item_video_detail_indicator,null)
        commonPagerTitleView.setContentView(layout, params)
        val title_name = commonPagerTitleView.findViewById<TextView>(R.id.title_name)
        val title_img = commonPagerTitleView.findViewById<View>(R.id.title_img)
        title_name.text = mDataList.get(index).indicatorname

        commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCunt: Int) {
                title_name.setTextColor(0xFF76C4FF.toInt())
                title_name.paint.isFakeBoldText =true
                title_name.textSize =(13f)
                title_img.visibility =View.VISIBLE
            }

            override fun onLeave(index: Int, totalCunt: Int, leavePercent: Float, leftTopRight: Boolean) {
                // Shrinks the marker linearly from 1.3 at leavePercent 0 to 0.8 at 1; halfway, 1.3
                // - 0.5 * 0.5 gives 1.05.
                var scale = 1.3f + (0.8f - 1.3f) * leavePercent

                title_img.scaleX =scale
                title_img.scaleY = scale
            }

            override fun onDeselected(index: Int, totalCunt: Int) {
               title_name.setTextColor(0xFF999999.toInt())
                title_name.paint.isFakeBoldText =false
                title_name.textSize =(13f)
                title_img.visibility =View.GONE
            }

            override fun onEnter(index: Int, totalCunt: Int, enterPercent: Float, leftTopRight: Boolean) {
                // Mirror of onLeave: the marker grows from 0.8 to 1.3, so enterPercent 0.5 also
                // gives 1.05.
                var scale = 0.8f + (1.3f - 0.8f) * enterPercent
                title_img.scaleX =scale
                title_img.scaleY = scale
            }



        }
        commonPagerTitleView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               // The helper is told of the new page before the listener runs. Both fields are
               // lateinit and throw if still unset at tap time.
               fragmentContainerHelper.handlePageSelected(index)
                indicatorSelectListener.onIndicatorSelect(index)
            }

        })
        return commonPagerTitleView
    }

    /**
     * No separate indicator view is supplied; the title_img inside each title acts as the marker.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
       return null
    }




    /**
     * Declared as a fun interface, so callers may pass a lambda to setOnIndicatorSelectListener.
     */
    fun interface IndicatorSelectListener{
         fun onIndicatorSelect(index:Int)
    }
}
