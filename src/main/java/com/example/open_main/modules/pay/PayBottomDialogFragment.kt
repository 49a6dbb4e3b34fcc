/*
 * Bottom sheet that shows an order's title and price and offers two ways to pay. One opens
 * PayActivity for QR-code payment; the other shares the order's payment link through ShareUtil on
 * the Wechat platform. newInstance puts the price and order into the arguments, onCreate reads
 * them back, and onViewCreated fills the views and wires the buttons. Both pay buttons notify
 * listener before dismissing; the close button dismisses without notifying it.
 */
package com.example.open_main.modules.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.sharesdk.wechat.friends.Wechat
import com.example.common.util.ShareUtil
import com.example.main.R
import com.example.open_main.bean.OrderBean
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PayBottomDialogFragment : BottomSheetDialogFragment() {

    private var price = ""
    private var info: OrderBean.Data? = null
    /**
     * Optional; when it is null, the pay buttons skip the callback.
     */
    var listener: OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs in onCreate, before the dialog is built, so the custom bottom-sheet style
        // takes effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.style_bottom_sheet)
        // A missing price shows as ¥0. A missing or wrong-typed info leaves the title and the
        // share fields empty.
        price = arguments?.getString("price") ?: "0"
        info = arguments?.getSerializable("info") as? OrderBean.Data?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bottom_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView is safe to call here because onViewCreated runs only after onCreateView has
        // returned the inflated view.
        requireView().findViewById<TextView>(R.id.tv_pay_title).text = info?.title ?: ""
        requireView().findViewById<TextView>(R.id.tv_pay_const).text = "¥".plus(price)
        requireView().findViewById<FrameLayout>(R.id.frame_close).setOnClickListener {
            // dismissAllowingStateLoss lets the sheet close even after the host's state has been
            // saved.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_pay_scan).setOnClickListener {
            // Uses the sheet's host activity as the context, so PayActivity opens on top of that
            // host.
            PayActivity.open(requireActivity(), price, info)
            listener?.onDismiss()
            dismissAllowingStateLoss()
        }
        // Shares the order's title, content, image and payUrl; any null field becomes an empty
        // string.
        requireView().findViewById<TextView>(R.id.tv_pay_other).setOnClickListener {
            //微信扫码支付
            ShareUtil.showShare(
                Wechat.NAME,
                info?.title ?: "",
                "www.baidu.com",
                info?.content ?: "",
                info?.image ?: "",
                info?.payUrl ?: ""
            )
            // The listener is told before dismissal, while the fragment is still attached.
            listener?.onDismiss()
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Arguments survive the fragment being recreated, unlike constructor parameters, so
         * onCreate can read them again.
         */
        fun newInstance(price: String, info: OrderBean.Data?): PayBottomDialogFragment {
            val fragment = PayBottomDialogFragment()
            val bundle = Bundle()
            bundle.putString("price", price)
            bundle.putSerializable("info", info)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnDismissListener {
        /**
         * The default empty body lets an implementer leave onDismiss out.
         */
        fun onDismiss() {}
    }
}
