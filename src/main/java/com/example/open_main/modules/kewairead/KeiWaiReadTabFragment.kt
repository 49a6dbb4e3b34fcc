/*
 * Reads a stage type and flag from the fragment arguments, asks KeiWaiReadTabPresenter for book
 * type lists, and shows either a tab strip with a pager or a no-data layout. On success it builds
 * a pager of book pages on the child fragment manager and links it to the SlidingTabLayout. Tab
 * taps and page swipes both call changeItem, so the enlarged title follows the current page.
 */
package com.example.open_main.modules.kewairead

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.bean.BookListBean
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

class KeiWaiReadTabFragment : BaseFragment(), IKeiWaiReadTabView {

    private val presenter by lazy { KeiWaiReadTabPresenter() }

    override fun getLayoutId() = R.layout.fragment_kewai_tab

    private var stageType: Int = 0

    private var flag: Int = 0

    override fun initView(view: View) {

        // The view is attached before the load request so the callbacks have a target.
        presenter.attachView(this)

        // Arguments must be read first, because the load uses flag and stageType; without
        // arguments both stay 0.
        handleArgument()

        presenter.loadListTypeInfo(flag, stageType)
    }

    private fun handleArgument() {
        arguments?.let {
            stageType = it.getInt("type", 0)
            flag = it.getInt("flag", 0)
        }
    }

    /**
     * Hides the content container and shows the no-data layout; typeListLoadSuccess reverses this.
     */
    override fun showEmptyView() {

        requireView().findViewById<LinearLayout>(R.id.ll_container).visibility = View.GONE

        requireView().findViewById<RelativeLayout>(R.id.nodata_layout).visibility = View.VISIBLE
    }

    override fun typeListLoadSuccess(list: List<BookListBean.Book>) {

        requireView().findViewById<RelativeLayout>(R.id.nodata_layout).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.ll_container).visibility = View.VISIBLE

        // A new adapter is created on each successful load, scoped to this fragment's child
        // fragment manager.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter =
            KeiWaiReadTabPagerAdapter(childFragmentManager, list, flag)

        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(requireView().findViewById(R.id.view_pager))

        // Only the first title is made bold, and only if tabs exist; changeItem(0) then enlarges
        // it to match the first page.
        if (requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).tabCount > 0) {
            val tmp: TextView? = requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(0)
            tmp?.paint?.isFakeBoldText = true
        }
        changeItem(0)
    }

    override fun initListener() {
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                changeItem(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        requireView().findViewById<ViewPager>(R.id.view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    changeItem(position)
                }
            })
    }

    private fun changeItem(position: Int) {
        for (i in 0 until requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).tabCount) {
            val tmp: TextView = requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(i)
            // Sizes are in sp: the selected title is 18 and the others are 13.
            tmp.textSize = if (i == position) 18f else 13f
        }
    }

    companion object {

        /**
         * The argument keys "type" and "flag" must match the keys read in handleArgument.
         */
        fun newInstance(type: Int, flag: Int): Fragment {
            val fragment = KeiWaiReadTabFragment()

            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("flag", flag)

            fragment.arguments = bundle

            return fragment
        }
    }
}
