/*
 * Shows the units of one book classification in a list, lets the user pick units and buy them one
 * by one or as a whole set, and opens a test or question screen for a chosen paper. Requests go
 * through a BookUnitPresent, and its results come back through the BookUnitView callbacks that
 * update the list, the price labels and the bottom buy bars. EventBus events, handled on the main
 * thread from registration in onCreate until onDestroy, trigger reloads, price requests, pay-type
 * queries and a file download. The adapter's unit list, with its selected flags, is shared state:
 * price requests and order clicks both read it.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event.BuyEvent
import com.example.common.util.Event.DownloadUnit
import com.example.common.util.Event.GetPayPrice
import com.example.common.util.Event.GetPayType
import com.example.common.util.Event.GetTestId
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.adapter.ManMachineNewBookUnitAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.example.open_main.presenter.BookUnitPresent
import com.example.open_main.util.Event
import com.example.open_main.view.BookUnitView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class NewBookUnitListForManMachineActivity : BaseActivity(), BookUnitView {

    /**
     * Assigned and attached in initView; as a lateinit property, any event or click that uses it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var bookUnitPresent: BookUnitPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_book_unit_list_new_for_man_machine
    }

    /**
     * Sent as the page for every list request and never changed, so it stays 0.
     */
    private var page = 0
    private var unitId: String = ""
    /**
     * Derived from the stored IS_OVERDUE value in initView and passed to the adapter.
     */
    private var isVip = false
    private var twoId = ""
    private var bookName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so a destroyed screen stops receiving events.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.JumToLast) {
        // Requests the big-question list for the event's paper; the first entry of the reply is
        // opened by jumtoLast.
        bookUnitPresent.getBigQuestionList(event.item.testPaperId.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: GetTestId) {
        // Reloads the unit list for the event's third-level classification, always on page 0.
        bookUnitPresent.getbooktlist(event.classificationThreeId, page)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: GetPayPrice) {
        getAlonePrice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyItem(event: BuyEvent) {
        // A JingSai purchase shows the second bottom bar, whose buy_alone and whole_layout buttons
        // each place their own order, in place of the single buy_layout button.
        if (event.isJingSai) {
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottom_jingsai_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.buy_whole_type).setText("整套购买")
            findViewById<TextView>(R.id.alone_buy_type).setText("单独购买")
            // The single-purchase price is requested for the currently selected units, while the
            // whole-set price shows the cached totalPrice.
            getAlonePrice(event.id.toString())
            getWholePrice(event.id.toString())
        } else {
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottom_jingsai_layout).visibility = View.GONE
            // Case 3 tags buy_layout "1" (single-unit order); case 4 tags it "0" (whole-set
            // order), shows totalPrice, and marks every unit selected before redrawing the list.
            // Any other charType leaves the label and tag as they were.
            when (event.charType) {
                3 -> {
                    findViewById<TextView>(R.id.buy_type).setText("单独购买")
                    findViewById<RelativeLayout>(R.id.buy_layout).setTag("1")
                    getAlonePrice()
                }
                4 -> {
                    findViewById<TextView>(R.id.buy_type).setText("整套购买")
                    findViewById<RelativeLayout>(R.id.buy_layout).setTag("0")
                    findViewById<TextView>(R.id.price).text = "￥$totalPrice"
                    (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
                        .isAllBuy = true
                    (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
                        .data
                        .forEach { unit -> unit.selected = true }
                    (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
                        .notifyDataSetChanged()
                }
            }
        }
    }

    private fun getWholePrice(id: String) {
        // Shows the cached totalPrice; until initTotalPrice has run this reads "￥0.0".
        findViewById<TextView>(R.id.whole_price).text = "￥$totalPrice"
    }

    private fun getAlonePrice(id: String) {
        // Delegates to the no-argument version, which builds the id list from the selected units.
        getAlonePrice()
    }

    override fun showJinSaiAlonePrice(data: PayTypeBean.Data) {
        findViewById<TextView>(R.id.alone_price).text = "￥${data.price}"
    }

    override fun showJinSaiWholePrice(data: PayTypeBean.Data) {
        findViewById<TextView>(R.id.whole_price).text = "￥${data.price}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: GetPayType) {
        bookUnitPresent.getPayType(event.twoId.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: DownloadUnit) {
        initTask()
        // Runs the callbacks for start, connect, info, progress and end; the end callback clears
        // the task tag and reports whether the download finished with COMPLETED.
        task?.enqueue4WithSpeed(
            { Log.d("sss", "ss") },
            { _, _, _ ->
            },
            null,
            { _, info, _, _ ->
                Log.d("sss", "ss")
            }
        ) { task, cause, realCause, taskSpeed ->
            Log.d("sss", cause.toString() + " " + taskSpeed.averageSpeed())
            task.tag = null
            cause == EndCause.COMPLETED
        }
    }

    private var task: DownloadTask? = null
    /**
     * Set only by initTotalPrice and shown for whole-set purchases.
     */
    private var totalPrice = 0.0
    /**
     * Builds a new task each time a DownloadUnit event arrives, replacing the previous reference.
     */
    private fun initTask() {
        // The host comes from the setting download_host in place of the CDN's; unset, the CDN's.
        val url = "https://cdn.llscdn.com/yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk"
            .replaceFirst("https://cdn.llscdn.com/", SPUtils.getInstance().getString("download_host", "https://cdn.llscdn.com/"))
        val parentFile: File = FileUtils.getParentFile(this)
        // The fixed file name makes every download target the same file in the parent folder;
        // setPassIfAlreadyCompleted(false) downloads again even when that file is already
        // complete, and progress callbacks come at most every 16 ms.
        task = DownloadTask.Builder(url, parentFile)
            .setFilename("single-test")
            .setMinIntervalMillisCallbackProcess(16)
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    override fun initView() {
        setAndroidNativeLightStatusBar(this, true)
        bookUnitPresent = BookUnitPresent()
        bookUnitPresent.attachView(this)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.unit_list).layoutManager = layoutManager
        // The extra defaults to 1; only the value 2 marks the adapter as free.
        val isvip = intent.getIntExtra("isvip", 1)
        unitId = intent.getStringExtra("unitId") ?: ""
        // The stored codes 1001, 1003 and 1005 give false, and any other value, including the
        // empty default, gives true.
        isVip =
            when (SPUtils.getInstance().getString("IS_OVERDUE", "")) {
                "1001", "1003", "1005" -> false

                else -> true
            }

        twoId = intent.getStringExtra("classificationTwoId") ?: ""

        findViewById<RecyclerView>(R.id.unit_list).adapter = ManMachineNewBookUnitAdapter()
        (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
            .isVip = isVip
        (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
            .isFree = isvip == 2
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")
        // Loads the unit list for the classification from the intent with the fixed value "2" and
        // the unit id from the intent.
        bookUnitPresent.getbooktwolist(
                intent.getStringExtra("classificationTwoId"),
                page,
                "2",
                unitId)
        // Read back from the title view, so a missing name extra gives an empty book name.
        bookName = findViewById<TextView>(R.id.titile).text.toString()
    }

    /**
     * Caches the whole-set price supplied by the presenter.
     */
    override fun initTotalPrice(price: Double) {
        totalPrice = price
    }

    override fun initListener() {
        super.initListener()
        // Opens the VIP purchase screen without extras.
        findViewById<TextView>(R.id.open_vip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val intent = Intent()
                intent.setClass(this@NewBookUnitListForManMachineActivity, PayForVipActivity::class.java)
                startActivity(intent)
            }

        })
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                finish()
            }

        })
        findViewById<RelativeLayout>(R.id.buy_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // Tag "1" is set only by a charType 3 event; any other tag places a whole-set
                // order for the classification.
                if (findViewById<RelativeLayout>(R.id.buy_layout).getTag().toString() == "1") {
                    val data = (findViewById<RecyclerView>(R.id.unit_list)
                            .adapter as ManMachineNewBookUnitAdapter).data

                    val list = arrayListOf<BookThreeBean.Unit>()
                    // Keeps selected units, skipping chargeType 2; getAlonePrice and the buy_alone
                    // click use the same rule, so the order matches the priced ids.
                    data.forEach { t ->
                        if (t.selected && t.chargeType != 2) {
                            list.add(t)
                        }
                    }
                    // Sends the displayed price text with its ￥ sign; showShareDia strips the sign
                    // again.
                    bookUnitPresent.submitOrderJinSaiAlonePrice(list,
                            findViewById<TextView>(R.id.price).text.toString())
                } else {
                    bookUnitPresent.submitOrderJinSaiWholePrice(twoId,
                            findViewById<TextView>(R.id.price).text.toString(),
                            bookName
                    )
                }
            }

        })
        // JingSai single purchase, priced from the alone_price label.
        findViewById<RelativeLayout>(R.id.buy_alone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val data = (findViewById<RecyclerView>(R.id.unit_list)
                    .adapter as ManMachineNewBookUnitAdapter).data

                val list = arrayListOf<BookThreeBean.Unit>()
                data.forEach { t ->
                    if (t.selected && t.chargeType != 2) {
                        list.add(t)
                    }
                }
                bookUnitPresent.submitOrderJinSaiAlonePrice(list,
                    findViewById<TextView>(R.id.alone_price).text.toString())

            }

        })
        // JingSai whole-set order for the classification id from the intent, priced from the
        // whole_price label.
        findViewById<RelativeLayout>(R.id.whole_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                bookUnitPresent.submitOrderJinSaiWholePrice(twoId,
                    findViewById<TextView>(R.id.whole_price).text.toString(),
                    bookName
                )
            }

        })

    }

    override fun showbookthreelist(datums: List<BookThreeBean.Unit>) {
        // Selects the first unit before the adapter gets the list; an empty list selects nothing
        // and shows no_data_layout.
        datums.firstOrNull()?.selected = true
        (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
            .setEmptyView(R.layout.no_data_layout)
        (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
            .setNewInstance(datums as MutableList<BookThreeBean.Unit>)

    }

    /**
     * Opens the test info screen for the paper in non-exam mode.
     */
    override fun getidanjump(testPaperId: String) {
        val intent = Intent()
        intent.putExtra("testPaperId", testPaperId)
        intent.putExtra("isExam", false)
        intent.setClass(this@NewBookUnitListForManMachineActivity, TestInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * Loading and error reports have no visible effect on this screen; only showmsg shows a toast.
     */
    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    override fun jumtoLast(data: BigQuestionBean) {
        // Opens only the first big question; an empty list throws IndexOutOfBoundsException here.
        val datum = data.data.list[0]

        val intent = Intent()
        intent.putExtra("testQuestionOneId", datum.id.toString())
        intent.putExtra("title", datum.title)
        intent.putExtra("testPaperId", datum?.testPaperId)
        intent.putExtra("type", datum?.type)
        intent.putExtra("titleDescribe", datum?.titleDescribe)
        intent.putExtra("classificationOneType", datum?.classificationOneId)
        intent.setClass(this@NewBookUnitListForManMachineActivity, PlayArticleActivity::class.java)
        startActivity(intent)
    }

    override fun showSellType(data: PayTypeBean.Data) {
        // sellType "1" switches to whole-set purchase with every unit selected, "2" only changes
        // the label to single purchase, and any other value just shows the bar.
        findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
        when (data.sellType) {
            "1" -> {
                findViewById<TextView>(R.id.buy_type).setText("整套购买")
                (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
                    .isAllBuy = true
                (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
                    .data.forEach { unit -> unit.selected = true }
                (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter)
                    .notifyDataSetChanged()
            }
            "2" -> {
                findViewById<TextView>(R.id.buy_type).setText("单独购买")
            }

            else -> {}
        }

    }

    override fun showPrice(data: PayTypeBean.Data) {

        val map = data.threes
        if (map is HashMap<*, *>) {
            map.size
        }

        // The same price is written to both labels, so either bottom bar shows it.
        findViewById<TextView>(R.id.price).text = "￥${data.price}"
        findViewById<TextView>(R.id.alone_price).text = "￥${data.price}"

    }

    override fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>, amount: String) {
        var amount = amount
        // The dialog gets the bare amount: "￥12.5" becomes "12.5". Dismissing the dialog also
        // closes this screen.
        if (amount.contains("￥")) {
            amount = amount.replace("￥", "")
        }
        val dialog = PayBottomDialogFragment.newInstance(amount, data)
        dialog.listener = object : PayBottomDialogFragment.OnDismissListener {
            override fun onDismiss() {
                finish()
            }

        }
        dialog.show(supportFragmentManager, "dialog")
    }

    private fun getAlonePrice() {
        // Joins the ids of selected units, skipping chargeType 2, with commas and no trailing
        // comma: ids 7 and 9 give "7,9", and no selection gives "".
        val buffer = StringBuffer()
        val data = (findViewById<RecyclerView>(R.id.unit_list).adapter as ManMachineNewBookUnitAdapter).data
            ?: arrayListOf()
        data.filter {
            it.selected && it.chargeType != 2
        }.forEachIndexed { index, it ->
            buffer.append(it.id.toString())
            // A comma follows every id except the one at the last index of the filtered list.
            if (index != data.filter {
                    it.selected && it.chargeType != 2
                }.size - 1) {
                buffer.append(",")
            }
        }
        bookUnitPresent.getAlonePrice(buffer.toString())
    }

    override fun alonePriceLoadSuccess(alonePrice: String) {
        // The price from the presenter fills both price labels, each prefixed with ￥.
        findViewById<TextView>(R.id.price).text = "￥" +
                (alonePrice)
        findViewById<TextView>(R.id.alone_price).text = "￥" +
                (alonePrice)
    }

    /**
     * The presenter's data-clearing callback does nothing on this screen.
     */
    override fun destoryData() {

    }
}
