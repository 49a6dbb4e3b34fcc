/*
 * Confirmation dialog with a transparent window and two controls. The image closes the dialog, and
 * the buy button closes it and then runs the caller-supplied block.
 */
package com.example.open_main.modules.msgpractice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.main.R

class MsgPracticeDialog : DialogFragment() {

    /**
     * Defaults to a no-op, so tapping buy without an assigned block only closes the dialog.
     */
    var block: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_msg_practice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so that only the inflated layout's own drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        requireView().findViewById<ImageView>(R.id.iv_area).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tv_buy_now).setOnClickListener {
            // The dialog is dismissed before the callback runs; dismissAllowingStateLoss avoids a
            // crash if state was already saved.
            dismissAllowingStateLoss()
            block()
        }
    }

    companion object {
        fun newInstance() = MsgPracticeDialog()
    }
}
