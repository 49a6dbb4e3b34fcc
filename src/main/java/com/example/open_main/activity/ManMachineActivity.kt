/*
 * Runs a spoken-answer exam screen: question pages sit in a ViewPager2 that users can swipe only
 * in preview, and each page runs the same chain on its own. goProgress plays the stem audio, or
 * waits 2 s and plays the first sub-question's audio. startWait counts down the preparation time,
 * startrecord records or scores the answer for a fixed time, and stoprecordAndtoNextPage stops it
 * and either plays a chime that advances the page or marks the paper complete. flag == 1 selects
 * downloaded audio, local recording and upload; any other value scores through SkegnHelper. Once
 * ispagecomplate is set, the next scoring or upload callback calls commitpaper.
 */
package com.example.open_main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.example.common.Callback
import com.example.common.bean.QuestionListBean
import com.example.common.bean.ShengTongSelectBean
import com.example.common.bean.ShengTongWordBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.common.util.MD5Utils
import com.example.common.util.QiNiuUpLoadUtil
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.common.util.TimeCountUtil
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.helper.SkegnHelper
import com.example.open_main.presenter.TestMainPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.TestMainView
import com.google.gson.Gson
import com.kongzue.dialog.v3.WaitDialog
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.kotlin.listener.createDownloadContextListener
import com.liulishuo.okdownload.kotlin.listener.createListener1
import com.orhanobut.logger.Logger

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ManMachineActivity : BaseActivity(), TestMainView {
    private lateinit var testMainPresent:TestMainPresent
    private var isgifend:Boolean = false
    /**
     * Set to true when the last page's recording is stopped or its result arrives. After that,
     * each evaluation result or upload callback submits the paper.
     */
    private var ispagecomplate:Boolean= false
    /**
     * Read from the intent in initView. When true it enables swiping, shows the preview label,
     * hides the play button and closes the screen after a time limit. It also skips the exit
     * confirmation.
     */
    var preview:Boolean = false
    /**
     * The first sub-question of the current page, assigned in startrecord. The scoring callbacks
     * write correctType, studentFraction, studentMp3Url and recordId into it, and getUploadToken
     * receives it.
     */
    private var testbean:TestQuestionThreeVO?=null
    /**
     * lateinit and first assigned in showpage, so stoprecordAndtoNextPage and commitpaper must not
     * run before a list has been shown.
     */
    private lateinit var mutableList: MutableList<QuestionListBean>
    private var handler: Handler? = Handler()
    private var gifRun: Runnable? = null
    private var gifthread: Thread? = null
    /**
     * Position of the previously selected page. goProgress resets that page's adapter state before
     * starting the new one.
     */
    private var lastindex:Int = 0
    private var examPaperId:String= ""
    /**
     * From the intent, 0 when absent. Value 1 loads through getPagerListInfo, prefers downloaded
     * audio files and records locally for upload. Other values load by test or homework and score
     * with SkegnHelper.
     */
    private var flag = 0
    var firstEnter = true
    /**
     * The adapter item for the current page, set in goProgress. The preparation, recording and
     * answer-time lookups all read its testQuestionThreeVOList[0].
     */
    private var itembean:QuestionListBean?=null
    private var soundPlayer1 = SoundPlayer()
    private var soundRecorder = SoundRecorder()
    /**
     * A percentage as a string. The read-aloud branch of startrecord parses it with toInt, and
     * showpage overwrites it from the intent.
     */
    var passRate = "60" //通过率
    override fun getLayoutId(): Int {
        return R.layout.activity_man_machine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun destoryData() {

    }

    override fun exit() {

    }

    override fun finishPage() {
        super.finishPage()
        finish()
    }

    /**
     * Opens the homework result page, forwards assignClassesId and posts both refresh events. This
     * screen itself stays open.
     */
    override fun jumpToHomeWorkSuccess() {
        val intent = Intent()
        intent.putExtra("assignClassesId",this.intent.getStringExtra("assignClassesId"));
        intent.setClass(this, HomeWorkResultActivity::class.java)
        startActivity(intent)
        EventBus.getDefault().post(Event.ReFreshStudyProgress())
        EventBus.getDefault().post(Event.RefreshTestInfo())
    }

    override fun hideLoding() {

    }

    override fun initView() {
        // Paired with unregister in onDestroy. onEvent(CloseExam) depends on this registration.
        EventBus.getDefault().register(this)
        examPaperId = this.intent.getStringExtra("examPaperId")?:""
        flag = this.intent.getIntExtra("flag",0)
        preview = this.intent.getBooleanExtra("preview",false)
        val titlt = this.findViewById<TextView>(R.id.titile)
        titlt.text = "人机对话"
        // The total_time chronometer runs for the whole exam. getChronometerSeconds reads its text
        // as the elapsed time that commitpaper sends.
        this.findViewById<Chronometer>(R.id.total_time).start()
        soundPlayer1.useExoPlayer(true)
        // The engine is initialised here, before any page can reach SkegnHelper.startEvaluation in
        // startrecord.
        SoundTestUtil.initEngine(this)
        testMainPresent = TestMainPresent()
        testMainPresent.attachView(this)
        //设置水平方向
        val viewPage = findViewById<ViewPager2>(R.id.topic_page)
        viewPage.orientation= ViewPager2.ORIENTATION_HORIZONTAL
        val mAdapter = TestMainPageAdapter(R.layout.item_test_main_page_man_machine)
        mAdapter.type = 1
        viewPage.adapter = mAdapter
        // Picks the loader: flag 1 fetches pager info by testid, otherwise a non-empty homeworkId
        // selects the homework list. The loaded list returns through TestMainView callbacks such
        // as showpage or startDownLoadAudio.
        if (flag == 1) {
            testMainPresent.getPagerListInfo(this.intent.getLongExtra("testid", 0.toLong()).toString())
        }else {
            if (this.intent.getStringExtra("homeworkId").isNullOrEmpty())
                testMainPresent.getManMachineList(
                    this.intent.getLongExtra("testid",0.toLong()),this.intent.getIntExtra("type",0)
                )
            else testMainPresent.getHomeWorkManMachineList(this.intent.getStringExtra("homeworkId").toLong())
        }
    }

    override fun showLoding(msg: String?) {

    }

    override fun showMsg(msg: String) {

    }

    override fun showerr(err: String?) {

    }

    /**
     * Gives every run of consecutive items that share httpid the same currentIndex, and counts the
     * runs into bigindex. For httpids A, A, B, C, C the indexes are 1, 1, 2, 3, 3 and bigindex is
     * 3. With a single item the loop body never runs, so bigindex stays 1 and currentIndex is left
     * unchanged.
     */
    override fun showpage(mutableList: MutableList<QuestionListBean>) {
        passRate = this.intent.getStringExtra("passRate")?:"60" //通过率
        this.mutableList = mutableList
        var tabindex = 1
        var bigindex = 1
        for (i in mutableList.indices) {//相同httpid的题目编号相同
            if (i < mutableList.lastIndex) {
                val lastitem = mutableList[i]
                val nextitem = mutableList[i+1]
                // Each adjacent pair is compared. On a change the left item keeps the current
                // number and the right one starts the next, so an item's index is never written
                // from two different runs.
                if (lastitem.httpid != nextitem.httpid) {
                    lastitem.currentIndex = tabindex

                    tabindex += 1
                    nextitem.currentIndex = tabindex
                    bigindex += 1
                }else {
                    lastitem.currentIndex = tabindex
                    nextitem.currentIndex = tabindex
                }
            }
        }
        val viewPage = findViewById<ViewPager2>(R.id.topic_page)
        val mAdapter = viewPage.adapter as TestMainPageAdapter
        // totalpagecount is the number of distinct httpid runs, not the number of pages.
        mAdapter.totalpagecount = bigindex
        mAdapter.passRate = passRate
        setcurrenttab(1)
        mAdapter.setList(this.mutableList as MutableList<QuestionListBean>)
    }

    /**
     * Builds one download task per stem or sub-question audio URL and starts them all in parallel
     * (isSerial = false) behind a non-cancelable wait dialog. The pages are shown only when the
     * whole queue ends.
     */
    override fun startDownLoadAudio(list: MutableList<QuestionListBean>) {
        val fileDir = FileUtils.getDownLoadAudioDir(this)
        val urlList = getUrlList(list)
        val tasks = ArrayList<DownloadTask>()
        for(i in 0 until urlList.size) {
            val url = urlList[i]
            // The file name is the URL's MD5 plus its last path segment, so two URLs that end in
            // the same file name still get different files.
            val fileName = MD5Utils.md5(url) + getFileName(url)
            val filePath = fileDir.absolutePath
            // setPassIfAlreadyCompleted lets an audio file downloaded in an earlier session be
            // reused without fetching it again.
            val task = DownloadTask.Builder(url, filePath, fileName)
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(300)
                .build()
            tasks.add(task)
        }

        val queueSet = DownloadContext.QueueSet()
        val builder = DownloadContext.Builder(queueSet, tasks)
        val dialog = WaitDialog.build(this)
            .setCancelable(false)
            .setMessage("考试初始中")
        dialog.showNoAutoDismiss()
        downloadContext = builder
            .setListener(createDownloadContextListener {
                dialog.doDismiss()
                showpage(list)
            })
            .build()
        downloadContext?.start(createListener1(
            {task, model ->  },
            {task, cause ->  },
            {task, blockCount, currentOffset, totalLength ->  },
            {task, currentOffset, totalLength -> }
        ) { task, cause, realCause, model ->
            rebuildListData(list, task)
            // count and the log line only trace progress; nothing else reads count.
            count += 1
            Logger.d("下载完成了 count = $count url = ${task.uri}")
        }, false)
    }

    private var downloadContext: DownloadContext? = null
    private var count = 0

    /**
     * Collects the stem URL of each item and then its sub-question URLs, in list order, skipping
     * null or blank ones. Duplicate URLs are kept, which yields duplicate tasks.
     */
    private fun getUrlList(list: MutableList<QuestionListBean>):MutableList<String> {
        val urls = mutableListOf<String>()
        for(i in list.indices) {
            val item = list[i]
            val mp3Url = item.mp3Url?: ""
            if (!mp3Url.isNullOrBlank()) urls.add(mp3Url)
            val subList = item.testQuestionThreeVOList ?: mutableListOf()
            for (j in subList.indices) {
                val subItem = subList[j]
                val url = subItem.mp3Url?: ""
                if (url.isNullOrBlank()) continue
                urls.add(url)
            }
        }
        return urls
    }

    /**
     * Stem items are searched first. Only the first item whose mp3Url equals the task URL gets the
     * local path, so a URL that appears twice fills in only its first owner.
     */
    private fun rebuildListData(list: MutableList<QuestionListBean>, task: DownloadTask) {
        // 先在大题中查找，找不到再查小题
        val p = list.firstOrNull(predicate = {it.mp3Url == task.url})
        if (p != null) {
            p.localPath = task?.file?.absolutePath?: ""
        } else {
            val subList = findSubList(list)
            val subItem = subList.firstOrNull(predicate = { it.mp3Url == task.url})
            subItem?.localPath = task?.file?.absolutePath?: ""
        }
    }

    /**
     * Flattens every item's sub-question list into one list; a null list adds nothing.
     */
    private fun findSubList(list: MutableList<QuestionListBean>):MutableList<TestQuestionThreeVO> {
        val lists = mutableListOf<TestQuestionThreeVO>()
        for (i in 0 until list.size) {
            val item = list[i]
            val subList = item.testQuestionThreeVOList ?: mutableListOf()
            lists.addAll(subList)
        }

        return lists
    }

    /**
     * Returns the text after the last '/', or "" when there is none or the URL is blank. For
     * example, "a/b/c.mp3" gives "c.mp3".
     */
    private fun getFileName(url: String):String {
        if (url.isNullOrBlank()) return ""
        val indexLast = url.lastIndexOf("/")
        return if (indexLast != -1)  url.substring(indexLast + 1) else ""
    }


    private fun showselectdia() {
        val view= DialogUtils.getinstence().initDialog(this,R.layout.dia_select_pictype,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        view.findViewById<TextView>(R.id.take_photo).text = "保存进度"
        view.findViewById<TextView>(R.id.take_photo).setOnClickListener(View.OnClickListener { })
        view.findViewById<TextView>(R.id.select_photo).text = "提交"
        view.findViewById<TextView>(R.id.select_photo).setOnClickListener(View.OnClickListener { })
        view.show()
    }

    /**
     * Outside preview a confirmation dialog is shown, and only its second listener finishes the
     * screen. In preview the screen closes right away.
     */
    override fun onBackPressed() {
        if (!preview) {
            DialogUtils.getinstence().showConfirmdia(this,"退出考试","是否退出当前考试？",View.OnClickListener { },object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    finish()
                }
            })
        }else finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event:Event.CloseExam) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback, recording, the TimeCountUtil countdown and the downloads are all stopped here,
        // so no audio or download continues after the screen is gone.
        EventBus.getDefault().unregister(this)
        soundPlayer1.stopPlaying()
        soundPlayer1.stopPlayer()
        soundRecorder.stopRecording()
        TimeCountUtil.stopCount()
        if (gifRun != null) {
            handler?.removeCallbacksAndMessages(null)
            handler?.removeCallbacks(gifRun!!)
        }
        handler = null
        gifRun = null
        gifthread = null
        downloadContext?.stop()
    }

    override fun initListener() {
        this.findViewById<Chronometer>(R.id.total_time).onChronometerTickListener = Chronometer.OnChronometerTickListener {
            if (preview) {
                // In preview, the screen closes once the milliseconds since the chronometer's base
                // reach the "second" extra. A missing extra defaults to 0, which ends preview on
                // the first tick.
                val time=SystemClock.elapsedRealtime()-it.base
                if (time >= this.intent.getIntExtra("second", 0)) {
                    it.stop()
                    Toast.makeText(this,"预览时间到期！",Toast.LENGTH_SHORT).show()
                    this.finish()
                }
            }
        }
        if (preview) {
            this.findViewById<TextView>(R.id.preview_text).visibility = View.VISIBLE
            this.findViewById<RelativeLayout>(R.id.play_btn_s).visibility = View.GONE
            val viewPage= findViewById<ViewPager2>(R.id.topic_page)
            viewPage.isUserInputEnabled = true
        }else {
            val viewPage= findViewById<ViewPager2>(R.id.topic_page)
            // Without swiping, pages change only when playdingdong sets currentItem, so the exam
            // moves at the audio and timer pace.
            viewPage.isUserInputEnabled = false    //ViewPager2的禁止滑动
        }
        // startrecord replaces this listener with one that can end recording early.
        this.findViewById<TextView>(R.id.hint_text).setOnClickListener {
            Toast.makeText(this,"智能模式 无法操作",Toast.LENGTH_SHORT).show()
        }
        this.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }
        val pagecange = findViewById<ViewPager2>(R.id.topic_page)
        pagecange.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Every page change, including the one from playdingdong, restarts the chain for the
            // new page through goProgress.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                goProgress(position)
            }
        })
    }

    /**
     * Plays the frame image through playAnim's two-stage animation. When the second stage ends, it
     * hides the view and reports gifPlayComplete; the listener may be null.
     */
    fun loadOneTimeGif(context: Context, imageView: ImageView, gifListener: GifListener?) {
        playAnim(imageView,R.mipmap.three_frame,object :Animation.AnimationListener{
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                imageView.visibility = View.GONE
                gifListener?.gifPlayComplete()
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
    }

    interface GifListener {
        fun gifPlayComplete()
    }

    /**
     * Runs manmachine_start_anim and then manmachine_end_anim on the same image. The caller's
     * listener is attached only to the second stage, so its onAnimationEnd means both stages are
     * done.
     */
    fun playAnim(imageView: ImageView, imgRes: Int, animationListener: Animation.AnimationListener) {
        this.setAnim(imageView,imgRes,R.anim.manmachine_start_anim,object :Animation.AnimationListener{
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                setAnim(imageView,imgRes,R.anim.manmachine_end_anim,animationListener)
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
    }

    private fun setAnim(imageView: ImageView, model:Int, anim:Int,animationListener: Animation.AnimationListener) {
        val animation = AnimationUtils.loadAnimation(this, anim)
        animation.setAnimationListener(animationListener)
        imageView.setImageResource(model)
        imageView.startAnimation(animation)
    }

    /**
     * Stems without sub-questions play their own audio, with isTiGan set, which leads into
     * preparation. Pages with sub-questions go through startWaitFirst instead. When a stem's
     * mp3Url is null, this method starts no audio or countdown for the page.
     */
    fun goProgress(position: Int) {
        Logger.d("1. 当前的题目序号是 = "+position)
        val viewPage= findViewById<ViewPager2>(R.id.topic_page)
        val mAdapter = viewPage.adapter as TestMainPageAdapter
        mAdapter.setstatetodefault(lastindex)
        val bean = mAdapter.data[position]
        this.itembean = bean
        if (bean.testQuestionThreeVOList.isNullOrEmpty()) {
            //播放大题音频
            Logger.d("2. 正在播放题干音频 = "+bean.mp3Url)
            if (bean.mp3Url != null) {
                var mp3url  = getBigQuestionMp3Url(bean)
                startorpausevoice(mp3url,true)
            }
        } else {
            //播放小题音频
            startWaitFirst(bean)
        }
        this.lastindex = position
    }

    /**
     * When flag is 1, the downloaded file is used if it exists and has content; otherwise the
     * remote URL is used. Other flag values always use mp3Url, or "" when it is null.
     */
    private fun getBigQuestionMp3Url(info: QuestionListBean): String {
        return if (flag  == 1) {
            val file = File(info.localPath)
            if (file.exists() && file.length() > 0) {
                info.localPath
            } else {
                info.mp3Url ?: ""
            }
        }else {
            info.mp3Url ?: ""
        }
    }

    /**
     * Same choice as getBigQuestionMp3Url, applied to a sub-question's localPath and mp3Url.
     */
    private fun getSmallQuestionMp3Url(info: TestQuestionThreeVO):String {
        return if (flag  == 1) {
            val file = File(info.localPath)
            if (file.exists() && file.length() > 0) {
                info.localPath
            } else {
                info.mp3Url ?: ""
            }
        }else {
            info.mp3Url ?: ""
        }
    }

    /**
     * isTiGan marks the audio the answer follows (a stem, or the first sub-question's): when it
     * finishes, the preparation countdown and then recording start. Other audio only plays.
     */
    fun startorpausevoice(mp3Url: String, isTiGan: Boolean) {
        soundPlayer1.startPlaying(mp3Url, false, object :SoundPlayer.PlayCallBack{
            override fun onComplete() {
                if (isTiGan) {
                    startWait()
                    // On pages with sub-questions, the type image and hint text appear only after
                    // the audio ends, marking the start of the preparation phase.
                    if (itembean!!.testQuestionThreeVOList.isNullOrEmpty().not()) {
                        val itemImageView = findViewById<ImageView>(R.id.type_img)
                        itemImageView.visibility = View.VISIBLE
                        val hintText = findViewById<TextView>(R.id.hint_text)
                        hintText.visibility = View.VISIBLE
                    }
                } else {
                    Logger.d("11. 结束了可以播放小题的音频")
                }
            }

        })
    }

    /**
     * Preparation time is readyTimeLength of the first sub-question in seconds times 1000; for
     * example 30 gives 30000 ms. Any exception here, such as a null or empty list, falls back to
     * 10000 ms. When the countdown ends, recording starts.
     */
    fun startWait(){
        var paperTime = 10000.toLong()
        try {
            paperTime = itembean!!.testQuestionThreeVOList[0].readyTimeLength.toLong()*1000
        }catch (e:Exception) {}
        TimeCountUtil.startTimeCount(paperTime,1000,object :TimeCountUtil.TimeCountListener{
            override fun onCount(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                startrecord()
            }
        })
    }

    /**
     * Gives a fixed 2 s pause before the first sub-question's audio. If that sub-question has no
     * audio, the flow goes straight to the preparation countdown.
     */
    private fun startWaitFirst(item: QuestionListBean) {
        // 准备时间2s
        TimeCountUtil.startTimeCount(2*1000,1000,object : TimeCountUtil.TimeCountListener{
            override fun onCount(millisUntilFinished: Long) {}
            override fun onFinish() {
                Logger.d("8. 等待时间完成")
                var url = ""
                if (item.testQuestionThreeVOList[0].mp3Url.isNullOrEmpty().not()) {
                    Logger.d("9. 开始播放小题音频 = " + item.testQuestionThreeVOList[0].mp3Url)
                    url = getSmallQuestionMp3Url(item.testQuestionThreeVOList[0])
                    startorpausevoice(url, true)
                } else {
                    startWait()
                }
            }
        })
    }

    /**
     * Shows the progress ring and hides the type image, then starts local recording (flag 1) or
     * scored evaluation. It installs the early-stop handlers and starts the answer countdown,
     * whose end calls stoprecordAndtoNextPage.
     */
    fun startrecord() {
        findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img).visibility = View.VISIBLE
        val itemImageView = findViewById<ImageView>(R.id.type_img)
        itemImageView.visibility = View.INVISIBLE
        if (itembean != null) {
            testbean = itembean!!.testQuestionThreeVOList[0]
            if (flag  == 1) {
                // The file name is createDate + httpid + mp3TimeLength. tokenLoadSuccess rebuilds
                // the same string plus ".mp3" to find the file, so the two must stay in step.
                soundRecorder.startRecording("" + testbean!!.createDate + testbean!!.httpid + testbean!!.mp3TimeLength)
            } else {
                SkegnHelper.startEvaluation(this,testbean!!,object :SoundTestUtil.ResultCallBack{
                    override fun onRecordStart() {
                        super.onRecordStart()

                    }

                    override fun onResult(p0: JSONObject?, type: Int) {
                        Logger.d("12. 评测完成")
                        // Item types 1 and 17 are scored by exact text match. Both sides lose one
                        // trailing '.' and are trimmed, and commas in the standard answer gain a
                        // following space. For example, standard "A,B." becomes "A, B" and
                        // recognition "A, B." becomes "A, B", so the item is marked correct.
                        if (testbean!!.itemType == 1 || testbean!!.itemType == 17 ) {
                            val selectBean = Gson().fromJson(p0.toString(), ShengTongSelectBean::class.java)
                            Logger.json(Gson().toJson(selectBean))
                            testbean!!.studentMp3Url = "https://"+selectBean.audioUrl+".mp3"
                            var studentSelect : String = selectBean.result?.recognition ?:""//模型上传的答案
                            if (studentSelect.isNotEmpty() && studentSelect.last() == '.') {
                                studentSelect = studentSelect.substring(0, studentSelect.length - 1)
                            }
                            studentSelect = studentSelect.trim()
                            var standardAnswer = testbean?.standardAnswer ?:"" //标准答案
                            if (standardAnswer.contains(",")) {
                                standardAnswer = standardAnswer.replace(",", ", ")
                            }
                            if (standardAnswer.isNotEmpty() && standardAnswer.last() == '.') {
                                standardAnswer = standardAnswer.substring(0, standardAnswer.length - 1)
                            }
                            standardAnswer = standardAnswer.trim()
                            if (studentSelect == standardAnswer) {
                                testbean!!.correctType = 1
                                // A match earns the full scale value from the request; a mismatch
                                // earns 0.
                                testbean!!.studentFraction = selectBean.params.request.scale.toDouble()
                            }else {
                                testbean!!.correctType = 2
                                testbean!!.studentFraction = 0.0
                            }
                            testbean!!.answWerQuestion = true
                            testbean?.recordId = selectBean?.recordId ?: ""
                        }else {
                            val readBean = Gson().fromJson(p0.toString(), ShengTongWordBean::class.java)
                            Logger.json(Gson().toJson(readBean))
                            testbean!!.studentMp3Url = "https://" + readBean.audioUrl + ".mp3"
                            // Other types pass when overall*100/scale reaches passRate. With
                            // overall 55, scale 100 and passRate 60, 55 < 60 gives correctType 2.
                            // With overall 60 it gives correctType 1. studentFraction stores the
                            // raw overall either way.
                            if (passRate.toInt() > (readBean.result.overall * 100) / readBean.params.request.scale) {
                                testbean!!.correctType = 2
                            }else testbean!!.correctType = 1
                            testbean!!.studentFraction = readBean.result.overall
                            testbean!!.answWerQuestion = true
                            testbean?.recordId = readBean?.recordId?:""
                        }
                        Logger.d("14. 评测完成数据解析完成")
                        // If the last page is already marked complete by stoprecordAndtoNextPage,
                        // this result only triggers submission.
                        if (ispagecomplate) {
                            commitpaper()
                        }else {
                            Logger.d("15. 检测是否评测完成了")
                            val viewPage= findViewById<ViewPager2>(R.id.topic_page)
                            // Covers a result that arrives on the last page before
                            // stoprecordAndtoNextPage has marked it complete. The waiting page
                            // opens only when there is no homeworkId, and the paper is submitted
                            // either way.
                            if (viewPage.currentItem >= mutableList.lastIndex ) {
                                ispagecomplate =true
                                val intent = Intent()
                                intent.putExtra("type",this@ManMachineActivity.intent.getIntExtra("type",0))
                                intent.putExtra("classificationFourId",this@ManMachineActivity.intent.getIntExtra("classificationFourId",0))
                                intent.putExtra("paperId",this@ManMachineActivity.intent.getLongExtra("paperId",0))
                                intent.putExtra("number",this@ManMachineActivity.intent.getIntExtra("number",0))
                                if (this@ManMachineActivity.intent.getStringExtra("homeworkId").isNullOrEmpty())  {
                                    intent.setClass(this@ManMachineActivity, WaitPaperSubmitActivity::class.java)
                                    startActivity(intent)
                                    EventBus.getDefault().post(Event.ReFreshStudyProgress())
                                    EventBus.getDefault().post(Event.RefreshTestInfo())
                                }
                                commitpaper()
                            }
                        }
                    }
                })
            }
        }
        // The ring uses the same duration as the countdown below (answerTime seconds times 1000,
        // or 15000 ms on any exception), so both end together.
        this.findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img).setProgress(100
            , try {
                itembean!!.testQuestionThreeVOList[0].answerTime.toLong() *1000
            }catch (e:java.lang.Exception){
                15000
            })
        // Taps end recording early only while the hint text starts with the end-recording prompt;
        // otherwise a toast is shown.
        this.findViewById<TextView>(R.id.hint_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (this@ManMachineActivity.findViewById<TextView>(R.id.hint_text).text.startsWith("点击结束录音")) {
                    this@ManMachineActivity.findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img)
                        .setProgress(0,0.toLong())
                    this@ManMachineActivity.findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img).visibility = View.GONE
                    // The countdown is stopped first so its onFinish does not call
                    // stoprecordAndtoNextPage a second time.
                    TimeCountUtil.stopCount()
                    stoprecordAndtoNextPage()
                }else  Toast.makeText(this@ManMachineActivity,"智能模式 无法操作",Toast.LENGTH_SHORT).show()
            }

        })
        // Tapping the ring always ends recording early, using the same steps as the hint text.
        findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                this@ManMachineActivity.findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img)
                    .setProgress(0,0.toLong())
                this@ManMachineActivity.findViewById<com.example.common.view.CircularProgressView2>(R.id.record_img).visibility = View.GONE
                TimeCountUtil.stopCount()
                stoprecordAndtoNextPage()
            }

        })
        TimeCountUtil.startTimeCount(try {
            itembean!!.testQuestionThreeVOList[0].answerTime.toLong() *1000
        }catch (e:java.lang.Exception){
            15000
        },1000, object : TimeCountUtil.TimeCountListener {
            override fun onCount(millisUntilFinished: Long) {}

            override fun onFinish() {
                stoprecordAndtoNextPage()
            }
        })
    }

    /**
     * Called with the bean passed to getUploadToken. The recorded file is found again from the
     * record directory and the same name string used in startrecord, then uploaded; a null token
     * is sent as "".
     */
    override fun tokenLoadSuccess(testbean: TestQuestionThreeVO?, token: String?) {
        val dirPath = FileUtils.getRecordDir()
        val filePath = dirPath + "" + testbean!!.createDate+testbean.httpid + testbean.mp3TimeLength+".mp3"
        val file = File(filePath)
        QiNiuUpLoadUtil.upload(token?: "", file, file.name, object : Callback {
            override fun onSuccess(url: String) {
                Logger.d(" 上传到七牛成功 url = $url")
                // The parameter shadows the field, so the URL is stored on the bean whose
                // recording was uploaded, even if the field has since moved to another page.
                testbean?.studentMp3Url = url
                if (ispagecomplate) {
                    this@ManMachineActivity.commitpaper()
                }
            }

            // The paper still goes in on the last page, without this recording.
            override fun onFail(msg: String) {
                if (ispagecomplate) this@ManMachineActivity.commitpaper()
            }
        })
    }

    /**
     * Ends the answer step. flag 1 stops the recorder and requests an upload token, which leads to
     * tokenLoadSuccess. Other flags stop evaluation, and the score arrives in onResult. Pages
     * before the last advance through the chime. On the last page the paper is marked complete
     * and, without a homeworkId, the waiting page opens.
     */
    fun stoprecordAndtoNextPage() {
        Logger.d("11. 开始点击了停止录音")
        if (itembean != null) {
            Logger.d("11. 结束点击了停止录音")
            if (flag == 1) {
                soundRecorder.stopRecording()
                testMainPresent.getUploadToken(testbean)
            } else SkegnHelper.stopEvaluation(this)
        }

        Logger.d("15. 检测是否评测完成了")
        val viewPage= findViewById<ViewPager2>(R.id.topic_page)
        if (viewPage.currentItem < mutableList.lastIndex ) {
            playdingdong()
        } else {
            // The flag must be set here, before the upload or evaluation callback, so that the
            // callback submits the paper.
            ispagecomplate =true
            val intent = Intent()
            intent.putExtra("type",this@ManMachineActivity.intent.getIntExtra("type",0))
            intent.putExtra("classificationFourId",this@ManMachineActivity.intent.getIntExtra("classificationFourId",0))
            intent.putExtra("paperId",this@ManMachineActivity.intent.getLongExtra("paperId",0))
            intent.putExtra("number",this@ManMachineActivity.intent.getIntExtra("number",0))
            if (this@ManMachineActivity.intent.getStringExtra("homeworkId").isNullOrEmpty())  {
                intent.setClass(this@ManMachineActivity, WaitPaperSubmitActivity::class.java)
                startActivity(intent)
                EventBus.getDefault().post(Event.ReFreshStudyProgress())
                EventBus.getDefault().post(Event.RefreshTestInfo())
            }
        }
    }

    /**
     * Hides the answer-phase views and plays the chime. When it finishes, the next page is
     * selected, which calls goProgress through onPageSelected and continues the chain.
     */
    fun playdingdong() {
        findViewById<ImageView>(R.id.type_img).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.hint_text).visibility = View.INVISIBLE
        soundPlayer1.startPlaying(this,R.raw.dingdong,object :SoundPlayer.PlayCallBack{
            override fun onComplete() {
                val viewPage = findViewById<ViewPager2>(R.id.topic_page)
                viewPage.currentItem = viewPage.currentItem + 1
            }
        })

    }

    /**
     * Converts the chronometer text to whole seconds. A 7-character "H:MM:SS" such as "1:02:03"
     * gives 3723, and a 5-character "MM:SS" such as "05:07" gives 307. Any other length gives "0".
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        val timeArr = cmt.text.toString().split(":".toRegex()).toTypedArray()
        val splitTime = cmt.text.toString()
        return if (splitTime.length == 7) {
            val hour = timeArr[0].toInt()
            val min = timeArr[1].toInt()
            val second = timeArr[2].toInt()
            val totalSecond = hour * 60 * 60 + min * 60 + second
            totalSecond.toString()
        } else if (splitTime.length == "00:00".length) {
            val min = timeArr[0].toInt()
            val second = timeArr[1].toInt()
            val totalSecond = min * 60 + second
            totalSecond.toString()
        } else 0.toString()
    }

    /**
     * Type values other than 3 submit through commitExamPaper with exam, school and stage IDs and
     * mutableList. Type 3 submits the adapter's data with the elapsed seconds, by paperId when
     * there is no homeworkId and by homeworkId otherwise. Missing long extras default to 0.
     */
    private fun commitpaper() {
        Log.d("ssssa","提交试卷!!!!!!!!!!!!")
        if (this.intent.getIntExtra("type",0) != 3) {
            val examId:Long = this.intent.getLongExtra("examId",0)
            val number:Int = this.intent.getIntExtra("number",0)
            val paperId:Long = this.intent.getLongExtra("paperId",0)
            val schoolId:Long = this.intent.getLongExtra("schoolId",0)
            val stageId:Long = this.intent.getLongExtra("stageId",0)
            testMainPresent.commitExamPaper(examId,number,paperId,schoolId,stageId,mutableList,examPaperId)
        }else {
            if (this.intent.getStringExtra("homeworkId").isNullOrEmpty()) {
                val testid = this.intent.getLongExtra("paperId",0).toString()
                val classificationFourId = this.intent.getIntExtra("classificationFourId",0)
                val number = this.intent.getIntExtra("number",0)
                val viewPage = findViewById<ViewPager2>(R.id.topic_page)
                val mAdapter = viewPage.adapter as TestMainPageAdapter
                val questionlist = mAdapter.data
                // The pass rate is read from the intent again here, not from the passRate field.
                val passRate = this.intent.getStringExtra("passRate")?:"60"
                val chronometer = findViewById<Chronometer>(R.id.total_time)
                testMainPresent.commitPaper(testid,classificationFourId,number,questionlist,passRate, getChronometerSeconds(chronometer).toInt())
            }else {
                val homeWorkId = this.intent.getStringExtra("homeworkId").toLong()
                val viewPage = findViewById<ViewPager2>(R.id.topic_page)
                val mAdapter = viewPage.adapter as TestMainPageAdapter
                val questionlist = mAdapter.data
                val chronometer = findViewById<Chronometer>(R.id.total_time)
                testMainPresent.commitPaper(homeWorkId,questionlist, getChronometerSeconds(chronometer))
            }
        }
    }

    override fun deleteSeletitem(testQuestionOneId: String) {
        super.deleteSeletitem(testQuestionOneId)
    }

    override fun examSubmitSuccess() {
        super.examSubmitSuccess()
    }

    override fun jumptoSuccessPage(data: SaveTestPaperBean) {

    }

    private fun setcurrenttab(index:Int) {
    }

}
