/*
 * Lists purchasable exam papers, filtered by subject, paper type, grade and region, and lets the
 * user select some and order them. initView reads any filters passed in the intent, attaches the
 * presenter, asks for the city list and requests the first page. The filter popups and the region
 * picker change the filter fields and call refresh, and the presenter answers through the show*
 * callbacks. The page number and filter ids are shared state that goes into every dowloadList
 * call. Selection changes arrive as EventBus events that recount the total, and to_pay submits the
 * selected items, which leads to the payment dialog.
 */
package com.example.open_main.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.bean.AreaListBean
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.PaperDownLoadAdapter
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.customview.CitySelPop
import com.example.open_main.customview.ExerSelPop
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.example.open_main.presenter.PaperDownLoadPresent
import com.example.open_main.view.PaperDownLoadView
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_pa_per_down_load.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the PaperDownLoadView for PaperDownLoadPresent, so every list, filter and order result
 * comes back through the override methods below.
 */
class PaPerDownLoadActivity : BaseActivity(), PaperDownLoadView {
    private lateinit var paperDownLoadPresent: PaperDownLoadPresent
    var teachpop: ExerSelPop? = null
    /**
     * Kept as a string because dowloadList takes it as a string.
     */
    private var pageSize = "10"
    /**
     * Filter ids are empty until a popup choice or an intent extra sets them.
     */
    private var subjectId = "" //科目id
    private var gradeId = "" //年级
    private var provinceId = "" //省id
    var cityId = "" //市区id
    private var paperTypeId = ""//试卷类型id
    /**
     * One-based page number; refresh, pull-to-refresh and onResume set it back to 1, and load-more
     * raises it.
     */
    private var page = 1
    /**
     * Read by changimg to choose between the open and the close arrow rotation.
     */
    var isopenselect:Boolean = false
    /**
     * Stays null until showcitylist stores the region data, and the region button does nothing
     * until then.
     */
    var datums:List<AreaListBean.Data>? = null
    /**
     * The order matches the popup index: 0 subject, 1 paper type, 2 grade, 3 region or sort.
     */
    private lateinit var selectimglist:List<ImageView> //选择图标的数组
    override fun getLayoutId(): Int {
        return R.layout.activity_pa_per_down_load
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    /**
     * Recounts selected items and their price sum from the adapter on each selection event instead
     * of keeping a running total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.UpDateTotalMoney) {
        // The buy bar appears on the first selection event; refresh hides it again.
        if (paper_buy_bottom.visibility != View.VISIBLE){
            paper_buy_bottom.visibility = View.VISIBLE
        }
        val adapter =  paper_download.adapter as PaperDownLoadAdapter
        var selectcount = 0
        var totlmoney = 0.0
        adapter.data.forEach{item->
            if (item.isSelect){
                selectcount = selectcount+1
                totlmoney = totlmoney+item.price
            }
        }
        // Builds the BigDecimal from the double's text and rounds half up to two places, so prices
        // 0.1 and 0.2, which sum to 0.30000000000000004, show as 0.30.
        val bd = BigDecimal(totlmoney.toString())
        val totalstr = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        selected_num.text = "已选（${selectcount}）"
        total_num.text = "总价：￥$totalstr"
        // showShareDia later reads this text back as the amount to pay.
        discount_price.text = "￥$totalstr"
    }

    override fun initListener() {
        super.initListener()
        to_pay.setOnClickListener {
            val adapter =  paper_download.adapter as PaperDownLoadAdapter
            // Collects the selected items in list order for the order request.
            val leslist = arrayListOf<PaperDownLoadBean.PaperDownLoadItemBean>()
            adapter.data.forEach{item->
                if (item.isSelect){
                    leslist.add(item)
                }
            }
            // With nothing selected only a toast is shown and no order is submitted.
            if (leslist.isEmpty()){
                Toast.makeText(this, "请选择需要购买的试卷！", Toast.LENGTH_SHORT).show()
            }else{
                paperDownLoadPresent.submitOrder(leslist)
            }
        }
        findViewById<View>(R.id.select_type).setOnClickListener {
            // Region data has not arrived yet, so the tap is ignored.
            if (null == datums) return@setOnClickListener
            // Closes any open filter popup so it cannot overlap the region picker.
            if (null != teachpop) {
                if (teachpop?.isShowing() == true) {
                    teachpop?.dismiss()
                }
            }
            val cityPop = CitySelPop.Builder(this)
                .setDataList(datums)
                .width(choose_title.getMeasuredWidth())
                .title("查询地区")
                .province("浙江省")
                .city("杭州市")
                .district("拱墅区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .onlyShowProvinceAndCity(true)
                .build(this)
            cityPop?.let {
                it.setUpData()
                it.setOnCityItemClickListener(object : CitySelPop.OnCityItemClickListener {
                    override fun onSelected(vararg citySelected: String?) {

                        // Removes element 0's text from element 1 and trims it. For example, "上海"
                        // and "上海市" leave only "市", so the province is put back in front to give
                        // "上海市".
                        var cityname = citySelected[1]!!
                        var str = cityname.replace(citySelected[0]!!, "")
                        cityname = str.trim({ it <= ' ' })
                        if (cityname == "市") {
                            cityname=citySelected[0] + cityname
                        }
                        // Replaces the last two characters of element 3 with "00", so "330105"
                        // becomes "330100". A value shorter than two characters throws here.
                        cityId = citySelected[3]!!.substring(0, citySelected[3]!!.length - 2) + "00"
                        sort_name.setText(cityname)
                        refresh()
                    }
                })
                // Closing the picker turns the region arrow back.
                it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        isopenselect = false
                        changimg(3)

                    }
                })
                isopenselect = true
                cityPop.getMaxAvailableHeight(choose_title)
                cityPop.showAsDropDown(choose_title, 0, 5)
            }
            // Rotates the region arrow (index 3) to its open state.
            isopenselect = true
            changimg(3)
        }
        findViewById<View>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.selec_grade).setOnClickListener {
            paperDownLoadPresent.getSubjectList()
        }
        findViewById<View>(R.id.select_teach_type).setOnClickListener {
            paperDownLoadPresent.getPaperType()
        }
        findViewById<View>(R.id.select_grade).setOnClickListener {
            paperDownLoadPresent.getgradelist()
        }
        // The page is raised before the request, and showerr lowers it again if that request
        // fails.
        refresh_layout.setOnLoadMoreListener {
            page++
            paperDownLoadPresent.dowloadList(page, pageSize,subjectId,paperTypeId,gradeId,provinceId,cityId)
        }
        // The list is about to be replaced, so the buy bar for the old selections is hidden.
        refresh_layout.setOnRefreshListener {
            page = 1
            paper_buy_bottom.visibility = View.GONE
            paperDownLoadPresent.dowloadList(page, pageSize,subjectId,paperTypeId,gradeId,provinceId,cityId)
        }
    }
    override fun initView() {
        // Registration comes before any event can be posted for this screen.
        EventBus.getDefault().register(this)
        // Runs before the first dowloadList so that filters from the intent apply to page 1.
        setPaperData()
        selectimglist  = listOf(
            findViewById(R.id.grade_open_img),
            findViewById(R.id.quan_open_img),
            findViewById(R.id.select_grade_img),
            findViewById(R.id.sort_open_img)
        )


        // The presenter must be attached before any request, because its results are delivered to
        // this view.
        paperDownLoadPresent = PaperDownLoadPresent()
        paperDownLoadPresent.attachView(this)
        paperDownLoadPresent.getcitylist()
        findViewById<TextView>(R.id.titile).text = "试卷专区"
        findViewById<ImageView>(R.id.right_btn).visibility = View.GONE
        findViewById<TextView>(R.id.exam_analysis).visibility = View.GONE
        findViewById<RecyclerView>(R.id.paper_download).layoutManager = LinearLayoutManager(this)
        // Every later cast of paper_download.adapter relies on this adapter being set here.
        findViewById<RecyclerView>(R.id.paper_download).adapter = PaperDownLoadAdapter(R.layout.item_down_load_paper)
        paperDownLoadPresent.dowloadList(page, pageSize,subjectId,paperTypeId,gradeId,provinceId,cityId)
    }

    private fun setPaperData() {
        // A missing or empty name keeps the default label, and a missing id (read as 0) leaves
        // that filter empty.
        grade_name.text = if (intent.getStringExtra("subjectName").isNullOrEmpty()) "科目" else intent.getStringExtra("subjectName")
        subjectId = if (intent.getIntExtra("subjectId",0)==0) "" else intent.getIntExtra("subjectId",0).toString()
        quan_name.text = if (intent.getStringExtra("paperTypeName").isNullOrEmpty()) "类型" else intent.getStringExtra("paperTypeName")
        paperTypeId = if (intent.getIntExtra("paperTypeId",0)==0) "" else intent.getIntExtra("paperTypeId",0).toString()
    }

    override fun destoryData() {
    }
    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }
    override fun showerr(err: String) {
        // Only a failed load-more rolls the page back, so the next load-more asks for the same
        // page again.
        if (refresh_layout.isLoading && page > 1) {
            page--
        }
        refresh_layout.finishLoadMore(false)
        refresh_layout.finishRefresh(false)
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
    }


    /**
     * Starts over at page 1 with the current filters and hides the buy bar.
     */
    fun refresh(){
        page = 1
        paper_buy_bottom.visibility = View.GONE
        paperDownLoadPresent.dowloadList(page, pageSize,subjectId,paperTypeId,gradeId,provinceId,cityId)
    }

    /**
     * Index 0 is subject, 1 is paper type, 2 is grade and 3 is sort; the index picks which label
     * and id are changed and which arrow turns.
     */
    private fun showselectpop(lickview:View,datalist:List<Dautm>,index:Int) {//0科目 1题型 2年级 3排序
        if (null != teachpop) {
            if (teachpop?.isShowing() == true) {
                teachpop?.dismiss()
            }
        }

        // The current label is passed on as the default choice the popup opens with.
        val defaultstr = when(index){
            0->grade_name.getText().toString()
            1->quan_name.getText().toString()
            2->select_grade_text.getText().toString()
            3->sort_name.getText().toString()
            else->""
        }
        // A new popup is built on each call, sized to the width of choose_title.
        teachpop = ExerSelPop(this,choose_title.getMeasuredWidth(),index)
            .setdefaultselect(defaultstr)
            .setdata(datalist as MutableList<Dautm>)
            .setOnItemClick(object : ExerSelPop.OnItemClick {
                override fun onItemClick(position: Int) {
                    // Copies the chosen item's name to the label and its id to the filter; index 3
                    // changes only the label.
                    when(index){
                        0->{
                            grade_name.setText(datalist.get(position).name)
                            subjectId = datalist.get(position).id.toString()
                        }
                        1->{
                            quan_name.setText(datalist.get(position).name)
                            paperTypeId = datalist.get(position).id.toString()
                        }
                        2->{
                            select_grade_text.setText(datalist.get(position).name)
                            gradeId = datalist.get(position).id.toString()
                        }
                        3->{
                            sort_name.setText(datalist.get(position).name)
                        }
                    }
                    // Any choice reloads the first page.
                    refresh()
                }

            })
        teachpop?.let {
            it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    isopenselect = false
                    changimg(index)

                }
            })
            isopenselect = true
            it.getMaxAvailableHeight(lickview)
            it.showAsDropDown(lickview,0,5)
        }
        changimg(index)

    }

    /**
     * Turns only arrow i to open while a popup is showing, and turns arrow i back after a dismiss.
     */
    fun changimg(i:Int){

       if (isopenselect){
           selectimglist.forEachIndexed { index, imageView ->
               if (index == i){
                   var at = AnimationUtils.loadAnimation(this,R.anim.rotate_anim)
                   at.setFillAfter(true)
                   if (at!=null) {
                       imageView.startAnimation(at)
                   } else {
                       imageView.setAnimation(at)
                       imageView.startAnimation(at)
                   }
               }
           }
       }else{
           var at = AnimationUtils.loadAnimation(this,R.anim.rotate_anim_back)
           at.setFillAfter(true)
           if (at!=null) {
               selectimglist.get(i).startAnimation(at)
           } else {
               selectimglist.get(i).setAnimation(at)
               selectimglist.get(i).startAnimation(at)
           }
       }
    }

    /**
     * Turns subjects into name and id pairs for the popup at index 0.
     */
    override fun showsubject(data: List<VideoSubjectBean.Data>) {

        var serchlist = arrayListOf<Dautm>()
        data.forEach {
            serchlist.add(
                Dautm(
                    name = it.subjectName,
                    id = it.subjectId.toLong()
                )
            )
        }
        showselectpop(choose_title,serchlist,0)
    }

    /**
     * Both paper types and teaching types fill the index 1 popup.
     */
    override fun showPaperType(data: List<Dautm>) {
        showselectpop(choose_title,data,1)
    }

    override fun showTeach(data: List<Dautm>) {
        showselectpop(choose_title,data,1)
    }

    /**
     * The int argument is not used; grades always open the index 2 popup.
     */
    override fun showgradepop(i: Int, data: GradeBean) {
        showselectpop(choose_title,data.data,2)
    }

    override fun showcitylist(data: List<AreaListBean.Data>) {
        datums = data
    }

    /**
     * Ends both loading states. Page 1 replaces the adapter's data and any later page is added to
     * the end.
     */
    override fun showList(data: PaperDownLoadBean.Data) {
        refresh_layout.finishLoadMore()
        refresh_layout.finishRefresh()
        // Shows the total count reported by the server, not the number of rows loaded so far.
        count.text = "共筛选出${data.count}套试卷"
        val adapter = paper_download.adapter as PaperDownLoadAdapter
        adapter.setEmptyView(R.layout.no_data_layout)
        if (page == 1) {
            (paper_download.adapter as PaperDownLoadAdapter).setNewInstance(data.list as MutableList<PaperDownLoadBean.PaperDownLoadItemBean>)
        } else {
            (paper_download.adapter as PaperDownLoadAdapter).addData(data.list)
        }
    }


    override fun showShareDia(payitem: OrderBean.Data,price: MutableList<PaperDownLoadBean.PaperDownLoadItemBean>){
        // Removes the currency sign from the displayed total, so "￥15.83" is sent as "15.83".
        var order = discount_price.text.toString()
        if (order.contains("￥")){
         order = order.replace("￥","")
        }
        PayBottomDialogFragment.newInstance(order,payitem).show(supportFragmentManager, "dialog")
    }

    /**
     * Each return to the foreground reloads page 1 and hides the buy bar, because the reloaded
     * list replaces the items that were selected.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        paper_buy_bottom.visibility = View.GONE
        paperDownLoadPresent.dowloadList(page, pageSize,subjectId,paperTypeId,gradeId,provinceId,cityId)
    }
}
