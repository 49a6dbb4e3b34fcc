/*
 * Plays a list of audio items one at a time, where the item flagged isSelected is the current
 * track. initView builds the list and asks the presenter for data by testQuestionOneId, and
 * dataLoadSuccess or showquestionList fill the adapter. The play button, previous/next buttons,
 * seek bar and the EventBus PlayOrRePlayEvent all lead into startOrPauseVoice. That method drives
 * the single SoundPlayer, the progress_time chronometer and the play_progress seek bar. Shared
 * fields (firstInit, isChange, selectedProgress, durations, changeProgress, isAuto, ispause)
 * coordinate these paths, and in auto mode a finished track moves on to the next one after one
 * second unless the user acted in between.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.common.util.Event
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.main.R
import com.example.open_main.adapter.TestTopicAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionInfo
import com.example.open_main.presenter.PlayArticlePresent
import com.example.open_main.view.PlayArticleView
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import kotlinx.android.synthetic.main.activity_play_article.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.sql.Date

/**
 * Implements PlayArticleView so that the presenter attached in initView can push the loaded list
 * back through dataLoadSuccess or showquestionList.
 */
class PlayArticleActivity :BaseActivity(),PlayArticleView {
    protected override fun getLayoutId(): Int {
        return layoutId
    }


    protected override fun initView() {
        setDefaultStatusBar(R.color._339DFE, false)
        list_question.layoutManager = LinearLayoutManager(this)
        // The adapter must be set before any other code runs, because every navigation method
        // casts list_question.adapter to TestTopicAdapter.
        list_question.adapter = TestTopicAdapter()
        setupview()
        // Registration is needed for onPlayEvent to receive events; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        playArticlePresent = PlayArticlePresent()
        // The view is attached before the request on the next line so the presenter's result
        // callbacks have a view to report to.
        playArticlePresent.attachView(this)
        playArticlePresent.getSmallOneId(intent.getStringExtra("testQuestionOneId"))

        initMagicIndicator3()
    }

