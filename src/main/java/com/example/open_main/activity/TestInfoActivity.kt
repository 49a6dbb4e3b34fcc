/*
 * Shows the summary of a test paper (name, time limit, question count, total score, attempts,
 * notes) and then opens the screen where the user answers it. onCreate registers with EventBus,
 * attaches the presenter and runs getdata, which reads the launching intent's extras to ask the
 * presenter for exam, exercise or homework details. The result comes back through showinfo, which
 * stores it in datum, fills the views and sets type. The preview button, the start button, the
 * record button and the JumpToExamDetail event all read datum, so each shows a wait toast until it
 * is set. jumptoDetail asks for runtime permissions, then fills an Intent whose extras and target
 * activity depend on type, flag, homeworkId and isPreview.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.PagerDetailInfo
import com.example.open_main.bean.TestInfoBean
import com.example.open_main.modules.microphone.MicrophoneActivity
import com.example.open_main.presenter.TestInfoPrsent
import com.example.open_main.view.TestInfoView
import com.permissionx.guolindev.PermissionX

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestInfoActivity : BaseActivity(), TestInfoView {

    /**
     * Created and attached in onCreate before getdata runs. Every detail request goes through it,
     * and the answers come back through the TestInfoView callbacks below.
     */
    private lateinit var testInfoPrsent: TestInfoPrsent
    /**
     * Set only by showinfo, and 0 until then. It picks the header labels and the activity
     * jumptoDetail opens: 1 to 4 have their own branches, and any other value, 0 included, goes to
     * trans.
     */
    private var type = 0
    /**
     * Taken from the "flag" extra and passed on unchanged. It only changes the route for type 4: 1
     * opens MicrophoneActivity, 2 opens TestMainActivity, and any other value opens
     * ManMachineActivity.
     */
    private var flag = 0
    /**
     * Set from the loaded paper id by showinfo (except on the homework path) and by
     * dataLoadSuccess. getdata declares a local String of the same name, which hides this field
     * inside that method.
     */
    private var testPaperId = 0L
    private var isExam = false
    /**
     * Stays empty unless the launching intent has a non-empty "homeWorkId". A non-empty value
     * switches the detail request to homework, makes showinfo read the top-level fields, and adds
     * the homework extras in types 2 and 3.
     */
    private var homeworkId = ""
    /**
     * The "id" extra, kept as a String. It is sent with the exam detail request and passed on as
     * "examPaperId".
     */
    private var ids = ""

    private var stageDetailId = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_test_info
    }

    /**
     * The order matters: getdata calls the presenter at once, so the presenter has to be created
     * and attached first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // Matched by the unregister call in onDestroy, so the three @Subscribe methods only
        // receive events while this activity exists.
        EventBus.getDefault().register(this)
        testInfoPrsent = TestInfoPrsent()
        testInfoPrsent.attachView(this)
        getdata()
    }

    /**
     * Reads every extra again on each call, because the RefreshTestInfo event also calls it to
     * reload the page.
     */
    private fun getdata() {
        flag = intent.getIntExtra("flag", 0)
        ids = intent.getStringExtra("id") ?: ""
        stageDetailId = intent.getStringExtra("detailId") ?: ""
        val testPaperId = intent.getStringExtra("testPaperId") ?: ""
        isExam =
            (intent.getBooleanExtra("isExam", false))

        // Exam path: the record button is hidden, and the request is keyed by the "id", "detailId"
        // and "testPaperId" extras.
        if (isExam) {
//            考试列表详情
            findViewById<TextView>(R.id.right_text).visibility = View.INVISIBLE
                testInfoPrsent.getDetailInfo(ids,stageDetailId, testPaperId)

        } else {
            // The non-exam path reads the paper ids again as nullable Strings and passes them as
            // they are.
            val testPaperId = intent.getStringExtra("testPaperId")
            val realTestPaperId = intent.getStringExtra("realTestPaperId")
            // A homework launch hides both the record button and the notes text.
            if (!intent.getStringExtra("homeWorkId").isNullOrEmpty()) {
                homeworkId =
                    intent.getStringExtra("homeWorkId") ?: ""
                findViewById<TextView>(R.id.right_text).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.infomation).visibility = View.INVISIBLE
            }
            // When homeworkId is still empty the page loads exercise details; otherwise it loads
            // homework details.
            if (homeworkId.isEmpty()) {
                testInfoPrsent.getExciseDetailInfo(testPaperId, realTestPaperId)
            } else {
                testInfoPrsent.getHomeWorkDetailInfo(homeworkId)
            }
        }
    }

    override fun destoryData() {

    }

    /**
     * The loading and error callbacks do nothing. After a failed request the views stay as they
     * were and datum stays unset, so the buttons keep showing the wait toast.
     */
    override fun showLoding(msg: String) {


    }

    override fun hideLoding() {


    }

    override fun showerr(err: String) {


    }

    override fun initView() {

    }

    /**
     * Fills the header from a PagerDetailInfo. It sets neither datum nor type, so the buttons stay
     * blocked until showinfo runs.
     */
    override fun dataLoadSuccess(data: PagerDetailInfo) {
        findViewById<TextView>(R.id.titile).text = "考试"
        findViewById<TextView>(R.id.title_type).text = data?.testPaperName ?: ""
        findViewById<TextView>(R.id.tv_time).text = "${data?.time}分钟"
        findViewById<TextView>(R.id.topic_num).text = "${data?.quantity}题"
        findViewById<TextView>(R.id.total_mark).text = "${data?.score}分"
        findViewById<TextView>(R.id.answer_num).text = "${data?.count}次"
        findViewById<TextView>(R.id.infomation).text = data?.notice.toString()
        // 记录数据
        testPaperId = try {
            // A null id becomes the text "null", which cannot be parsed and gives 0. The text
            // "123" gives 123.
            data?.testPaperId.toString().toLong()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * A RefreshTestInfo event reloads the details with the same intent extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.RefreshTestInfo) {
        getdata()
    }

    /**
     * A JumpToExamDetail event starts the paper as if the start button were tapped, not as a
     * preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.open_main.util.Event.JumpToExamDetail) {
        jumptoDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Preview and start both go through jumptoDetail; only the preview button passes isPreview =
     * true.
     */
    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.preview_btn).setOnClickListener {
            jumptoDetail(true)
        }
        findViewById<TextView>(R.id.start_exam).setOnClickListener {
            jumptoDetail()
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.right_text).setOnClickListener {
            // datum is a lateinit set only by showinfo, so this check keeps the tap from reaching
            // datum before any data has arrived.
            if (!this@TestInfoActivity::datum.isInitialized) {
                Toast.makeText(this@TestInfoActivity, "请等待数据加载完毕！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("classificationFourId", datum.classificationFourId.toString())
            // The title passed on is the button's current label, which showinfo sets for each
            // type.
            intent.putExtra("title", findViewById<TextView>(R.id.right_text).text.toString())
            intent.setClass(this@TestInfoActivity, TestRecordActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Both this method and trans read datum, so each tap is checked for loaded data first.
     */
    private fun jumptoDetail(isPreview: Boolean = false) {
        if (!this@TestInfoActivity::datum.isInitialized) {
            Toast.makeText(this@TestInfoActivity, "请等待数据加载完毕！", Toast.LENGTH_SHORT).show()
            return
        }
        // The callback runs once the user has answered the permission prompts. The answering
        // screen opens only if every permission listed is granted.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .request { allGranted, _, _ ->
                if (allGranted) {
                    val intent = Intent()
                    // A paperId that is not a whole number, such as "abc", is sent as 0L.
                    intent.putExtra("testid", datum.paperId.toLongOrNull() ?: 0L) // ManMachineActivity reads it as a Long
                    intent.putExtra("preview", isPreview)
                    intent.putExtra("flag", flag)
                    intent.putExtra("examPaperId", ids)

                    // "canView" is copied from the intent that launched this page, and is false
                    // when it is absent.
                    intent.putExtra(
                        "canView",
                        this.intent?.getBooleanExtra("canView",  false) ?: false
                    )

                    // previewSeconds is turned into milliseconds, so 30 becomes 30000. The paper's
                    // values are used when it is present; otherwise the top-level values are used.
                    if (datum.paper != null) {
                        intent.putExtra(
                            "second",
                            datum.paper.previewSeconds * 1000
                        )
                        intent.putExtra("passRate", datum.paper.passRate)
                    } else {
                        intent.putExtra(
                            "second",
                            datum.previewSeconds * 1000
                        )
                        intent.putExtra("passRate", datum.passRate)
                    }
                    intent.putExtra("type", type)

                    // Types 2 to 4 build their own extras; type 1 does nothing; any other type
                    // goes through trans.
                    when (type) {
                        4 -> {
                            if (flag == 1) {
                                // examId, schoolId and stageDetailId are all converted to Long
                                // before they are put in the Intent.
                                intent.putExtra("examId", datum.examId.toLong())
                                intent.putExtra("schoolId", datum.schoolId.toLong())
                                intent.putExtra("number", datum.number)
                                intent.putExtra("stageId", datum.stageDetailId.toLong())
                                // a Long, as ManMachineActivity (after the microphone check) reads it for the exam's submission
                                intent.putExtra("paperId", datum.paperId.toLongOrNull() ?: 0L)
                                intent.setClass(
                                    this@TestInfoActivity,
                                    MicrophoneActivity::class.java
                                )
                                startActivity(intent)
                            } else if (flag == 2) {
                                intent.putExtra("examId", datum.examId.toLong())
                                intent.putExtra("schoolId", datum.schoolId.toLong())
                                intent.putExtra("number", datum.number)
                                intent.putExtra("stageId", datum.stageDetailId.toLong())
                                // Unlike the other branches, the TestMainActivity route passes
                                // paperId as it is, without converting it to Long.
                                intent.putExtra("paperId", datum.paperId)
                                intent.setClass(
                                    this@TestInfoActivity,
                                    TestMainActivity::class.java
                                )
                                startActivity(intent)
                            } else {
                                // Unless the user is previewing, an empty "FIRST_EXAM" preference
                                // opens FirstExamGuildActivity instead. The exam does not start on
                                // this tap.
                                if (!isPreview) {
                                    val string = SPUtils.getInstance().getString("FIRST_EXAM", "")
                                    if (string.isNullOrEmpty()) {
                                        val intent = Intent()
                                        intent.setClass(
                                            this@TestInfoActivity,
                                            FirstExamGuildActivity::class.java
                                        )
                                        startActivity(intent)
                                        // The return only leaves the permission callback. The
                                        // Intent filled so far is dropped, because the guide uses
                                        // a separate Intent.
                                        return@request
                                    }
                                }
                                intent.putExtra("examId", datum.examId.toLong())
                                intent.putExtra("schoolId", datum.schoolId.toLong())
                                intent.putExtra("number", datum.number)
                                intent.putExtra("stageId", datum.stageDetailId.toLong())
                                // a Long, as ManMachineActivity reads it for the exam's submission
                                intent.putExtra("paperId", datum.paperId.toLongOrNull() ?: 0L)
                                intent.setClass(
                                    this@TestInfoActivity,
                                    ManMachineActivity::class.java
                                )
                                startActivity(intent)
                            }
                        }
                        3 -> {
                            if (!isPreview) {
                                val string = SPUtils.getInstance().getString("FIRST_EXAM", "")
                                if (string.isNullOrEmpty()) {
                                    val intent = Intent()
                                    intent.setClass(
                                        this@TestInfoActivity,
                                        FirstExamGuildActivity::class.java
                                    )
                                    startActivity(intent)
                                    return@request
                                }
                            }
                            // Putting "passRate" again with the same key replaces the value
                            // written above. Outside homework mode a missing paper falls back to
                            // "60".
                            intent.putExtra("classificationFourId", datum.classificationFourId)
                            if (homeworkId.isEmpty()) {
                                intent.putExtra(
                                    "passRate", datum.paper?.passRate
                                        ?: "60"
                                )
                                intent.putExtra("paperId", datum.paperId.toLongOrNull() ?: 0L) // read as a Long, as testid
                            } else {
                                // assignClassesId is read as a Long from the launching intent and
                                // sent on as a String, so an absent extra becomes "0".
                                intent.putExtra(
                                    "assignClassesId",
                                    this.intent.getLongExtra("assignClassesId", 0).toString()
                                )
                                intent.putExtra("homeworkId", homeworkId)
                                intent.putExtra(
                                    "id", this.intent.getLongExtra("id", 0)
                                )
                                // The question id array is copied as it is, so it is null if the
                                // launching intent has none.
                                intent.putExtra(
                                    "paperQuest",
                                    this.intent.getLongArrayExtra("paperQuest")
                                )
                                // In homework mode the top-level pass rate replaces the one
                                // written above.
                                intent.putExtra("passRate", datum.passRate)
                            }
                            intent.putExtra("number", datum.number)
                            intent.setClass(
                                this@TestInfoActivity,
                                ManMachineActivity::class.java
                            )
                            startActivity(intent)
                        }
                        // Type 2 always opens TestMainActivity. It includes the homework extras
                        // only when homeworkId is set.
                        2 -> {
                            intent.putExtra("number", datum.number)
                            intent.putExtra("classificationFourId", datum.classificationFourId)
                            if (datum.paper != null) {
                                intent.putExtra("passRate", datum.paper.passRate)
                            } else {
                                intent.putExtra("passRate", datum.passRate)
                            }

                            if (homeworkId.isNotEmpty()) {
                                intent.putExtra("homeworkId", homeworkId)
                                intent.putExtra(
                                    "id", this.intent.getLongExtra("id", 0)
                                )
                                intent.putExtra(
                                    "bigQuest",
                                    this.intent.getLongArrayExtra("bigQuest")
                                )
                                intent.putExtra(
                                    "assignClassesId", this.intent.getLongExtra("assignClassesId", 0).toString()
                                )
                                // In homework mode the total comes from the top level; otherwise
                                // the paper's count is used, falling back to the top-level count
                                // when there is no paper.
                                intent.putExtra(
                                    "totalNum", datum.topicsNum
                                )
                            } else {
                                intent.putExtra(
                                    "totalNum", datum.paper?.topicsNum ?: datum.topicsNum
                                )
                                intent.putExtra("paperId", datum.paperId)
                            }

                            intent.setClass(
                                this@TestInfoActivity,
                                TestMainActivity::class.java
                            )
                            startActivity(intent)
                        }
                        1 -> {
                            // no detail page is opened for this type
                        }
                        else -> {
                            trans(isPreview, intent)
                        }
                    }
                } else {
                    // If any permission is refused, only this toast is shown and nothing is
                    // opened.
                    Toast.makeText(this@TestInfoActivity, "请同意相关权限！", Toast.LENGTH_SHORT).show()
                }
            }

    }

    /**
     * Used for types outside 1 to 4. It applies the same first-exam check as types 3 and 4, and
     * converts the ids to Long as they do.
     */
    private fun trans(isPreview: Boolean, intent: Intent) {
        if (!isPreview) {
            val string = SPUtils.getInstance().getString("FIRST_EXAM", "")
            if (string.isNullOrEmpty()) {
                // This local Intent hides the parameter, so the guide page opens without the
                // extras jumptoDetail prepared.
                val intent = Intent()
                intent.setClass(
                    this@TestInfoActivity,
                    FirstExamGuildActivity::class.java
                )
                startActivity(intent)
                return
            }
        }
        // These add to the extras jumptoDetail has already put (testid, preview, flag, second,
        // passRate, type), matching the default route of type 4.
        intent.putExtra("examId", datum.examId.toLong())
        intent.putExtra("schoolId", datum.schoolId.toLong())
        intent.putExtra("number", datum.number)
        intent.putExtra("stageId", datum.stageDetailId.toLong())
        intent.putExtra("paperId", datum.paperId.toLongOrNull() ?: 0L)
        intent.setClass(
            this@TestInfoActivity,
            ManMachineActivity::class.java
        )
        startActivity(intent)
    }

    /**
     * Assigned only in showinfo. Every button handler checks isInitialized before reading it.
     */
    private lateinit var datum: TestInfoBean.Data
    /**
     * Stores the result first, so the button handlers can use it even if filling the views fails
     * later in this method.
     */
    override fun showinfo(datum: TestInfoBean.Data) {
        this@TestInfoActivity.datum = datum

        var type = 0
        // Exam and homework data keep their values at the top level, while exercise data keeps
        // them in the nested paper object.
        if (isExam) {
            findViewById<TextView>(R.id.title_type).text = datum.name
            findViewById<TextView>(R.id.tv_time).text = "${datum.minuteTime}分钟"
            findViewById<TextView>(R.id.topic_num).text = "${datum.topicsNum}题"
            findViewById<TextView>(R.id.total_mark).text = "${datum.totalScore}分"
            findViewById<TextView>(R.id.answer_num).text = "${datum.number}次"
            findViewById<TextView>(R.id.infomation).text = datum.illustrate ?: ""
            // Unlike dataLoadSuccess, this conversion has no fallback to 0.
            testPaperId = datum.paperId.toLong()
            type = datum.type
        } else {
            if (homeworkId.isEmpty()) {
                findViewById<TextView>(R.id.title_type).text = datum.paper.name
                findViewById<TextView>(R.id.tv_time).text =
                    "${datum.paper.minuteTime}分钟"
                findViewById<TextView>(R.id.topic_num).text =
                    "${datum.paper.topicsNum}题"
                findViewById<TextView>(R.id.total_mark).text =
                    "${datum.paper.totalScore}分"
                findViewById<TextView>(R.id.answer_num).text =
                    "${datum.number}次"
                findViewById<TextView>(R.id.infomation).text =
                    datum.paper.illustrate ?: ""
                testPaperId = datum.paperId.toLong()
                type = datum.paper.type
            } else {
                findViewById<TextView>(R.id.title_type).text = datum.name
                findViewById<TextView>(R.id.tv_time).text = "${datum.minuteTime}分钟"
                findViewById<TextView>(R.id.topic_num).text = "${datum.topicsNum}题"
                findViewById<TextView>(R.id.total_mark).text = "${datum.totalScore}分"
                findViewById<TextView>(R.id.answer_num).text = "${datum.number}次"
                findViewById<TextView>(R.id.infomation).text = datum.illustrate ?: ""
                type = datum.type
            }
        }
        // The local type is copied to the field only after a branch has set it, so jumptoDetail
        // always routes on the last data shown.
        this@TestInfoActivity.type = type
        // Each known type sets the title, the record button label and which of the preview button
        // and attempts row are shown. Type 0 or any other value leaves the layout as it is.
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.titile).text = "重点词汇"

                findViewById<TextView>(R.id.preview_btn).visibility = View.GONE
                findViewById<TextView>(R.id.right_text).text = "做题记录"
                findViewById<RelativeLayout>(R.id.rl_answer_times).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<TextView>(R.id.titile).text = "考试"
                findViewById<TextView>(R.id.right_text).text = "考试记录"
                findViewById<TextView>(R.id.preview_btn).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_answer_times).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.titile).text = "人机对话"
                findViewById<TextView>(R.id.right_text).text = "考试记录"
                findViewById<TextView>(R.id.preview_btn).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_answer_times).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.titile).text = "模拟考试"
                findViewById<TextView>(R.id.right_text).text = "考试记录"
                findViewById<TextView>(R.id.preview_btn).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_answer_times).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Closes this page when a CloseManMachine event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.CloseManMachine) {
        finish()
    }
}
