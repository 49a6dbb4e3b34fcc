/*
 * Runs a read-aloud test screen: it lists word or sentence items, plays each item's audio with a
 * progress bar and chronometer, scores the user's reading through a speech engine, and saves or
 * submits the answers. initView asks PlayArticlePresent for the items, and the presenter calls
 * back showquestionList, which fills TestWordAdapter. The adapter's item list is the shared state:
 * the isSelected, isplayvoice, isplayendoice and isreplayvoice flags on each item decide what the
 * previous, next and play buttons do before they call startOrPauseVoice. The save, exit and submit
 * dialogs hand the adapter data back to the presenter, which answers through exit,
 * jumptoSuccessPage, showMsg and showerr. Every cast of list_question.adapter assumes initView has
 * already installed a TestWordAdapter.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Chronometer
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.bean.ShengTongWordBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.main.R
import com.example.open_main.adapter.TestWordAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionInfo
import com.example.open_main.helper.SkegnHelper
import com.example.open_main.presenter.PlayArticlePresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.PlayArticleView
import com.google.gson.Gson
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog

import java.sql.Date
import org.json.JSONObject

import kotlinx.android.synthetic.main.activity_speak_word.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpeakWordActivity : BaseActivity(), PlayArticleView {
    /**
     * Read from the "type" extra in setupview; for classification 1 or 6, values 22, 23 and 24
     * decide whether the translate toggle ec_choose is shown.
     */
    private var type: Int = 0
    /**
     * Counts whole seconds since startCountTime, incremented by runnable until onDestroy clears
     * the handler.
     */
    private var totalTime: Int = 0
    private var timeCount: Int = 0
    /**
     * elapsedRealtime at the last pause, end or error; a later resume shifts the progress_time
     * base by the time since then, so the paused gap is left out of the shown time.
     */
    private var currentTime: Long = 0
    /**
     * From the "classificationOneType" extra: 1 and 6 hide the score frame and record button, 3
     * shows the score frame, and 7, 8 and 10 are forwarded to the rank list.
     */
    private var classificationOneType: Int = 0
    private lateinit var playArticlePresent: PlayArticlePresent

    private val layoutId: Int = R.layout.activity_speak_word
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so runnable runs on
     * the main thread.
     */
    private val mHandler: Handler = Handler()
    /**
     * Total audio length from getDuration, in the same units as the progress values it divides.
     */
    var durations: Int=0
    /**
     * Reposts itself before counting, so it keeps ticking once a second until its callbacks are
     * removed.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            mHandler.postDelayed(this, 1000)
            totalTime++
        }
    }

    private fun startMethod3() {

        // The first run happens at once, so totalTime is 1 right after the start; each further
        // call would start another chain and speed up the count.
        mHandler.post(runnable)
    }

    private fun startCountTime() {
        startMethod3()
    }

    /**
     * One player is shared by all items, so starting a new item replaces whatever was playing.
     */
    private var soundPlayer1: SoundPlayer = SoundPlayer()
    private var soundRecorder: SoundRecorder = SoundRecorder()

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        // total_time measures the whole session; getChronometerSeconds reads its text when the
        // paper is submitted.
        findViewById<Chronometer>(R.id.total_time).run {
            start()
        }
        EventBus.getDefault().register(this)
        SoundTestUtil.initEngine(this)

        // The adapter is installed before setupview and the data request, because later callbacks
        // cast it to TestWordAdapter.
        list_question.layoutManager = LinearLayoutManager(this)
        list_question.adapter = TestWordAdapter()
        setupview()
        startCountTime()

        // The bar only shows playback progress and cannot be dragged to seek.
        play_progress.isEnabled = false

        playArticlePresent = PlayArticlePresent()
        playArticlePresent.attachView(this)
        // The item list comes back asynchronously through showquestionList.
        playArticlePresent.getSmallQuestionList(
            intent.getStringExtra("testQuestionOneId")
        )

    }

    override fun dataLoadSuccess(info: SmallQuestionInfo?) {
        super.dataLoadSuccess(info)
    }

    /**
     * Resets the item flags, stops event delivery and playback, and removes all handler callbacks;
     * the null token ends the runnable chain.
     */
    override fun onDestroy() {
        super.onDestroy()
        val adapter = list_question.adapter as TestWordAdapter
        adapter.setalltodefault()
        EventBus.getDefault().unregister(this)
        soundPlayer1.stopPlaying()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread, so the list can be redrawn directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.RefreshSpeakUI) {
        list_question.adapter?.notifyDataSetChanged()
    }

    private fun setupview() {
        type = intent.getIntExtra("type", 0)
        classificationOneType = intent.getIntExtra(
            "classificationOneType", 0
        )
        // Example: classification 1 with type 24 hides the score frame and record button, shows
        // ec_choose and hides artice_title while still setting its text.
        when (classificationOneType) {
            1, 6 -> {
                frame_container.visibility = View.GONE
                record_btn.visibility = View.GONE
                // Other type values leave ec_choose as the layout defines it.
                if (type == 22) {
                    ec_choose.visibility = View.GONE
                } else if (type == 23) {
                    ec_choose.visibility = View.GONE
                } else if (type == 24) {
                    ec_choose.visibility = View.VISIBLE
                    artice_title.visibility = View.GONE
                    artice_title.setText(intent.getStringExtra("titleDescribe"))
                }
            }
            3 -> {
                frame_container.visibility = View.VISIBLE
            }
            else -> {
                frame_container.visibility = View.GONE
            }
        }
    }

    /**
     * Toggles playback of one item: when it is not playing, it starts or resumes the audio;
     * otherwise it pauses it. Any recording is stopped first in both cases.
     */
    fun startOrPauseVoice(item: TestQuestionThreeVO, mp3Url: String) {
        soundRecorder.stopRecording()
        if (!item.isplayvoice) {
            item.isplayvoice = true
            item.isplayendoice = false
            play_btn.setImageResource(R.drawable.icon_extensive_review_pause)
            if (item.isreplayvoice) {
                // Example: base 10000 and paused at 15000 shows 0:05; resuming at 18000 moves the
                // base to 13000, so it shows 0:05 again.
                progress_time.base =
                    progress_time.base + (SystemClock.elapsedRealtime() - currentTime)
            }
            progress_time.start()
            soundPlayer1.startPlaying(
                mp3Url,
                item.isreplayvoice,
                object : SoundPlayer.PlayCallBack {
                    override fun getProGress(progress: Long) {
                        // Integer percent, e.g. progress 1500 with durations 6000 gives 25.
                        val i = progress.toInt() * 100 / durations
                        play_progress.progress = i
                    }

                    override fun getDuration(duration: Int) {
                        durations = duration
                        Log.d("ssssss", "duration" + duration)
                        total_second.text =
                            DateUtils.dateFormat(Date(duration.toLong()), "mm:ss")
                        progress_time.base = SystemClock.elapsedRealtime()
                        progress_time.start()
                    }

                    override fun end() {
                        // isplayendoice set here makes playorpause clear isreplayvoice, so the
                        // next play starts from the beginning rather than resuming.
                        item.isplayvoice = false
                        play_progress.progress = 100
                        item.isplayendoice = true
                        progress_time.stop()
                        currentTime = SystemClock.elapsedRealtime()
                        play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                    }

                    override fun error() {
                        // Same as end except the progress bar is left where it stopped.
                        item.isplayvoice = false
                        item.isplayendoice = true
                        play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                        progress_time.stop()
                        currentTime = SystemClock.elapsedRealtime()
                    }


                })
        } else {
            item.isplayvoice = false
            soundPlayer1.pausePlaying()

            progress_time.stop()
            // Saved so the next resume can subtract the paused time.
            currentTime = SystemClock.elapsedRealtime()
            play_btn.setImageResource(R.drawable.icon_extensive_review_play)
        }
    }

    /**
     * Scrolls the item at [position] to the top if it is visible,
     * otherwise smooth-scrolls the list to it.
     */
    fun moveToPosition(position: Int) {
        val firstItem: Int = list_question.getChildLayoutPosition(
            list_question.getChildAt(
                0
            )
        )
        val lastItem: Int = list_question.getChildLayoutPosition(
            list_question.getChildAt(
                list_question.childCount - 1
            )
        )
        // Example: with children at positions 3 to 8 and position 5, child index 2 is used and the
        // list scrolls by its top offset so the item reaches the top.
        if (position >= firstItem && position <= lastItem) {
            val top = list_question.getChildAt(
                position - firstItem
            ).top
            list_question.smoothScrollBy(0, top)
        } else {
            list_question.smoothScrollToPosition(position)
        }
    }

    /**
     * Offers "save progress", which stores the adapter data through the presenter behind a wait
     * dialog, and "submit", which sends the paper with the elapsed session seconds.
     */
    private fun showselectdia() {
        val selectdia =
            DialogUtils.getinstence()
                .initDialog(this, R.layout.dia_select_pictype, -2, -2, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).run {
            text = "保存进度"
            setOnClickListener {
                selectdia.dismiss()
                WaitDialog.build(this@SpeakWordActivity)
                    .setCancelable(true)
                    .setMessage("正在保存")
                    .setOnDismissListener {
                    }
                    .showNoAutoDismiss()
                val adapter = list_question.adapter as TestWordAdapter
                playArticlePresent.saveDataToDB(adapter.data)
            }
        }
        selectdia.findViewById<TextView>(R.id.select_photo).run {
            text = "提交"
            setOnClickListener {
                // The paper id defaults to 0 when the extra is missing.
                playArticlePresent.commitPaper(
                    intent.getIntExtra("testPaperId", 0),
                    1,
                    (list_question.adapter as TestWordAdapter).data,
                    getChronometerSeconds(total_time).toInt()
                )
                selectdia.dismiss()
            }
        }
        selectdia.show()


    }

    /**
     * Converts the chronometer text to seconds: "1:02:05" (7 characters) gives 3725 and "12:34" (5
     * characters) gives 754; any other length yields "0".
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        val ts=cmt.text.toString()
        if(ts.length==7){
            return (ts.split(":")[0].toInt()*3600+ts.split(":")[1].toInt()*60+ts.split(":")[2].toInt()).toString()
        }else if(ts.length==5){
            return (ts.split(":")[0].toInt()*60+ts.split(":")[1].toInt()).toString()
        }else {
            return 0.toString()
        }

    }
    /**
     * Back asks whether to save and leave instead of finishing at once.
     */
    override fun onBackPressed() {
        showExitDia()
    }

    override fun initListener() {
        super.initListener()
        copy_text.setOnClickListener {
            showselectdia()
        }
        pre_music.setOnClickListener {
            // Progress and chronometer are reset before the selection moves, so the next item
            // starts from zero.
            play_progress.progress=0
            progress_time.base = SystemClock.elapsedRealtime()
            preview()
        }
        next_music.setOnClickListener {
            play_progress.progress=0
            progress_time.base = SystemClock.elapsedRealtime()
            nextview()
        }
        play_btn.setOnClickListener {
            playorpause()
        }
        // 跟读: records the selected word or sentence until tapped again, then the speech engine
        // scores the reading.
        record_btn.setOnClickListener {
            val adapter = list_question.adapter as TestWordAdapter
            // Nothing happens when no item is selected.
            val item = adapter.data.firstOrNull { it.isSelected } ?: return@setOnClickListener
            // The button label holds the state: "结束跟读" means an evaluation is running, and a tap
            // stops it.
            if (record_btn.text == "结束跟读") {
                record_btn.text = "跟读"
                SkegnHelper.stopEvaluation(this)
            } else {
                // Any item audio is stopped before evaluation starts.
                soundPlayer1.stopPlaying()
                record_btn.text = "结束跟读"
                SkegnHelper.startEvaluation(this, item, object : SoundTestUtil.ResultCallBack {
                    override fun onResult(result: JSONObject?, type: Int) {
                        // The overall score is taken from the engine's JSON; a null result becomes
                        // the text "null", Gson returns null, and the score falls back to 0.0.
                        item.studentFraction = Gson().fromJson(result.toString(), ShengTongWordBean::class.java)?.result?.overall ?: 0.0
                        item.hasresult = true
                        adapter.notifyDataSetChanged()
                    }
                })
            }
        }
        back_btn.setOnClickListener {
            showExitDia()
        }
        titile.text = intent.getStringExtra("title")
        ec_choose.setOnClickListener {
            val adapter = list_question.adapter as TestWordAdapter
            val ecShow = adapter.isEcShow
            // The icon changes to match the new state: switching translation off shows
            // icon_translate_not.
            if (ecShow) {
                ec_choose.setImageResource(R.drawable.icon_translate_not)
            } else {
                ec_choose.setImageResource(R.drawable.icon_translate)
            }
            val adapter1 = list_question.adapter as TestWordAdapter
            adapter1.isEcShow = !ecShow
            val adapter2 = list_question.adapter as TestWordAdapter
            adapter2.notifyDataSetChanged()


        }
    }

    /**
     * "Save and exit" stores the data twice through the presenter, and leaving the screen is then
     * left to the presenter's exit callback; "continue test" only closes the dialog.
     */
    private fun showExitDia() {
        val selectdia =
            DialogUtils.getinstence()
                .initDialog(this, R.layout.dia_select_pictype, -2, -2, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).run {
            text = "保存并退出"
            setOnClickListener {
                selectdia.dismiss()
                WaitDialog.build(this@SpeakWordActivity)
                    .setMessage("正在保存")
                    .setCancelable(true)
                    .setOnDismissListener {
                    }
                    .showNoAutoDismiss()
                playArticlePresent.saveDataToDB((list_question.adapter as TestWordAdapter).data)
                playArticlePresent.saveDataToDBAndExit((list_question.adapter as TestWordAdapter).data)
            }
        }
        selectdia.findViewById<TextView>(R.id.select_photo).run {
            text = "继续测试"
            setOnClickListener {
                selectdia.dismiss()

            }
        }
        selectdia.show()


    }

    /**
     * Clears selection and playing flags on every selected item, keeping the index of the last
     * one, then selects and plays the next item. With none selected it starts at item 0. At the
     * last item (index 4 of 5) nothing is selected afterwards.
     */
    private fun nextview() {
        var position = -1
        val adapter = list_question.adapter as TestWordAdapter
        (adapter.data).forEach {
            if (it.isSelected) {
                val listAdapter=list_question.adapter as TestWordAdapter
                val indexOf = listAdapter.data.indexOf(it)
                position = indexOf
                it.isSelected = false
                // Only the flag is cleared here; the new item's playback replaces the old audio in
                // the shared player.
                it.isplayvoice = false
            }
        }
        if (position == -1) {
            val adapter = list_question.adapter as TestWordAdapter
            (adapter.data)[0].run {
                isSelected = true
                moveToPosition(0)
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
                startOrPauseVoice(this, this.mp3Url)
            }
        } else {
            val adapter = list_question.adapter as TestWordAdapter
            val item =
                if (position < (adapter.data).lastIndex) adapter.data[position + 1] else null
            item?.run {
                isSelected = true
                moveToPosition(position + 1)
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
                startOrPauseVoice(this, this.mp3Url)
            }
        }

    }

    /**
     * Mirror of nextview moving backwards: at index 0 the selection is cleared and nothing plays.
     */
    private fun preview() {
        var position = -1
        val adapter = list_question.adapter as TestWordAdapter
        (adapter.data).forEach {
            if (it.isSelected) {
                val listAdapter=list_question.adapter as TestWordAdapter
                val indexOf = listAdapter.data.indexOf(it)
                position = indexOf
                it.isSelected = false
                it.isplayvoice = false
            }
        }
        if (position == -1) {
            val adapter = list_question.adapter as TestWordAdapter
            (adapter.data)[0].run {
                isSelected = true
                moveToPosition(0)
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
                startOrPauseVoice(this, this.mp3Url)
            }
        } else {
            val adapter = list_question.adapter as TestWordAdapter
            val item = if (position > 0) adapter.data[position -1] else null
            item?.run {
                isSelected = true
                moveToPosition(position - 1)
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()

                startOrPauseVoice(this, this.mp3Url)
            }
        }

    }

    /**
     * Unlike the navigation methods, keeps the current selection and toggles playback of it, or
     * selects and plays item 0 when none is selected.
     */
    private fun playorpause() {
        var position = -1
        val adapter = list_question.adapter as TestWordAdapter
        (adapter.data).forEach {
            if (it.isSelected) {
                val listAdapter=list_question.adapter as TestWordAdapter
                val indexOf = listAdapter.data.indexOf(it)
                position = indexOf
            }
        }
        if (position == -1) {
            val adapter = list_question.adapter as TestWordAdapter
            (adapter.data)[0].run {
                isSelected = true
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
                startOrPauseVoice(this, this.mp3Url)
            }
        } else {
            val adapter = list_question.adapter as TestWordAdapter
            (adapter.data)[position].run {
                isSelected = true
                // A finished item (isplayendoice true) starts over, and a paused one resumes with
                // the chronometer adjusted.
                isreplayvoice = !this.isplayendoice
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()

                startOrPauseVoice(this, this.mp3Url)
            }
        }

    }

    /**
     * The presenter's result: an empty list shows the no-data view and hides the score frame;
     * otherwise the first item is preselected before the data is set.
     */
    override fun showquestionList(data: List<TestQuestionThreeVO>) {
        if (data.isEmpty()) {
            val adapter = list_question.adapter as TestWordAdapter
            adapter.setEmptyView(R.layout.no_data_layout)
            val adapter1 = list_question.adapter as TestWordAdapter
            adapter1.setNewInstance(ArrayList())
            if (frame_container != null) {
                frame_container.visibility = View.GONE
            }
        } else {
            data[0].isSelected = true
            val adapter = list_question.adapter as TestWordAdapter
            adapter.setNewInstance(data as MutableList<TestQuestionThreeVO>)
            if (frame_container.visibility == View.VISIBLE) {
                var data1: Double = data[0].fraction
                // Score bands come from the first item's full mark, e.g. 100 gives 85.0~100.0,
                // 60.0~85.0 and 0~60.0.
                tv_good_score.text = "${data1 * 0.85}~${data1}分(满分)"
                tv_score.text = "${data1 * 0.6}~${data1 * 0.85}分"
                tv_bad_score.text = "0~${data1 * 0.6}分"
            }
        }
    }

    override fun destoryData() {
    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String?) {
    }

    /**
     * runOnUiThread lets the presenter call this from any thread; the tip stays for 1000 ms.
     */
    override fun showMsg(s: String) {
        runOnUiThread {
            TipDialog.show(
                this@SpeakWordActivity,
                s, TipDialog.TYPE.SUCCESS
            ).setTipTime(1000)
        }
    }

    override fun exit() {
        finish()
    }

    /**
     * Opens the rank list with the paper id as a string, the question id and type, adding the
     * classification only for 7, 8 and 10. It then stores the data without answers, signals a
     * study-progress refresh and closes this screen.
     */
    override fun jumptoSuccessPage(data: SaveTestPaperBean) {

        Intent().run {
            putExtra("testPaperId", intent.getIntExtra("testPaperId", 0).toString())
            putExtra("testQuestionOneId", this@SpeakWordActivity.intent.getStringExtra("testQuestionOneId"))
            if (classificationOneType == 7 || classificationOneType == 8 || classificationOneType == 10) {
                putExtra("classificationOneType", classificationOneType)
            }
            putExtra("type", intent.getIntExtra("type", 0))
            this.setClass(this@SpeakWordActivity, RankListActivity::class.java)

            startActivity(this)
            playArticlePresent.saveDataToDBWithOutAnswer((list_question.adapter as TestWordAdapter).data)
            EventBus.getDefault().post(Event.ReFreshStudyProgress())
            finish()
        }
    }

    /**
     * Shows a "submitting" wait dialog that does not close by itself; the message argument is not
     * used.
     */
    override fun showProGress(s: String) {
        WaitDialog.build(this@SpeakWordActivity)
            .setCancelable(true)
            .setMessage("正在提交")
            .setOnDismissListener {

            }
            .showNoAutoDismiss()
    }

    /**
     * Shows the error on the UI thread for 1000 ms.
     */
    override fun showerr(err: String?) {
        runOnUiThread {
            TipDialog.show(this@SpeakWordActivity, err, TipDialog.TYPE.ERROR).setTipTime(1000)
        }
    }
}
