/*
 * Lets the user pick a VIP suite and pay for it. getAllVipList fills vipList via showVipList,
 * which selects the first suite and shows its price. The pay button sends the selected suite to
 * getPayInfo, whose order arrives in toShareVip and opens PayBottomDialogFragment with that
 * suite's discountPrice. PayMoneyShow events recompute the price label, and onRestart calls
 * refreshToken. EventBus is registered in initView and unregistered in destoryData.
 */
package com.example.open_main.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.VipMenuAdapter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.VipMenuBean
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.example.open_main.presenter.PayForVipPresent
import com.example.common.util.Event
import com.example.open_main.view.PayForVipView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Buying VIP: the suites from the server, one chosen at a time; paying orders the chosen suite
 * and opens the payment sheet. Back on this screen the login is refreshed, so a finished payment
 * shows in the account.
 */
class PayForVipActivity : BaseActivity(), PayForVipView {
    private val payForVipPresent = PayForVipPresent()
    /**
     * The same list object is handed to VipMenuAdapter, so it is refilled in place and never
     * replaced; the choice is whichever item has selected set.
     */
    private val vipList = mutableListOf<VipMenuBean.VipList>()

    override fun getLayoutId() = R.layout.activity_pay_for_vip

    override fun initView() {
        setDefaultStatusBar()
        initTitle("开通会员")
        EventBus.getDefault().register(this)
        payForVipPresent.attachView(this)
        val list = findViewById<RecyclerView>(R.id.vip_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = VipMenuAdapter(R.layout.item_vip_menu, vipList)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            val chosen = vipList.firstOrNull { it.selected }
            if (chosen == null) ToastUtils.showShort("请选择套餐") else payForVipPresent.getPayInfo(chosen)
        }
        payForVipPresent.getAllVipList()
    }

    override fun onRestart() {
        super.onRestart()
        payForVipPresent.refreshToken()
    }

    override fun showVipList(data: MutableList<VipMenuBean.VipList>) {
        vipList.clear()
        vipList.addAll(data)
        // Empty data selects nothing, so the price shows ¥0 and tapping pay only shows a toast.
        vipList.firstOrNull()?.selected = true
        findViewById<RecyclerView>(R.id.vip_list).adapter?.notifyDataSetChanged()
        onPayMoneyShow(Event.PayMoneyShow())
    }

    override fun toShareVip(payUrl: OrderBean.Data) {
        // The price comes from the suite selected at this moment, or "0" if none is selected.
        val price = vipList.firstOrNull { it.selected }?.discountPrice ?: "0"
        PayBottomDialogFragment.newInstance(price, payUrl).show(supportFragmentManager, "pay")
    }

    override fun refreshInfo() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayMoneyShow(event: Event.PayMoneyShow) {
        // Example: a selected suite with discountPrice "99" shows ¥99.
        findViewById<TextView>(R.id.tv_pay_price).text = "¥" + (vipList.firstOrNull { it.selected }?.discountPrice ?: "0")
    }

    override fun showerr(err: String?) {
        ToastUtils.showShort(err)
    }

    override fun destoryData() {
        EventBus.getDefault().unregister(this)
    }
}
