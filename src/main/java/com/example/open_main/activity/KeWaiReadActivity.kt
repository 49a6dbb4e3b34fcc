/*
 * Shows two tabs of reading content, one for middle school and one for high school. Each tab is a
 * KeiWaiReadTabFragment created with a level (2 or 3) and the "flag" extra. The radio group picks
 * a tab, and showFragment adds that fragment on first use, shows it, hides the other and bolds the
 * checked label. Fragments are looked up by tag first, so ones the fragment manager restored are
 * reused instead of being added twice.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.modules.kewairead.KeWaiReadPresenter
import com.example.open_main.modules.kewairead.KeiWaiReadTabFragment
import com.example.open_main.view.IKeWaiReadView

class KeWaiReadActivity : BaseActivity(),IKeWaiReadView {

    private val presenter by lazy {
        KeWaiReadPresenter()
    }
    /**
     * Assigned in initView before showFragment(0) first touches the lazy fragments, so newInstance
     * receives the extra's value. Later changes to flag would not reach fragments already created.
     */
    private var flag = 0

    //初中
    private val middleFragment:Fragment by lazy {
        // The "middle" tag must match the tag used in showFragment's add call for the lookup to
        // find a restored fragment.
        supportFragmentManager.findFragmentByTag("middle") ?: KeiWaiReadTabFragment.newInstance(2,flag)
    }

    //高中
    private val highFragment:Fragment by lazy {
        supportFragmentManager.findFragmentByTag("high") ?: KeiWaiReadTabFragment.newInstance(3,flag)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ke_wai_read
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar() 
    }
    override fun initView() {
        presenter.attachView(this)

        val intent = intent
        // A missing intent, missing extras or missing key all give 0. Only 1 selects the "每日英语"
        // title; any other value shows "课外阅读".
        flag = intent?.extras?.getInt("flag", 0) ?: 0

        findViewById<TextView>(R.id.titile).text = if (flag == 1) "每日英语" else "课外阅读"

        // This must come after flag is set, because it is the first access that creates the
        // fragments.
        showFragment(0)

    }

    override fun initListener() {
        findViewById<ImageView>(com.example.main.R.id.back_btn).setOnClickListener {
            finish()
        }

        // An unknown id maps to -1, which matches no branch in showFragment, so an empty
        // transaction is committed.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, checkedId ->
            showFragment(when(checkedId){
                R.id.radio_middle -> 0
                R.id.radio_high -> 1
                else -> -1
            })
        }
    }

    override fun destoryData() {
    }

    private fun showFragment(position:Int){
        val transaction = supportFragmentManager.beginTransaction()
        when(position){
            0 -> {
                if (!middleFragment.isAdded){
                    transaction.add(R.id.frame_container_tab,middleFragment,"middle")
                }
                transaction
                    .show(middleFragment)
                    .hide(highFragment)
                findViewById<RadioButton>(R.id.radio_middle).paint.isFakeBoldText = true
                findViewById<RadioButton>(R.id.radio_high).paint.isFakeBoldText = false
            }
            1 -> {
                if (!highFragment.isAdded){
                    transaction.add(R.id.frame_container_tab,highFragment,"high")
                }
                transaction
                    .show(highFragment)
                    .hide(middleFragment)
                findViewById<RadioButton>(R.id.radio_middle).paint.isFakeBoldText = false
                findViewById<RadioButton>(R.id.radio_high).paint.isFakeBoldText = true
            }
        }
        // The transaction commits even after the activity's state has been saved, at the cost of
        // the switch possibly not surviving a restore.
        transaction.commitAllowingStateLoss()
    }
}
