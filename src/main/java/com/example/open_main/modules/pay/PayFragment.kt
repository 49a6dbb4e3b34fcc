/*
 * One page of the payment pager: it shows the order title, the price and a QR code for the payment
 * URL that PayPresenter returns. newInstance stores the position, price and order in the
 * arguments. initView attaches the presenter, reads the arguments back, fills the header and asks
 * for pay info for this position and order id. The presenter answers through loadSuccess, which
 * encodes the URL as an image and sets the tip text.
 */
package com.example.open_main.modules.pay

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.bean.OrderBean
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlin.Exception

class PayFragment : BaseFragment(), IPayView {

    private val presenter: PayPresenter by lazy { PayPresenter() }

    private var price = ""

    /**
     * Chooses the tip text in loadSuccess and is passed to getPayInfo. Only 0 and 1 have tips; any
     * other value gets an empty tip.
     */
    private var position = 0

    private var info: OrderBean.Data? = null

    companion object {
        fun newInstance(position: Int, price: String, info: OrderBean.Data?): PayFragment {
            val fragment = PayFragment()
            val bundle = Bundle()
            bundle.putString("price", price)
            bundle.putSerializable("info", info)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay
    }

    override fun initView(view: View) {
        presenter.attachView(this)
        // Must run before the header and the request below, since both read position, price and
        // info.
        handleArgument()
        requireView().findViewById<TextView>(R.id.tv_title).text = info?.title ?: ""
        requireView().findViewById<TextView>(R.id.tv_cost).text = "¥".plus(price)
        // A null order sends an empty order id.
        presenter.getPayInfo(position, info?.orderId ?: "")
    }

    override fun loadSuccess(url: String) {
        try {
            // The same pixel size is used for width and height, so the QR code comes out square.
            val iconWidth = resources.getDimensionPixelSize(R.dimen.dp_168)
            val encoder = BarcodeEncoder()
            // If encoding throws, the catch below shows a toast and leaves the image and tip
            // unchanged.
            val testBitmap: Bitmap = encoder.encodeBitmap(url, BarcodeFormat.QR_CODE, iconWidth, iconWidth)
            requireView().findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(testBitmap)
            requireView().findViewById<TextView>(R.id.tv_pay_tips).text = when (position) {
                0 -> "请使用微信扫码支付"
                1 -> "请使用支付宝扫码支付"
                else -> ""
            }
        } catch (ex: Exception) {
            Toast.makeText(requireActivity(), "二维码加载失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun loadFailure() {

    }

    private fun handleArgument() {
        // Missing arguments give position 0, price "0" and a null info.
        position = arguments?.getInt("position", 0) ?: 0
        price = arguments?.getString("price") ?: "0"
        info = arguments?.getSerializable("info") as? OrderBean.Data?
    }
}
