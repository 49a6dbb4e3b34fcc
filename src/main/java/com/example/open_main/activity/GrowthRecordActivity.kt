/*
 * Shows one student's growth record for a month: a title, summary numbers and a line chart of
 * average scores. initView builds the presenter, attaches this activity as its view and asks for
 * the current month. showList fills the summary views and hands the record list to setRecordList,
 * which styles the chart and then calls getData to plot it. Tapping the month label opens a
 * year/month picker; picking a month rewrites the label and asks for that month again. The label
 * text is shared state, since the picker reads its start value back from it.
 */
package com.example.open_main.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.main.R
import com.example.open_main.bean.GrowRecordBean
import com.example.open_main.presenter.GrowthRecordPresent
import com.example.open_main.view.GrowthRecordView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.util.Calendar
import java.util.Date

class GrowthRecordActivity : BaseActivity() , GrowthRecordView{
    /**
     * Assigned in initView and also used by the picker's select callback, so the picker must not
     * open before initView has run.
     */
    private lateinit var growthRecordPresent: GrowthRecordPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_growth_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.white, true)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        // Passes the label itself, so the picker both reads its start month from this view and
        // writes the chosen month back into it.
        findViewById<TextView>(R.id.select_time).setOnClickListener {
            initTimePicker(findViewById<TextView>(R.id.select_time))
        }
    }

    override fun initView() {
        growthRecordPresent = GrowthRecordPresent()
        // Attached before the first request below, so that request is made with this activity
        // already set as the view.
        growthRecordPresent.attachView(this)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")
        // The label uses the yyyy年MM月 format because initTimePicker splits this text on 年 and 月;
        // the request instead sends today's date as yyyy/MM/dd.
        findViewById<TextView>(R.id.select_time).text = DateUtils.dateFormat(Date(System.currentTimeMillis()),"yyyy年MM月")
        growthRecordPresent.getGrowthRecord(DateUtils.dateFormat(Date(System.currentTimeMillis()),"yyyy/MM/dd"))
    }

    override fun destoryData() {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    /**
     * showProgress and showContent are opposites: one of the chart and the progress bar is always
     * GONE while the other is VISIBLE.
     */
    override fun showProgress() {
        findViewById<LineChart>(R.id.chart).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    }

    override fun showContent() {
        findViewById<LineChart>(R.id.chart).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    private fun initTimePicker(setTime: TextView) {
        //时间选择器 滚轮选择，初始值取自当前显示的年月
        val selectedDate: Calendar = Calendar.getInstance()
        // Reads the start month from the label: splitting on 年 gives the year, then splitting the
        // rest on 月 gives a month such as "03", which becomes 3 - 1 = 2 because Calendar months
        // count from zero; the day is fixed to 1. Text in any other shape makes toInt or the index
        // throw.
        selectedDate.set(
            setTime.text.split("年")[0].toInt(),
            setTime.text.split("年")[1].split("月")[0].toInt() -1, 1
        )
       // The type array turns on only the year and month wheels. On selection the label is
       // reformatted and the month is requested again as yyyy/MM/dd.
       var pvCustomTime = TimePickerBuilder(
            this@GrowthRecordActivity,
            OnTimeSelectListener { date, v ->//选中事件回调
                setTime.text = DateUtils.dateFormat(date,"yyyy年MM月")
                growthRecordPresent.getGrowthRecord(DateUtils.dateFormat(date,"yyyy/MM/dd"))
            }) // 添加滚轮滑动监听
            .setTimeSelectChangeListener { }
            .setType(booleanArrayOf(true,true,false,false,false,false))
            .isDialog(true) //以对话框形式显示
            .addOnCancelClickListener { }
            .setDate(selectedDate)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build()
       // The dialog is only present because isDialog(true) was set. Its container is stretched to
       // full width and pinned to the bottom, and the window slides in with a 0.3 dim behind it.
       var mDialog = pvCustomTime.dialog
       if (null != mDialog) {
           val params = FrameLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.WRAP_CONTENT,
               Gravity.BOTTOM
           )
           params.leftMargin = 0
           params.rightMargin = 0
           pvCustomTime.dialogContainerLayout.layoutParams = params
           val dialogWindow = mDialog.window
           if (null != dialogWindow) {
               dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
               dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
               dialogWindow.setDimAmount(0.3f)
           }
       }
       pvCustomTime.show()
    }

    /**
     * Reapplies the whole chart setup on every call, so each new month reconfigures the chart
     * before getData replaces its data.
     */
    fun setRecordList(list:List<GrowRecordBean.GrowRecord>){
        //设置描述
        var desc = Description()
        desc.setEnabled(false)
        findViewById<LineChart>(R.id.chart).setDescription(desc)

        //设置启用触摸
        findViewById<LineChart>(R.id.chart).setTouchEnabled(true)
        //设置可以拖拽
        findViewById<LineChart>(R.id.chart).setDragEnabled(true)
        //不可以缩放
        findViewById<LineChart>(R.id.chart).setScaleEnabled(false)
        findViewById<LineChart>(R.id.chart).setPinchZoom(false)
        findViewById<LineChart>(R.id.chart).setDoubleTapToZoomEnabled(false)
        findViewById<LineChart>(R.id.chart).setScaleXEnabled(false)
        //网格背景
        findViewById<LineChart>(R.id.chart).setDrawGridBackground(true)
        findViewById<LineChart>(R.id.chart).setGridBackgroundColor(Color.WHITE)
        findViewById<LineChart>(R.id.chart).animateY(1000,Easing.Linear)
        findViewById<LineChart>(R.id.chart).setNoDataText("暂无数据")
        findViewById<LineChart>(R.id.chart).setNoDataTextColor(ContextCompat.getColor(this@GrowthRecordActivity,R.color._999999))
        findViewById<LineChart>(R.id.chart).setExtraBottomOffset(0f)
        var xAxis = findViewById<LineChart>(R.id.chart).getXAxis()
        xAxis.setEnabled(true)
        // Turns an x value back into a day label. Example: 305f becomes "305", which is padded to
        // "0305" and then shown as "03月05". Because the month is never below 01, a value always
        // has at least three digits, so only the three-digit case needs a leading zero.
        xAxis.setValueFormatter(object : IndexAxisValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                var x = value.toLong().toString()
                if (x.length == 3){
                    x = "0"+x
                }
                return DateUtils.dateFormat(DateUtils.dateParse(x,"MMdd"),"MM月dd")
            }
        })
        xAxis.setDrawLabels(true) //绘制标签  指x轴上的对应数值
        xAxis.setDrawAxisLine(true) //绘制x轴
        xAxis.setAxisLineColor(Color.parseColor("#003BFF"))
        xAxis.setAxisLineWidth(0.4f)
        xAxis.setDrawGridLines(false) //不绘制网格线
        xAxis.setTextColor(Color.parseColor("#636363"))
        xAxis.setTextSize(10f)
        xAxis.position = XAxis.XAxisPosition.BOTTOM;               //x轴位置
        // Adds one x unit of space before the first point and after the last, so the edge points
        // are not drawn on the axis bounds.
        xAxis.spaceMin = 1f // 设置最小间距
        xAxis.spaceMax = 1f
        var yAxisLeft = findViewById<LineChart>(R.id.chart).getAxisLeft();
        yAxisLeft.setEnabled(true)
        yAxisLeft.setDrawLabels(true)
        yAxisLeft.setDrawAxisLine(true)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setDrawZeroLine(false)
        yAxisLeft.setZeroLineColor(Color.BLACK);              //零线颜色
        yAxisLeft.enableGridDashedLine(0f, 0f, 0f)
        yAxisLeft.gridColor = Color.parseColor("#AEAEAE")
        yAxisLeft.gridLineWidth = 0.4f
        yAxisLeft.axisLineColor = Color.parseColor("#003BFF")
        yAxisLeft.setTextColor(Color.parseColor("#626262"))
        yAxisLeft.setTextSize(10f)
        var yAxisRight = findViewById<LineChart>(R.id.chart).axisRight
        yAxisRight.isEnabled = false
        var mLegend = findViewById<LineChart>(R.id.chart).legend
        mLegend.isEnabled=false
        getData(list)
    }
    /**
     * Uses the month and day of each endTime as a number for x. Example: a time in month 03, day
     * 05 gives "0305", and then 305f. The y value is that record's avgScore. Points keep the order
     * of the list.
     */
    fun getData(list:List<GrowRecordBean.GrowRecord>){
        var values = mutableListOf<Entry>()
        for (item in list){
            values.add(Entry(DateUtils.dateFormat(DateUtils.dateParse(item.endTime,"yyyy-MM-dd HH:mm:ss"),"MMdd").toFloat(), item.avgScore.toFloat()))
        }
        val set1 = LineDataSet(values, "Label");
        set1.color = Color.parseColor("#43A5FF")
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.setDrawCircles(false)
        set1.valueTextSize = 0f
        set1.lineWidth = 2.88f
        set1.valueTextColor = Color.BLUE
        val dataSets = mutableListOf<ILineDataSet>()
        dataSets.add(set1) // add the data sets

        // create a data object with the data sets
        val data = LineData(* dataSets.toTypedArray())
        findViewById<LineChart>(R.id.chart).data = data
        findViewById<LineChart>(R.id.chart).invalidate()
    }


    /**
     * Fills the summary views from data.data. avgTime is shown after toInt, as a whole number.
     */
    override fun showList(data: GrowRecordBean) {
        findViewById<TextView>(R.id.times).text = data.data.fixNum.toString()
        findViewById<TextView>(R.id.avg_score).text = data.data.avgScore.toString()
        findViewById<TextView>(R.id.cost_time).text = data.data.avgTime.toInt().toString()
        findViewById<TextView>(R.id.student_id).text = data.data.studentName
        // A null list is replaced by an empty one, so the chart is still set up and gets an empty
        // data set.
        if (data.data.list != null) {
            setRecordList(data.data.list)
        } else {
            setRecordList(mutableListOf())
        }
    }
}
