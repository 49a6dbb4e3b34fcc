/*
 * Shows the listening items in a vertical RecyclerView. initView attaches to a
 * CompetListenPresenter, wires up the adapter and asks for a load. The presenter answers through
 * loadSuccess. The loading and error callbacks are empty, so every result, failures included,
 * arrives as a list.
 */
package com.example.open_main.modules.competistene

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.bean.CompetListenInfo

class CompetListenFragment : BaseFragment(), ICompetListenView {
    companion object {
        fun newInstance(): CompetListenFragment {
            return CompetListenFragment()
        }
    }

    /**
     * Created lazily on first use in initView. The adapter needs requireActivity(), which only
     * works once the fragment is attached.
     */
    private val presenter: CompetListenPresenter by lazy { CompetListenPresenter() }
    private val adapter: CompetListenAdapter by lazy { CompetListenAdapter(requireActivity()) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_compet_listen
    }

    override fun initView(view: View) {
        // Attach before loading so that the callback has a view to deliver to.
        presenter.attachView(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        presenter.loadListenerListInfo()
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }


    override fun loadSuccess(list: List<CompetListenInfo>) {
        // The empty view is set before the data, so an empty list (also what a failed load sends)
        // shows no_data_layout.
        adapter.setEmptyView(R.layout.no_data_layout)
        // Replaces the adapter's whole data set with this list.
        adapter.setNewInstance(list as MutableList<CompetListenInfo>)
    }
}
