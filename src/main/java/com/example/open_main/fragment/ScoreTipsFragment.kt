/*
 * Displays a score: newInstance creates the fragment, and initUi writes the score into its text
 * view.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.TextView

import com.example.common.core.BaseFragment
import com.example.main.R

class ScoreTipsFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_score_tips
    }

    override fun initView(view: View) {

    }

    /**
     * Call only after the view exists, or requireView throws; a score of 85 shows as 85.0.
     */
    fun initUi(score: Double) {
        requireView().findViewById<TextView>(R.id.tv_score)?.text = score.toString()
    }

    companion object {
        fun newInstance(): ScoreTipsFragment {
            return ScoreTipsFragment()
        }
    }

}
