/*
 * Hosts the exercise area in one of two layouts, chosen by the "type" extra. A value of 2 shows a
 * tab strip over a pager with two listening pages. Any other value, including a missing extra read
 * as -1, hides the pager container and adds a single ExerciseFragment to the plain container. The
 * back button closes the screen.
 */
package com.example.open_main.activity

import android.view.View

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.modules.competistene.ListenerPagerAdapter
import kotlinx.android.synthetic.main.activity_exercise_main.*

class ExerciseMainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }
    // getLayoutId returns this property; it is set during construction, before the base class asks
    // for the layout.
    private val layoutId = R.layout.activity_exercise_main
    override fun destoryData() {
    }

    override fun initView() {
        //配置状态栏
        setDefaultStatusBar()
        val type = intent?.getIntExtra("type",-1)
        // A null intent gives a null type, so it falls through to the single-fragment branch.
        if (type == 2){
            ll_container.visibility = View.VISIBLE
            container.visibility = View.GONE
            val page =  mutableListOf("课本同步听力", "竞赛听力")
            view_pager.adapter = ListenerPagerAdapter(page,supportFragmentManager)
            // The tabs are bound after the adapter is set so that they can take their titles from
            // the pager.
            tab_layout.setViewPager(view_pager)
            //加粗
            tab_layout.getTitleView(0).paint?.isFakeBoldText = true
        }else{
        ll_container.visibility = View.GONE
        container.visibility = View.VISIBLE
            val fragment = ExerciseFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .show(fragment)
                .commit()}
    }

    override fun initListener() {
      back_btn.setOnClickListener {
          finish()
      }
    }



}