    private fun initMagicIndicator3() {
        // The button's label is the only record of the mode: clicking while it reads "自动" switches
        // to manual (isAuto false), and any other label switches back to auto.
        image_switch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (image_switch.text.toString()) {
                    "自动" -> {
                        image_switch.text = "手动"
                        isAuto = false
                    }
                    else -> {
                        image_switch.text = "自动"
                        isAuto = true
                    }
                }
            }

        })
    }

    protected override fun onResume() {
        super.onResume()
        ispause = false
    }

    protected override fun onPause() {
        super.onPause()
        // While ispause is true, the delayed auto-advance posted in end() does nothing.
        ispause = true
        if (soundPlayer1.isPlaying()) {
            // Goes through the same toggle as the play button so the icon, chronometer and item
            // flags move to the paused state together.
            playorpause()
        }


    }

    protected override fun destoryData() {
    }

    protected override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the shared player so audio does not continue after the activity is gone.
        soundPlayer1.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.PlayOrRePlayEvent) {
        // Marks a user action so that an auto-advance still pending from a previous end() is
        // cancelled.
        isChange = true

        Log.d("sss",event.getItemvo().toString())
        firstInit = false
            // Resets the bar and the chronometer to zero for the newly requested item.
            play_progress.progress = 0
            progress_time.base = SystemClock.elapsedRealtime()
            Log.d("ss", "3....." + progress_time.getText().toString())
            // Forcing isplayvoice to false makes startOrPauseVoice take its start branch instead
            // of pausing.
            event.getItemvo().isplayvoice = false
            startOrPauseVoice(event.getItemvo(), event.getItemvo().mp3Url)

    }

    private var type: Int = 0
    /**
     * Decides button visibility once, from the launch extras. requestType 1 hides the record and
     * rank buttons. Otherwise, classificationOneType 2 or 7 hides them too, and for types 22 to 24
     * it also shows the ec_choose toggle. The later overwrite of classificationOneType in
     * dataLoadSuccess does not re-run this.
     */
    private fun setupview() {
        var requestType = intent.getIntExtra("flag", 0)
        type = intent.getIntExtra("type", 0)
        // Type 24 gets a white background and a hidden title regardless of requestType.
        if (type == 24) {
            layout_bg.setBackgroundColor(0xffffffff.toInt())
            list_question.setBackgroundColor(0xffffffff.toInt())
            artice_title.setBackgroundColor(0xffffffff.toInt())
            artice_title.visibility = View.GONE
            artice_title.text = intent.getStringExtra("titleDescribe")
        }
        classificationOneType = intent.getIntExtra("classificationOneType", 0)
        if (requestType == 1) {
            record_btn.visibility = View.GONE
            rank_btn.visibility = View.GONE
        } else {
            if (classificationOneType == 2 || classificationOneType == 7) {
                record_btn.visibility = View.GONE
                rank_btn.visibility = View.GONE
                when (type) {
                    22 -> {
                        ec_choose.visibility = View.VISIBLE
                    }
                    23 -> {
                        ec_choose.visibility = View.VISIBLE

                    }
                    24 -> {
                        ec_choose.visibility = View.VISIBLE
                        artice_title.visibility = View.GONE
                        artice_title.text = intent.getStringExtra("titleDescribe")

                    }
                    else -> {

                    }
                }
            }
        }


    }

    /**
     * Stays true until the first start. On that first start the start branch skips
     * progress_time.start(), and the chronometer is started from getDuration instead.
     */
    private var firstInit = true

    /**
     * Track length reported by the player, formatted as milliseconds into mm:ss below. It stays 0
     * until getDuration arrives and is reset to 0 by end().
     */
    var durations = 0
    /**
     * Toggles playback of item based on item.isplayvoice. The optional progress is a seek-bar
     * value that is passed to the player as a start position. Any recording is stopped first so
     * the recorder and the player never run together.
     */
    fun startOrPauseVoice(item: TestQuestionThreeVO, mp3Url: String, vararg progress: Int) {
        soundRecorder.stopRecording()
        if (!item.isplayvoice) {
            item.isplayvoice = true
            item.isplayendoice = false
            play_btn.setImageResource(R.drawable.icon_extensive_review_pause)
            // Rebases the chronometer from the current bar position before starting, so a resume
            // shows the elapsed time rather than zero.
            setCurrentTime()
            if (firstInit) {
                firstInit = false
            } else {
                progress_time.start()

            }
            var soundPlayer = object : SoundPlayer.PlayCallBack {

                override fun getDuration(duration: Int) {
                    durations = duration
                    Log.d("ssssss", "duration" + duration)
                    total_second.text = DateUtils.dateFormat(Date(duration.toLong()), "mm:ss")
                    // Here progress is the outer vararg. Only a start with no offset resets the
                    // chronometer to zero; an offset start keeps the base set by setCurrentTime.
                    if (progress.size == 0) {
                        progress_time.base = SystemClock.elapsedRealtime()
                        Log.d("ss", "1....." + progress_time.getText().toString())
                        progress_time.start()
                    }
                }

                // The parameter shadows the outer vararg and is a playback position. For example,
                // with durations 60000 and position 30000, percent is 50. That value is applied
                // only if it is less than 10 points ahead of the bar (20 for tracks of 3000 ms or
                // less), so larger forward jumps are dropped while backward moves always apply.
                override fun getProGress(progress: Long) {
                    // Skipped while the user is dragging, so the thumb is not pulled away from the
                    // finger.
                    if (!changeProgress) {
                        var percent: Int = progress.toInt() * 100 / durations
                        if (durations > 3000) {
                            if (play_progress.progress + 10 > percent) {
                                play_progress.progress = percent
                            }
                        } else {
                            if (play_progress.progress + 20 > percent) {
                                play_progress.progress = percent
                            }
                        }

                    }
                }

                // Resets the item, bar and seek state to the stopped state. It then schedules an
                // auto-advance one second later.
                override fun end() {
                    isChange = false
                    durations = 0
                    item.isplayvoice = false
                    item.isplayendoice = true
                    progress_time.stop()
                    currentTime = SystemClock.elapsedRealtime()
                    play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                    selectedProgress = 0
                    firstInit = false
                    play_progress.progress = 0
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            // Advances only if no user action set isChange during that second, the
                            // activity is neither finishing nor paused, and auto mode is on.
                            if (!isChange && !isFinishing && !ispause && isAuto) {
                                nextview()
                            }
                        }

                    }, 1000)


                }

                // Puts the item back to the stopped state but leaves durations and the bar
                // untouched and schedules no auto-advance.
                override fun error() {
                    item.isplayvoice = false
                    item.isplayendoice = true
                    play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                    progress_time.stop()
                    currentTime = SystemClock.elapsedRealtime()
                }
            }
            // An offset uses the player overload that takes a start position; isreplayvoice comes
            // from playorpause.
            if (progress.isNotEmpty()) {
                soundPlayer1.startPlaying(mp3Url, item.isreplayvoice, progress[0], soundPlayer)
            } else {

                soundPlayer1.startPlaying(mp3Url, item.isreplayvoice, soundPlayer)
            }


        } else {
            // Pause branch: clearing isplayvoice makes the next call on this item take the start
            // branch again.
            item.isplayvoice = false

            soundPlayer1.pausePlaying()
            progress_time.stop()
            currentTime = SystemClock.elapsedRealtime()
            play_btn.setImageResource(R.drawable.icon_extensive_review_play)
        }

    }

    /**
     * Scrolls so that position becomes visible; the branches are chosen from the currently
     * laid-out first and last children.
     */
    fun moveToPosition(position: Int) {
        val firstItem = list_question.getChildLayoutPosition(list_question.getChildAt(0))
        val lastItem = list_question.getChildLayoutPosition(list_question.getChildAt(list_question.getChildCount() - 1))
        if (position < firstItem) {
            // 进入到这个分支表示目标位置在第一个可见项之前，
            // 那么只要滚动到目标位置即可
            list_question.smoothScrollToPosition(position)

        } else if (position <= lastItem) {
            // 进入到这个分支表示目标位置在可见范围内，
            // 那么让recyclerview整体往上移动该项的top距离，
            // 即达到目标位置成为第一个可见项的效果

            val top = list_question.getChildAt(position - firstItem).getTop()
            list_question.smoothScrollBy(0, top)
        } else {
            // 进入到这个分支表示要移动的目标项在当前显示的最后一个项的后面，
            // 那么只要将其滚动到目标位置即可。
            list_question.smoothScrollToPosition(position)

        }

    }

    /**
     * True between touch start and touch stop on the seek bar; getProGress ignores player updates
     * while it is set.
     */
    var changeProgress = false
    protected override fun initListener() {
        super.initListener()
        rank_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                // testPaperId is forwarded here as a String, while the record button forwards it
                // as an Int.
                intent.putExtra("testPaperId", getIntent().getIntExtra("testPaperId", 0).toString())
                intent.putExtra("testQuestionOneId", getIntent().getStringExtra("testQuestionOneId"))
                if (classificationOneType == 7 || classificationOneType == 8 || classificationOneType == 10) {
                    intent.putExtra("classificationOneType", classificationOneType)
                }
                intent.putExtra("type", getIntent().getIntExtra("type", 0))
                intent.setClass(this@PlayArticleActivity, RankListActivity::class.java)
                startActivity(intent)
            }
        })

        play_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Log.d("ssssaaaa", "onProgressChanged: " + progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                changeProgress = true
            }

            // The chronometer is rebased from the dropped position first, then playback is moved
            // there, and only then are player updates re-enabled.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setCurrentTime()
                setPlayProgress(seekBar!!.progress)
                changeProgress = false
            }

        })
        //录音
        record_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // SpeakWordActivity opens only when all three permissions are granted; otherwise a
                // toast asks for them. Extras are read from this activity's intent, which
                // dataLoadSuccess has updated with loaded values.
                PermissionX.init(this@PlayArticleActivity)
                    .permissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                    )
                    .request(object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: MutableList<String>,
                            deniedList: MutableList<String>
                        ) {
                            if (allGranted) {
                                var intent = Intent()
                                //把参数传到SpeakWordActivity
                                intent.putExtra("type", getIntent().getIntExtra("type", 0))
                                intent.putExtra(
                                    "testQuestionOneId",
                                    getIntent().getStringExtra("testQuestionOneId")
                                )
                                intent.putExtra(
                                    "classificationOneType",
                                    getIntent().getIntExtra("classificationOneType", 0)
                                )
                                intent.putExtra(
                                    "titleDescribe",
                                    getIntent().getStringExtra("titleDescribe")
                                )
                                intent.putExtra("title", getIntent().getStringExtra("title"))
                                intent.putExtra(
                                    "testPaperId",
                                    getIntent().getIntExtra("testPaperId", 0)
                                )
                                intent.putExtra(
                                    "passRate",
                                    getIntent().getStringExtra("passRate")
                                )
                                intent.setClass(this@PlayArticleActivity, SpeakWordActivity::class.java)
                                startActivity(intent)
                            } else {
                                Toast.makeText(
                                    this@PlayArticleActivity,
                                    "请同意相关权限！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })
            }
        })
        pre_music.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Setting isChange cancels a pending auto-advance. With firstInit false, the next
                // start also starts the chronometer right away.
                isChange = true
                selectedProgress = 0
                firstInit = false
                play_progress.progress = 0
                preview()
            }

        })
        next_music.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isChange = true
                selectedProgress = 0
                firstInit = false
                play_progress.progress = 0
                nextview()
            }

        })
        play_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Marks a user action so a pending auto-advance is dropped.
                isChange = true
                // A seek made while stopped is stored in selectedProgress and is consumed here
                // once as the start offset, then cleared.
                if (selectedProgress != 0) {
                    playorpause(selectedProgress)
                    selectedProgress = 0
                } else {
                    playorpause()
                }

            }

        })
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        titile.setText(intent.getStringExtra("title"))
        ec_choose.setOnClickListener {
            // The icon is chosen from the old state (showing becomes icon_translate_not). The flag
            // is then flipped and every row is rebound so the rows reflect the change.
            var ecShow = list_question.adapter!! as TestTopicAdapter
            var showStatues = ecShow.isEcShow()
            if (showStatues) {
                ec_choose.setImageResource(R.drawable.icon_translate_not)
            } else {
                ec_choose.setImageResource(R.drawable.icon_translate)
            }
            ecShow = list_question.adapter!! as TestTopicAdapter
            ecShow.setEcShow(!showStatues)
            (list_question.adapter!! as TestTopicAdapter).notifyDataSetChanged()
        }

    }

    private var currentTime = 0L

    // 根据进度条位置推算已播放时长，设置计时器起点
    private fun setCurrentTime() {

        // A zero label or an empty bar means nothing has played yet, so the count starts from now.
        if (total_second.text == "00:00" || play_progress.progress <= 0) {
            progress_time.setBase(SystemClock.elapsedRealtime())
        } else {
            var num =
                Integer.parseInt(total_second.text.toString().split(":")[0]) * 60 * 1000 + Integer.parseInt(
                    total_second.text.toString().split(":")[1]
                ) * 1000
            var shareCurrentTimeLong = if (durations > 0) {
                durations * play_progress.progress / 100
            } else {
                num * play_progress.progress / 100
            }
            progress_time.setBase(SystemClock.elapsedRealtime() - shareCurrentTimeLong)
        }
    }

    /**
     * Seek position chosen while nothing was playing, held until the next play press.
     */
    var selectedProgress = 0
    /**
     * Set by every user navigation or play event and cleared only by end(). The delayed
     * auto-advance checks it.
     */
    var isChange = false
    /**
     * If audio is playing, the first playorpause pauses it, which clears isplayvoice. The second
     * then takes the start branch with progress as the offset. If nothing is playing, the position
     * is only remembered.
     */
    private fun setPlayProgress(progress: Int) {
        if (soundPlayer1.isPlaying()) {
            playorpause()
            playorpause(progress)
        } else {
            selectedProgress = progress
        }
    }

    var isAuto = true

    /**
     * Clears the selection and play flag on every selected item, taking the last one as the
     * current index, and then selects and plays the following item. With no selection it starts at
     * item 0. If the current item is the last one, the selection is cleared and nothing new
     * starts.
     */
    internal fun nextview() {
        var index: Int = -1
        // isplayvoice is reset here so the newly chosen item always enters the start branch of
        // startOrPauseVoice.
        for (money in (list_question.adapter as TestTopicAdapter).data) {
            if (money.isSelected) {
                index = (list_question.adapter as TestTopicAdapter).data.indexOf(money)
                money.isSelected = false
                money.isplayvoice = false
            }
        }
        if (index == -1) {
            var money = (list_question.adapter as TestTopicAdapter).data.get(0)

            money.isSelected = true
            moveToPosition(0)
            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            startOrPauseVoice(money, money.mp3Url)
        } else {
            var money: TestQuestionThreeVO? = null
            if (index < (list_question.adapter as TestTopicAdapter).data
                    .lastIndex
            ) {
                money = (list_question.adapter as TestTopicAdapter).data.get(index + 1)

            }
            if (money != null) {
                money.isSelected = true
                moveToPosition(index + 1)
                (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
                startOrPauseVoice(money, money.mp3Url)
            }
        }


    }

    /**
     * Mirror of nextview that steps backwards. On item 0 it clears the selection and starts
     * nothing.
     */
    private fun preview() {
        var index: Int = -1
        for (money in (list_question.adapter as TestTopicAdapter).data) {
            if (money.isSelected) {
                index = (list_question.adapter as TestTopicAdapter).data.indexOf(money)
                money.isSelected = false
                money.isplayvoice = false
            }
        }
        if (index == -1) {
            var money = (list_question.adapter as TestTopicAdapter).data.get(0)
            money.isSelected = true
            moveToPosition(0)
            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            startOrPauseVoice(money, money.mp3Url)
        } else {
            var money: TestQuestionThreeVO? = null
            if (index > 0) {
                money = (list_question.adapter as TestTopicAdapter).data.get(index - 1)
            }
            if (money != null) {
                money.isSelected = true
                moveToPosition(index - 1)
                (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
                startOrPauseVoice(money, money.mp3Url)
            }
        }


    }

    /**
     * Toggles the current item without moving the selection. If nothing is selected, item 0 is
     * selected and toggled.
     */
    private fun playorpause(vararg progress: Int) {
        var index: Int = -1
        for (money in (list_question.adapter as TestTopicAdapter).data) {
            if (money.isSelected) {
                index = (list_question.adapter as TestTopicAdapter).data.indexOf(money)
            }
        }
        if (index == -1) {
            var money = (list_question.adapter as TestTopicAdapter).data.get(0)

            money.isSelected = true
            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            if (progress.isNotEmpty()) {
                startOrPauseVoice(money, money.mp3Url, progress[0])
            } else {
                startOrPauseVoice(money, money.mp3Url)
            }

        } else {
            var money = (list_question.adapter as TestTopicAdapter).data.get(index)
            money.isSelected = true
            // The replay flag passed to the player is true when a seek offset is pending, or when
            // the item has not reached end() or error(). After a track has finished it is false.
            if (selectedProgress > 0) {
                money.isreplayvoice = true
            } else {
                money.isreplayvoice = !money.isplayendoice
            }
            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            if (progress.isNotEmpty()) {

                startOrPauseVoice(money, money.mp3Url, progress[0])
            } else {
                startOrPauseVoice(money, money.mp3Url)
            }

        }
    }

    override fun jumptoSuccessPage(data: SaveTestPaperBean) {

    }

    override fun showerr(err: String?) {

    }

    override fun exit() {
    }

    /**
     * The bottom bar is shown only when the list is non-empty.
     */
    override fun showquestionList(data: List<TestQuestionThreeVO>) {
        (list_question.adapter as TestTopicAdapter).setEmptyView(R.layout.no_data_layout)
        (list_question.adapter as TestTopicAdapter).setNewInstance(data as MutableList<TestQuestionThreeVO>)

        bottom.visibility=if (data.isNotEmpty()){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }


    private var classificationOneType = 0

    override fun showProGress(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun dataLoadSuccess(info: SmallQuestionInfo?) {
        // Writes the loaded testPaperId and classification back into the launching intent, which
        // the rank and record buttons later read. A null info yields 0 for both values and an
        // empty list, which hides the bottom bar.
        getIntent().putExtra("testPaperId", info?.dataMap?.testPaperId ?: 0)
        classificationOneType = info?.dataMap?.classificationOneId ?: 0
        getIntent().putExtra("classificationOneType", classificationOneType)
        var dataList = info?.data?.list ?: mutableListOf<TestQuestionThreeVO>()
        (list_question.adapter as TestTopicAdapter).setEmptyView(R.layout.no_data_layout)
        (list_question.adapter as TestTopicAdapter).setNewInstance(dataList as MutableList<TestQuestionThreeVO>)
        bottom.visibility=if (dataList.isEmpty()){
            View.GONE
        }else{
            View.VISIBLE
        }
    }

    private lateinit var playArticlePresent: PlayArticlePresent
    /**
     * One player is shared by all items; startOrPauseVoice is the only place that starts it.
     */
    private val soundPlayer1 = SoundPlayer()
    private val soundRecorder: SoundRecorder = SoundRecorder()
    /**
     * True from onPause until onResume; checked by the delayed auto-advance in end().
     */
    private var ispause = false
    private val layoutId = R.layout.activity_play_article

}
