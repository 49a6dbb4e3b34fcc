/*
 * Runs the settings-side screens of the app under Robolectric: each test logs a student in through
 * LoginModel, builds real activities, taps their views and then checks the screen, the shared
 * preferences or the JSON the server has recorded. The `until` helper drives everything by idling
 * the main looper in 20 ms steps until a condition holds, so queued callbacks and frames run.
 * Navigation is followed by taking the intent a screen started and building that activity by hand
 * from it. The toast and dialog helpers reset their Robolectric shadow before acting, so they see
 * only what the action itself produced.
 */
package com.example.open_main

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.util.FileUtils
import com.example.host.AppHost
import com.example.login.activity.LoginActivity
import com.example.login.activity.TextActivity
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.main.R
import com.example.open_main.activity.AboutUsActivity
import com.example.open_main.activity.ChangePwdActivity
import com.example.open_main.activity.CustomerServiceAgentActivity
import com.example.open_main.activity.FeedbackActivity
import com.example.open_main.activity.FocusUsActivity
import com.example.open_main.activity.IdentityActivity
import com.example.open_main.activity.LogOffActivity
import com.example.open_main.activity.LogOffConfirmActivity
import com.example.open_main.activity.SettingsActivity
import com.example.open_main.activity.SpreadActivity
import com.example.open_main.adapter.CustomerServiceAdapter
import com.example.open_main.modules.my_card.MyCardActivity
import com.example.open_main.modules.picbrowse.PicBrowseActivity
import com.example.open_main.modules.promote.PromoteActivity
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.liulishuo.okdownload.OkDownloadProvider
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Settings, about us, cards, feedback, customer service and promotion, through their screens against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * The Robolectric application, used both to install the server and to read starts made through
     * the application context.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for every test method, so each test gets its own server from
     * AppHost.install; tests such as emptyOrWrongFieldsAreRefused rely on arrays like "feedbacks"
     * starting out empty.
     */
    private val server = AppHost.install(app)

    /**
     * Stops the server after every test, before the next instance installs a new one.
     */
    @After
    fun tearDown() = server.stop()

    /** Runs the main thread, frames included, until the condition holds. */
    private fun until(condition: () -> Boolean) = AppHost.waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); condition() }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible. Tests
     * pass the intent a previous screen started, so its extras reach the new activity.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        until { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Resetting first keeps a toast left over from an earlier step from being taken as this
     * action's answer; the helper returns the text of whichever toast is latest once any appears.
     */
    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Waits until the latest dialog is actually showing, not merely created, before handing it
     * back.
     */
    private fun latestDialog(action: () -> Unit): android.app.Dialog {
        ShadowDialog.reset()
        action()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Depth-first search that returns the first TextView, in child-index order, whose whole text
     * equals the argument; returns null when there is none.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /**
     * Returns whatever body the login call delivers to success, including refusals: a wrong
     * password comes back here with code 500, which passwordIsChangedWithTheOldOne relies on. fail
     * rethrows the ApiException.
     */
    private fun login(phone: String, password: String): UserInfoBean {
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd(phone, password, object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        return answer!!
    }

    /**
     * Stores the token under "token", the same key the log-out and account-cancellation tests
     * later expect to find emptied.
     */
    private fun loggedIn() = SPUtils.getInstance().put("token", login("13800000001", "123456").data.token)

    /** The settings screen as the Mine tab's row opens it, with its requests answered. */
    private fun settings(): SettingsActivity = open(SettingsActivity::class.java).apply {
        // Both labels are filled from server answers, so the screen only counts as ready once both
        // are non-empty.
        until { text(R.id.tv_engine).isNotEmpty() && text(R.id.student_phone_code).isNotEmpty() }
    }

    /**
     * Counts the .png files in the image directory; callers compare a count taken before with one
     * taken after, so files left from earlier runs do not matter.
     */
    private fun savedPictures() = File(FileUtils.getImageDir()).list()!!.count { it.endsWith(".png") }

    @Test
    fun engineChoiceIsKeptByTheServer() {
        loggedIn()
        val screen = settings()
        assertEquals("智能分配", screen.text(R.id.tv_engine))
        assertEquals("13800000001", screen.text(R.id.student_phone_code))
        // The engine row opens an AlertDialog that contains a NumberPicker.
        val picker = latestDialog { screen.click(R.id.ll_set_engine) } as AlertDialog
        // Searches the dialog's views depth-first for the first NumberPicker.
        fun View.wheel(): NumberPicker? = this as? NumberPicker ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).wheel() } }
        // Sets the wheel's value directly instead of scrolling it.
        picker.window!!.decorView.wheel()!!.value = 2
        assertEquals("已切换为2号引擎", toastAfter { picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick() })
        until { screen.text(R.id.tv_engine) == "2号引擎" }
        // The choice is also kept locally under ENGINE_TYPE.
        assertEquals(2, SPUtils.getInstance().getInt("ENGINE_TYPE"))
        // A freshly built settings screen loads the label again, which shows the choice comes back
        // from the server and not from the first screen's state.
        assertEquals("2号引擎", settings().text(R.id.tv_engine))
    }

    @Test
    fun updateCheckOffersOnlyANewerRelease() {
        loggedIn()
        val screen = settings()
        assertEquals("1.0", screen.text(R.id.current_version))
        // With only the seeded releases, checking gives the "already latest" toast and opens no
        // dialog.
        assertEquals("已经是最新版本了！", toastAfter { screen.click(R.id.ll_update_version) })

        // Appends release 1.1 to the server's appVersions; its two descList entries should become
        // the dialog's two rows, and its downloadUrl the download address.
        server.data.getAsJsonArray("appVersions").add(JsonParser.parseString("""{"id": 2, "appName": "english-study", "appType": 2,
            "version": "1.1", "versionCode": 2, "versionName": "1.1", "versionDesc": "", "versionSize": "21M", "isDelete": 1,
            "descList": ["口语评分更快", "新增错题本"], "downloadUrl": "${server.baseUrl}files/app-1.1.apk"}"""))
        val dialog = latestDialog { screen.click(R.id.ll_update_version) }
        val lines = dialog.findViewById<RecyclerView>(R.id.updata_msg_list)
        until { lines.childCount == 2 }
        assertEquals("新增错题本", (lines.getChildAt(1) as TextView).text.toString())
        Robolectric.setupContentProvider(OkDownloadProvider::class.java) // merged from okdownload's manifest on a device
        // Tapping update starts the download and shows a toast.
        assertEquals("正在下载新版本", toastAfter { dialog.findViewById<View>(R.id.btn_update_now).performClick() })
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request reaches the shadow DownloadManager, and it points at the release's
        // downloadUrl.
        assertEquals(1, downloads.requestCount)
        assertEquals("${server.baseUrl}files/app-1.1.apk", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun passwordIsChangedWithTheOldOne() {
        loggedIn()
        val screen = settings()
        screen.click(R.id.ll_change_password)
        val change = open(ChangePwdActivity::class.java, screen.next())
        assertEquals("修改密码", change.text(R.id.titile))
        change.type(R.id.old_pwd_text, "123456")
        change.type(R.id.new_pwd_text, "abc987")
        change.type(R.id.confirm_pwd_text, "abc987")
        // On this screen the submit control has the id tv_log_out.
        assertEquals("修改密码成功", toastAfter { change.click(R.id.tv_log_out) })
        assertTrue(change.isFinishing)
        // The change is confirmed by logging in again: the new password gives code 200, and the
        // old one now gives 500.
        assertEquals(200, login("13800000001", "abc987").code)
        assertEquals(500, login("13800000001", "123456").code)
    }

    @Test
    fun logOutClearsTheLoginAndOpensTheLoginScreen() {
        loggedIn()
        val screen = settings()
        // The log-out dialog asks for confirmation; tv_ok confirms.
        latestDialog { screen.click(R.id.tv_log_out) }.findViewById<View>(R.id.tv_ok).performClick()
        assertEquals(LoginActivity::class.java.name, screen.next().component!!.className)
        // Logging out leaves the token as an empty string in SPUtils.
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aboutUsShowsTheAgreementsAndCancelsTheAccount() {
        loggedIn()
        val settings = settings()
        settings.click(R.id.ll_about_us)
        val about = open(AboutUsActivity::class.java, settings.next())
        assertEquals("1.0", about.text(R.id.tv_version))
        about.click(R.id.service_text)
        val agreement = open(TextActivity::class.java, about.next())
        assertEquals("服务协议", agreement.text(R.id.titile))

        // Account cancellation runs through three screens: about us, the notice page and the
        // reason form, which then asks for confirmation in a dialog.
        about.click(R.id.zhuxiao_btn)
        val logOff = open(LogOffActivity::class.java, about.next())
        logOff.click(R.id.activity_next_btn)
        val confirm = open(LogOffConfirmActivity::class.java, logOff.next())
        confirm.type(R.id.cancelReason, "不再使用")
        confirm.type(R.id.cancelStatement, "我已知晓注销后数据无法恢复")
        val dialog = latestDialog { confirm.click(R.id.activity_next_btn) }
        assertEquals("账号已注销", toastAfter { dialog.findViewById<View>(R.id.tv_ok).performClick() })
        assertEquals(LoginActivity::class.java.name, confirm.next().component!!.className)
        assertEquals("", SPUtils.getInstance().getString("token"))
        // The server records one cancellation carrying the reason that was typed.
        assertEquals("不再使用", server.array("cancellations").single()["cancelReason"].asString)
        // After cancellation the account's credentials are refused with the wrong-credentials
        // message.
        assertEquals("账号或密码错误", login("13800000001", "123456").msg)
    }

    @Test
    fun cardsPrivilegesAndPicturesShowTheirContent() {
        loggedIn()
        val cards = open(MyCardActivity::class.java)
        assertEquals("我的卡券", cards.text(R.id.titile))
        val list = cards.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for both the adapter count and the laid-out children, because the adapter can hold
        // items before any rows exist.
        until { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals(listOf("10元", "5元"), (0..1).map { (list.getChildAt(it).findViewById<TextView>(R.id.tv_item_money)).text.toString() })
        assertEquals("NO: 1002", list.getChildAt(1).findViewById<TextView>(R.id.tv_item_number).text.toString())

        // IdentityActivity shows the drawable resource passed in its "imgRes" extra.
        val identity = open(IdentityActivity::class.java, Intent(app, IdentityActivity::class.java).putExtra("imgRes", R.mipmap.discount_bg))
        val picture = identity.findViewById<ImageView>(R.id.identity_bg)
        assertEquals(R.mipmap.discount_bg, shadowOf(picture.drawable).createdFromResId)
        until { picture.height > 0 }

        // Opens the browser on index 1 of three URLs; the label counts from 1, so it reads "2 /
        // 3".
        PicBrowseActivity.open(cards, 1, arrayListOf("${server.baseUrl}files/a.png", "${server.baseUrl}files/b.png", "${server.baseUrl}files/c.png"))
        val browser = open(PicBrowseActivity::class.java, cards.next())
        assertEquals("2 / 3", browser.text(R.id.tv_position))
        // Turning the pager to index 2 moves the label to "3 / 3".
        browser.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 2
        until { browser.text(R.id.tv_position) == "3 / 3" }
    }

    @Test
    fun feedbackSendsTheScreenshotAndTheText() {
        loggedIn()
        val settings = settings()
        settings.click(R.id.ll_feedback)
        val feedback = open(FeedbackActivity::class.java, settings.next())
        // The camera icon opens a dialog whose select_photo entry starts the picker for a result.
        latestDialog { feedback.click(R.id.iv_camera) }.findViewById<View>(R.id.select_photo).performClick()
        val gallery = shadowOf(feedback).nextStartedActivityForResult
        assertEquals(FeedbackActivity.FEEDBACK_SELECTIMAGE_CODE, gallery.requestCode)
        val shot = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        // Builds the result intent the way PictureSelector reads it, holding one LocalMedia that
        // points at the five-byte temporary file.
        val picked = PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = shot.path; path = shot.path }))
        // Delivers the result to the feedback screen as if the picker had returned it; the screen
        // then uploads the file and sets imageUrl.
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, picked)
        until { feedback.imageUrl.isNotEmpty() }

        feedback.type(R.id.et_content, "希望增加夜间模式")
        // The counter shows the typed length over the 200-character limit: the typed text is 8
        // characters long, so it reads "8/200".
        assertEquals("8/200", feedback.text(R.id.tv_content_length))
        feedback.click(R.id.tv_commit)
        until { feedback.isFinishing }
        val sent = server.array("feedbacks").single()
        assertEquals("希望增加夜间模式", sent["ideaContent"].asString)
        assertEquals(feedback.imageUrl, sent["url"].asString)
        // Downloading the recorded URL gives back the same five bytes, so the upload stored the
        // file unchanged.
        assertEquals(shot.readBytes().toList(), java.net.URL(sent["url"].asString).readBytes().toList())
    }

    @Test
    fun customerServiceAnswersAPickedOrTypedQuestion() {
        loggedIn()
        val chat = open(CustomerServiceAgentActivity::class.java)
        val adapter = chat.findViewById<RecyclerView>(R.id.recycler_view).adapter as CustomerServiceAdapter
        val window = chat.window.decorView
        // The first suggested question shows once the greeting has loaded.
        until { window.withText("忘记密码怎么办？") != null }
        // The greeting is one item holding four suggested questions; a question beyond those is
        // not shown.
        assertEquals(4, adapter.data.single().list.size)
        assertEquals(null, window.withText("老师端如何布置作业？"))

        window.withText("忘记密码怎么办？")!!.performClick()
        // Tapping a question adds two items, the question echoed at index 1 and the answer at
        // index 2, bringing the list to 3.
        until { adapter.data.size == 3 }
        assertEquals("忘记密码怎么办？", adapter.data[1].content)
        until { window.withText("在登录页点击“忘记密码”，用注册手机号接收验证码后即可设置新密码。") != null }

        chat.type(R.id.et_input, "加入班级")
        chat.click(R.id.tv_send)
        // A typed question that matches an entry adds its echo and an answer, reaching 5 items.
        until { adapter.data.size == 5 }
        assertEquals("加入班级", adapter.data[3].content)
        assertTrue(adapter.data[4].list.single().msgContent.startsWith("在“班级”页点击“加入班级”"))

        chat.type(R.id.et_input, "今天天气如何")
        chat.click(R.id.tv_send)
        until { adapter.data.size == 7 }
        // An unmatched question still gets an answer: the fallback message.
        assertTrue(adapter.data[6].list.single().msgContent.startsWith("暂时没有找到这个问题的答案"))
    }

    @Test
    fun promotionInvitesMakesThePosterAndSharesTheQrCode() {
        loggedIn()
        // Storage permissions are granted up front so saving the poster image does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val promote = open(PromoteActivity::class.java)
        val share = latestDialog { promote.click(R.id.tv_go_share) }
        assertTrue(share.findViewById<View>(R.id.ll_wechat).withText("分享到微信") != null)
        share.findViewById<View>(R.id.ll_wechat).performClick()
        // Tapping a share target closes the share dialog.
        assertFalse(share.isShowing)

        promote.click(R.id.tv_go_promote)
        val poster = open(SpreadActivity::class.java, promote.next())
        until { poster.text(R.id.user_name).isNotEmpty() }
        assertEquals("李明", poster.text(R.id.user_name))
        assertEquals("扫码下载，和李明一起学英语", poster.text(R.id.tips))
        // The student record's generalizeCode holds the URL of the QR image the poster shows.
        val qr = server.students.first()["generalizeCode"].asString
        val image = javax.imageio.ImageIO.read(java.net.URL(qr))
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        // Reads the image's ARGB pixels into an RGBLuminanceSource, binarizes them with
        // HybridBinarizer and decodes them with ZXing's QRCodeReader to get the encoded invite
        // link.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
        assertEquals("https://share.example/invite?inviter=1", link)
        // Each tap on share_code should save exactly one more png into the image directory.
        val before = savedPictures()
        poster.click(R.id.share_code)
        until { savedPictures() == before + 1 }

        // 关注我们 in the settings
        val focus = open(FocusUsActivity::class.java, settings().apply { click(R.id.ll_focus_us) }.next())
        // the follow-us QR picture comes from the host the setting download_host names
        until { focus.findViewById<ImageView>(R.id.iv_qr_code).drawable != null }
        focus.click(R.id.share_code)
        // The follow-us screen's save adds a second picture, so the count is now two above where
        // it started.
        until { savedPictures() == before + 2 }
    }

    @Test
    fun emptyOrWrongFieldsAreRefused() {
        loggedIn()
        val change = open(ChangePwdActivity::class.java)
        // The checks run in order and each stops at the first empty or mismatching field: old
        // password, confirmation, then whether the two new entries agree.
        assertEquals("旧密码不能为空！", toastAfter { change.click(R.id.tv_log_out) })
        change.type(R.id.old_pwd_text, "000000")
        change.type(R.id.new_pwd_text, "abc987")
        assertEquals("确认新密码不能为空！", toastAfter { change.click(R.id.tv_log_out) })
        change.type(R.id.confirm_pwd_text, "abc986")
        assertEquals("两次输入的新密码不一致！", toastAfter { change.click(R.id.tv_log_out) })
        change.type(R.id.confirm_pwd_text, "abc987")
        // Every field is filled but the old password is wrong, since the seeded password is
        // "123456".
        change.click(R.id.tv_log_out)
        // Nothing visible is expected to happen, so instead of waiting for a condition the looper
        // is run for a fixed 50 rounds of 20 ms plus a 10 ms sleep before checking.
        repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        assertFalse(change.isFinishing)
        // The stored password is still the seeded one.
        assertEquals("123456", server.students.first()["password"].asString)

        val confirm = open(LogOffConfirmActivity::class.java)
        // The cancellation form requires the reason first and then the statement.
        assertEquals("注销原因不能为空！", toastAfter { confirm.click(R.id.activity_next_btn) })
        confirm.type(R.id.cancelReason, "不再使用")
        assertEquals("注销声明不能为空！", toastAfter { confirm.click(R.id.activity_next_btn) })

        val feedback = open(FeedbackActivity::class.java)
        assertEquals("请输入反馈内容", toastAfter { feedback.click(R.id.tv_commit) })
        assertFalse(feedback.isFinishing)
        // An empty feedback is refused locally: the screen stays open and the server records
        // nothing.
        assertEquals(0, server.array("feedbacks").size)
    }
}
