/*
 * Shows a single zoomable image in a PhotoView. newInstance stores the URL in the arguments, and
 * initView reads it back and starts a Glide load into the view.
 */
package com.example.open_main.modules.picbrowse

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.main.R
import com.github.chrisbanes.photoview.PhotoView

/**
 * 图片浏览
 */
class PicBrowseFragment : BaseFragment() {

    private var url = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_pic_browse
    }

    override fun initView(view: View) {
        // A missing bundle or key yields an empty string rather than null.
        url = arguments?.getString("url", "") ?: ""
        Glide.with(requireActivity()).load(url).into(requireView().findViewById<PhotoView>(R.id.phone_view))
    }

    companion object {
        fun newInstance(url: String): PicBrowseFragment {
            val fragment = PicBrowseFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            // The URL is kept in arguments, not a field, so it survives when the system recreates
            // the fragment.
            fragment.arguments = bundle
            return fragment
        }
    }
}
