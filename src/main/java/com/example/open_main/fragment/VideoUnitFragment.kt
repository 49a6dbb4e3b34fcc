/*
 * Runs a screen where the user picks video units from a vertical list, sees subjects in a
 * horizontal list, gets a price for the chosen units and submits an order that opens a payment and
 * share dialog. Most input arrives as EventBus events, and the screen reports back through the
 * VideoUnitView callbacks it hands to the presenter with attachView. The shared state is each
 * unit's isSelected flag in the adapter data, plus the select_ico tag ("1" when every unit is
 * selected, "0" otherwise). initView must run first, because it creates the presenter and
 * registers for events that call it.
 */
package com.example.open_main.fragment

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.wechat.friends.Wechat

import com.example.common.core.BaseFragment
import com.example.common.util.DialogUtils
import com.example.common.util.ShareUtil
import com.example.common.view.video.Utils
import com.example.main.R
import com.example.open_main.adapter.VideoUnitKeShiAdapter
import com.example.open_main.adapter.VideoUnitNewAdapter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.presenter.VideoUnitPresent
import com.example.open_main.util.Event
import com.example.open_main.view.VideoUnitView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoUnitFragment : BaseFragment() , VideoUnitView {
    override fun getPageName(): String {
        return "视频介绍列表"
    }
    /**
     * Assigned in initView. Any handler that reaches getPrice or submitOrder before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoUnitPresent: VideoUnitPresent

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_unit
    }

    override fun initView(view: View) {

        // The presenter is attached before registering, so a ReFreshVideoUnitSelected delivered
        // right away can already call getPrice.
        videoUnitPresent = VideoUnitPresent()
        videoUnitPresent.attachView(this)
        EventBus.getDefault().register(this)
        // Size the unit list once the surrounding layout has been measured
        Handler().post(Runnable {
            val recyclerView: RecyclerView = requireView().findViewById(R.id.video_unit_list)
            val layout: RelativeLayout = requireView().findViewById(R.id.video_unit_list_layout)
            // Leaves 32dp below the list. For example, a 600px layout at density 2 gives 600 - 64
            // = 536px.
            var high = layout.measuredHeight - Utils.dp2px(32f).toInt()
            // The new params carry only a width and a height, so they replace whatever params the
            // list had before.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, high)
            recyclerView.layoutParams = params
        })
        // Both adapters start with no data. ShowUnitList fills the unit list and
        // LoadDataForVideoKeShi fills the subject list.
        requireView().findViewById<RecyclerView>(R.id.video_unit_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter = VideoUnitNewAdapter(R.layout.item_video_unit_new)
        requireView().findViewById<RecyclerView>(R.id.keshi_list).layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        requireView().findViewById<RecyclerView>(R.id.keshi_list).adapter = VideoUnitKeShiAdapter(R.layout.item_video_unit_keshi)

    }

    /**
     * Replaces the subject list with the event's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTabChangeEvent(event: Event.LoadDataForVideoKeShi) {
        // The first subject, if any, is marked selected before display.
        event.data.list.firstOrNull()?.isSelected = true
        (requireView().findViewById<RecyclerView>(R.id.keshi_list).adapter as VideoUnitKeShiAdapter).setNewInstance(event.data.list as MutableList<VideoDetailListBean.VideoDetail>)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTabChangeEvent(event: Event.ReFreshVideoUnitSelected) {
        // Recounts the selection from the adapter data, so it stays correct however the flags were
        // changed.
        var list = (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).data
        var str = StringBuffer()
        var num = 0
        for(detail in list){
            // isSelected must be non-null for every unit here, because a null throws at the !!.
            if (detail.isSelected!!){
                str.append(detail.id.toString()+",")
                num++
            }
        }
        val selectedNum: TextView = requireView().findViewById(R.id.selected_num)
        selectedNum.text = "已选(${num.toString()})"
        if (str.length>0) {
            // Each id gets a trailing comma, and the last one is cut off. For example, units 3 and
            // 7 build "3,7," and send "3,7". The price returns through showPrice.
            videoUnitPresent.getPrice(str.toString().substring(0, str.toString().length - 1))
        }else{
            // With nothing selected, the presenter is not called and both totals reset to zero.
            requireView().findViewById<TextView>(R.id.total_num).text = "总价：0"
            requireView().findViewById<TextView>(R.id.discount_price).text = "￥0"
        }
        // An empty list also matches, since 0 == 0, so it shows the all-selected icon.
        if (num == list.size){
            requireView().findViewById<ImageView>(R.id.select_ico).setImageResource(R.mipmap.video_select)
            // The select_ico click handler reads this tag to decide between selecting all and
            // clearing all.
            requireView().findViewById<ImageView>(R.id.select_ico).tag = "1"
        }else{
            requireView().findViewById<ImageView>(R.id.select_ico).setImageResource(R.mipmap.video_select_not)
            requireView().findViewById<ImageView>(R.id.select_ico).tag = "0"
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTabChangeEvent(event: Event.ShowEditVideoUnit) {
        // This handler only ever shows the bottom bar and never hides it.
        var isShow = requireView().findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility == View.VISIBLE
        if(!isShow){
            requireView().findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility = View.VISIBLE
        }

    }

    /**
     * Updates the header with the clicked unit and passes the unit on as UpLoadVideoKeshi to any
     * other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTabChangeEvent(event: Event.VideoUnitClick) {
        //视频选择回调
        requireView().findViewById<TextView>(R.id.unit_name).text = event.item.periodName
        EventBus.getDefault().post(Event.UpLoadVideoKeshi(event.item))

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onTabChangeEvent(event: Event.ShowUnitList) {
        (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).setList(event.data.list as MutableList<VideoDetailListBean.VideoDetail>)
        // The header shows the first unit's name, or nothing for an empty list.
        requireView().findViewById<TextView>(R.id.unit_name).text = event.data.list.firstOrNull()?.periodName
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onVideoPay(event: Event.VideoPay) {
        // A visible bottom bar means edit mode is already on. Returning early keeps the user's
        // current selection instead of reselecting everything.
        var isShow = requireView().findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility == View.VISIBLE
        if(isShow){
            return
        }
        (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).isedit = true
        // The poster is on the main thread and the subscriber uses ThreadMode.MAIN, so EventBus
        // delivers this at once and the bar is visible before the loop runs.
        EventBus.getDefault().post(Event.ShowEditVideoUnit())
        // If the data is null, an empty list is used so the loop does nothing.
        for (detail in (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).data?: arrayListOf()){
            detail.isSelected = true
        }
        // Requests the price for the full selection. The notify that follows redraws the items
        // with their new flags.
        EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
        (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).notifyDataSetChanged()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register in initView. The fragment receives events only while its
        // view exists.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Pay collects the selected units in list order and submits them, even when none are selected.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.to_pay).setOnClickListener {
            var list = (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).data
            var allList = arrayListOf<VideoDetailListBean.VideoDetail>()
            for (detail in list){
                if (detail.isSelected!!){
                    allList.add(detail)
                }
            }
            videoUnitPresent.submitOrder(allList)
        }
        requireView().findViewById<ImageView>(R.id.select_ico).setOnClickListener {
            // Any tag other than "0" takes the clear-all branch, including an unset tag, which
            // reads as "null".
            var tag = requireView().findViewById<ImageView>(R.id.select_ico).tag.toString()
            if (tag == "0"){
                // The tag is set here before the refresh event runs, and the refresh then sets it
                // again from the actual count.
                requireView().findViewById<ImageView>(R.id.select_ico).tag = "1"
                var list = (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).data
                for(detail in list){
                    detail.isSelected = true
                }
                EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).notifyDataSetChanged()
            }else{
                requireView().findViewById<ImageView>(R.id.select_ico).tag = "0"
                var list = (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).data
                for(detail in list){
                    detail.isSelected = false
                }
                EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * The loading and error callbacks have no effect on this screen.
     */
    override fun showLoding(msg:String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    override fun showPrice(data: UnitPriceBean.Data) {
        // Both values appear as the presenter delivers them, with no formatting.
        requireView().findViewById<TextView>(R.id.total_num).text = "总价：${data.price}"
        requireView().findViewById<TextView>(R.id.discount_price).text = "￥${data.discount}"
    }

    override fun showShareDia(data: OrderBean.Data,price:MutableList<VideoDetailListBean.VideoDetail>) {

        var dialog = DialogUtils.getinstence().initDialog(context,R.layout.dia_pay,Gravity.BOTTOM)
        var priceText = dialog.findViewById<TextView>(R.id.price_text)
        dialog.findViewById<TextView>(R.id.menu_text).text = "试卷下载"
        // The dialog shows the discount text currently on screen: the last value from showPrice,
        // or "￥0" after the selection was cleared.
        priceText.text = requireView().findViewById<TextView>(R.id.discount_price).text
        dialog.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dialog .dismiss()
        }
        // Shares the order's title, content, image and pay URL to WeChat, then closes the dialog.
        dialog.findViewById<TextView>(R.id.sendtowx).setOnClickListener {
            ShareUtil.showShare(
                Wechat.NAME,
                data.title,
                "www.baidu.com",
                data.content,
                data.image,
                data.payUrl
            )
            dialog .dismiss()
        }
        // This button only closes the dialog.
        dialog.findViewById<TextView>(R.id.sendtozfb).setOnClickListener {
            dialog .dismiss()
        }
        dialog.show()
    }
}
