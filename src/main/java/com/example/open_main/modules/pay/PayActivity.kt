/*
 * Hosts the payment screen. It reads the price and order passed by open, shows one QR-code page
 * per payment method in a tabbed pager, and polls the order through PayAPresenter until it reaches
 * a final state. initView attaches the presenter, reads the arguments, builds the tabs and only
 * then starts polling, so the order id is known by that point. The presenter calls back into
 * showMsg and finishSelf.
 */
package com.example.open_main.modules.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.bean.OrderBean
import com.flyco.tablayout.SlidingTabLayout

class PayActivity : BaseActivity(), IPayAView {

    /**
     * Created lazily on its first use, which is attachView in initView.
     */
    private val presenter: PayAPresenter by lazy { PayAPresenter() }

    /**
     * Stays empty until handleArgument runs; it is then passed to the pager adapter.
     */
    private var price = ""

    private var info: OrderBean.Data? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    companion object {
        /**
         * Puts price and order into the intent extras under the keys "price" and "info", which
         * handleArgument reads back; info may be null.
         */
        fun open(mContext: Context, price: String, info: OrderBean.Data?) {
            val intent = Intent(mContext, PayActivity::class.java)
            val mBundle = Bundle()
            mBundle.putString("price", price)
            mBundle.putSerializable("info", info)
            intent.putExtras(mBundle)
            mContext.startActivity(intent)
        }
    }

    override fun initView() {
        presenter.attachView(this)
        setDefaultStatusBar(R.color._44A6FF, isDarkFont = false)
        findViewById<RelativeLayout>(R.id.title).run {
            elevation = 0f
            setBackgroundColor(ContextCompat.getColor(this@PayActivity, R.color.color_44A6FF))
        }
        findViewById<TextView>(R.id.titile).text = "支付"
        // Must come before initTabLayout and startInterval, since both read price and info.
        handleArgument()
        initTabLayout()
        // With no order, polling runs with an empty order id.
        presenter.startInterval(info?.orderId ?: "")
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * Stops the presenter's polling timer.
     */
    override fun destoryData() {
        presenter.cancel()
    }

    private fun handleArgument() {
        // A missing extra leaves price empty. A missing extra, or one that is not OrderBean.Data,
        // leaves info null.
        price = intent?.extras?.getString("price", "") ?: ""
        info = intent?.extras?.getSerializable("info") as? OrderBean.Data?
    }

    private fun initTabLayout() {
        val titles = arrayListOf("微信", "支付宝")
        // Two titles give the adapter two tabs, and it also receives price and info for them.
        findViewById<ViewPager>(R.id.view_pager).adapter = PayPagerAdapter(supportFragmentManager, titles, price, info)
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun finishSelf() {
        finish()
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
