/*
 * Shows a ranked list of students for one test paper together with the current user's own rank. In
 * onCreate, the launch extras pick the paper id, the category id and which request to use; it then
 * attaches this activity to RankListPresent and sends the first list and self-rank requests. The
 * presenter answers through showList and showSelf. The page field is shared between the refresh
 * listeners and showList, so page 1 replaces the list and any later page is appended to it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.RankListAdapter
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean
import com.example.open_main.presenter.RankListPresent
import com.example.open_main.view.RankListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_rank_list.*

class RankListActivity : BaseActivity(), RankListView {
    // Current page number: reset to 1 on pull-to-refresh and raised by one on each load-more, and
    // read by showList to decide between replacing and appending.
    private var page = 1
    private var classificationFourId ="";//试卷类型 四级分类id
    private var paperId = "";//试卷id
    // Request variant taken from the incoming type extra in onCreate; 0 selects the getRankList
    // and getSelfRank overloads that take no type argument.
    private var type = 0 ;

    // Assigned in onCreate; because the property is lateinit, any use of it before that assignment
    // throws.
    private lateinit var ranklistpresent: RankListPresent;

    override fun getLayoutId(): Int =
            R.layout.activity_rank_list

    override fun initView() {

    }

    override fun initListener() {
        super.initListener()
        refresh_layout.finishLoadMore()
        linear_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Load-more moves to the next page, e.g. from page 2 to 3, and showList then appends page
        // 3's rows to the rows already shown.
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                page++
                   loadRankList()
            }
        })


        // Pull-to-refresh goes back to page 1, so showList replaces the whole list instead of
        // appending.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                   loadRankList()
            }
        })
    }

    // Picks the presenter call with the same order as onCreate: a non-zero classificationOneType
    // extra wins, then a non-zero type, otherwise the plain request. Only the list is reloaded
    // here, not the user's own rank.
    private fun loadRankList() {
        val classone = intent.getIntExtra("classificationOneType",0)
        if (classone != 0) {
            ranklistpresent.getRankListSingleType(paperId,classificationFourId,classone.toString(),page)
        } else if (type != 0) {
            ranklistpresent.getRankList(paperId,classificationFourId,page,type)
        } else {
            ranklistpresent.getRankList(paperId,classificationFourId,page)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslateStatusBar()

        activity_test_list.layoutManager = LinearLayoutManager(this)
        activity_test_list.adapter = RankListAdapter(R.layout.item_rank_list)

        ranklistpresent = RankListPresent()


//        试卷类型标识(1-单元测试 2-月考 3-期末测试)
        when(intent.getIntExtra("type",0)){
            22->{type =1}//单元
            23->{type =2}//月考
            24->{type =3}//期末
        }

        // Attaching here means the requests below are made with this activity already registered
        // as the view.
        ranklistpresent.attachView(this)

        // When an extra is missing, the field keeps its initial value.
        if (intent.getStringExtra("classificationFourId")!=null){
            classificationFourId =  intent.getStringExtra("classificationFourId")
        }
        if (intent.getStringExtra("testPaperId")!=null){
            paperId = intent.getStringExtra("testPaperId")
        }
        // The first load asks for both the first page of the ranking and the user's own rank,
        // choosing between the three request forms in the same order as loadRankList.
        if (intent.getIntExtra("classificationOneType",0) != 0){
            val classone = intent.getIntExtra("classificationOneType",0)
            ranklistpresent.getRankListSingleType(paperId,classificationFourId,classone.toString(),page)
            ranklistpresent.getSelfRankSingleType(paperId,classificationFourId,classone.toString())
        }
        else if(type!=0){
            ranklistpresent.getRankList(paperId,classificationFourId,page,type)
            ranklistpresent.getSelfRank(paperId,classificationFourId,type)
        }
        else{
            ranklistpresent.getRankList(paperId,classificationFourId,page)
            ranklistpresent.getSelfRank(paperId,classificationFourId)
        }


    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    override fun showList(rankListBean: RankListBean) {
        // Both the refresh and the load-more indicators are finished on every result, since either
        // gesture may have triggered it.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()

        (activity_test_list.adapter as RankListAdapter).setEmptyView(R.layout.no_data_layout)
        // Because page is 1 after a refresh and on the first load, those results replace the
        // adapter's rows; every other page is added after the existing ones.
        if (page ==1) {
            (activity_test_list.adapter as RankListAdapter).setList(rankListBean.data.datums)
        }else{
            (activity_test_list.adapter as RankListAdapter).addData(rankListBean.data.datums)
        }

    }

    override fun showSelf(data: SelfRankBean) {
        setUserRanking(data) //设置用户的名次
    }


    /**
     * 设置用户的名次
     */
    private fun setUserRanking(myRanking: SelfRankBean) {
        // Compares sortId as text, so ranks 1 to 3 show a medal image in place of the number; e.g.
        // sortId 5 hides the image and shows "5" in student_rank.
        when (myRanking.data.sortId.toString()) {
            "1" -> {
                //金牌
                item_rank_list.visibility = View.VISIBLE
                item_rank_list.setImageResource(R.mipmap.gold_ico)
                student_rank.visibility = View.INVISIBLE
            }
            "2" -> {
                item_rank_list.visibility = View.VISIBLE
                item_rank_list.setImageResource(R.mipmap.yin)
                student_rank.visibility = View.INVISIBLE
            }
            "3" -> {
                item_rank_list.visibility = View.VISIBLE
                item_rank_list.setImageResource(R.mipmap.tong)
                student_rank.visibility = View.INVISIBLE
            }

            else -> {
                item_rank_list.visibility = View.INVISIBLE
                student_rank.visibility = View.VISIBLE
                student_rank.text = myRanking.data.sortId.toString()
            }
        }
        // Avatar, name, paper name and score are filled in for every rank; a score of 90 is shown
        // as "90分".
        Glide.with(this).load(myRanking.data.avatar).into(user_ico)
        user_name.text = myRanking.data.studentName
        paper_name.text = myRanking.data.paperName
        student_score.text = "${myRanking.data.score}分"

    }

    override fun destoryData() {

    }
}
