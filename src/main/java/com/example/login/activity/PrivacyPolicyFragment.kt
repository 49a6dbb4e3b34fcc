/*
 * Shows the agreement area that RegisterActivity embeds: a checkbox plus two links. Each link
 * opens TextActivity with a "title" extra naming the document to show. isChecked looks the
 * checkbox up in the fragment's view at call time. The host may call it only after onCreateView
 * has produced a view, because requireView throws IllegalStateException otherwise.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import com.example.login.R

class PrivacyPolicyFragment : Fragment() {

    companion object {
        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_privicy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_service_contract).setOnClickListener {
            val intent = Intent()
            intent.putExtra("title", "服务协议")
            // The host activity serves as the Context for setClass, and the title extra is the
            // only data TextActivity receives from here.
            requireActivity().run { intent.setClass(this, TextActivity::class.java)
                .let { startActivity(it)} }
        }
        requireView().findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            val intent = Intent()
            intent.putExtra("title", "隐私政策")
            requireActivity().run { intent.setClass(this, TextActivity::class.java)
                .let { startActivity(it)} }
        }
    }

    /**
     * It reads live state on each call, so the result reflects the box at the moment the host
     * submits.
     */
    fun isChecked() = requireView().findViewById<AppCompatCheckBox>(R.id.check_agree).isChecked
}
