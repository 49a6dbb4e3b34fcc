/*
 * Loads the listening papers of the grade passed as "graderId" and lists them. At most one paper
 * is marked as playing: its icon shows pause, and SoundPlayer plays its audio. A tap toggles that
 * paper and clears the mark on all the others.
 */
package com.example.open_main.modules.racelistener

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.core.BaseActivity
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.util.SoundPlayer
import com.example.main.R
import com.example.open_main.bean.ListenItemWrapper
import com.example.open_main.bean.Record
import com.example.open_main.model.ExerciseModel

/**
 * The listening papers of one competition grade; tapping one plays its audio, tapping it again
 * stops it.
 */
class RaceListenerActivity : BaseActivity(), IRaceListenerView {
    companion object {
        fun openActivity(context: Context, graderId: Int) {
            // A missing extra reads back as grade 0 in initView.
            context.startActivity(Intent(context, RaceListenerActivity::class.java).putExtra("graderId", graderId))
        }
    }

    private val adapter = object : BaseQuickAdapter<ListenItemWrapper, BaseViewHolder>(R.layout.item_race_listener) {
        override fun convert(holder: BaseViewHolder, item: ListenItemWrapper) {
            holder.setText(R.id.tv_paper_name, item.item.paperName ?: "")
            // The icon comes from isChecked alone, so the list must be rebuilt with new flags for
            // the icon to change.
            holder.setImageResource(R.id.iv_play, if (item.isChecked) R.mipmap.pause_blue else R.mipmap.play_btn)
        }
    }

    override fun getLayoutId() = R.layout.activity_race_listener

    override fun initView() {
        setDefaultStatusBar()
        initTitle("听力练习")
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val play = !adapter.data[position].isChecked
            // Rebuilds every row with copy, so at most the tapped row is checked. For example,
            // with A playing, tapping B checks B and unchecks A; tapping A again unchecks all
            // rows.
            adapter.setList(adapter.data.mapIndexed { i, it -> it.copy(isChecked = play && i == position) })
            // Stops any current audio first, so a new paper never plays over the old one.
            SoundPlayer.getInstance().stopPlaying()
            // A paper with no audioPath is played with an empty path.
            if (play) SoundPlayer.getInstance().startPlaying(adapter.data[position].item.audioPath ?: "", false)
        }
        ExerciseModel().loadRaceListenerListInfo(intent.getIntExtra("graderId", 0), object : MyCallBack<Record>() {
            override fun success(data: Record?) {
                // A null answer or null records gives an empty list; every paper starts as not
                // playing.
                loadSuccess(data?.records.orEmpty().map { ListenItemWrapper(false, it) })
            }

            override fun fail(e: ApiException) {
                showerr(e.displayMessage)
            }
        })
    }

    override fun loadSuccess(recmmand_audio: List<ListenItemWrapper>) {
        adapter.setList(recmmand_audio)
    }

    override fun showerr(err: String?) {
        ToastUtils.showShort(err)
    }

    override fun destoryData() {
        // Stops the audio when the screen is torn down, so it doesn't keep playing after the user
        // leaves.
        SoundPlayer.getInstance().stopPlaying()
    }
}
