/*
 * Drives the login and account screens under Robolectric against the server that AppHost.install
 * starts for each test instance and tearDown stops. The helpers open real activities, type and tap
 * by view id, and read outcomes from the next started intent, the latest toast, SPUtils or the
 * server's own records. login and loggedIn go through LoginModel directly, so a test can reach an
 * inner screen without going through the login form. The taps in each test follow the order in
 * which the screen checks its inputs.
 */
package com.example.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.activity.BindNewPhoneActivity
import com.example.login.activity.ChangePhoneActivity
import com.example.login.activity.CodeActivity
import com.example.login.activity.CommonInputActivity
import com.example.login.activity.CompleteActivity
import com.example.login.activity.ConnectServiceActivity
import com.example.login.activity.ForgetPwdActivity
import com.example.login.activity.LoginActivity
import com.example.login.activity.NewePasswordActivity
import com.example.login.activity.PhonePasswordActivity
import com.example.login.activity.RegisterActivity
import com.example.login.activity.TextActivity
import com.example.login.activity.UserInfoActivity
import com.example.login.activity.ValidatePhoneActivity
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The login and account jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes one instance per test method, so each test installs its own server, and tearDown
     * stops it afterwards.
     */
    private val server = AppHost.install(app)

    @After
    fun tearDown() = server.stop()

    /**
     * setup() moves the activity through create, start, resume and visible, so its views can be
     * found and clicked at once. Without an intent, one aimed at the class with no extras is used.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        // The activity's own started intents are checked first, then the application's, because an
        // intent started through the application context is recorded on the application's shadow.
        // nextStartedActivity takes each intent once, so a second call waits for a new one.
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun toastAfter(action: () -> Unit): String {
        // Clearing first keeps a toast from an earlier step from being taken as this action's
        // answer.
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun login(phone: String, password: String): UserInfoBean {
        var answer: UserInfoBean? = null
        // Bypasses the screens. fail rethrows the ApiException, so a refused or failed request
        // does not simply leave answer null.
        LoginModel().loginbypwd(phone, password, object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        return answer!!
    }

    /** The main screen showing its "mine" tab. */
    private fun mineTab(): MainActivity = open(MainActivity::class.java).apply {
        click(R.id.my_btn)
        // Idling the main looper runs the work the tap queued, so the mine fragment's rows exist
        // when the caller clicks them.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Only the token is stored, taken from a fresh password login of the first seed account.
     */
    private fun loggedIn() = SPUtils.getInstance().put("token", login("13800000001", "123456").data.token)

    @Test
    fun agreementTextsOpenFromTheRegisterScreen() {
        val register = open(RegisterActivity::class.java)
        // The privacy link starts TextActivity with the title as an extra. The same intent is then
        // used to open that screen, so its title and web content come from it.
        register.click(R.id.tv_privacy)
        val intent = register.next()
        assertEquals("隐私政策", intent.getStringExtra("title"))

        val text = open(TextActivity::class.java, intent)
        assertEquals("隐私政策", text.findViewById<TextView>(R.id.titile).text.toString())
        val web = shadowOf(text.findViewById<WebView>(R.id.text_content))
        // The page text arrives later, so the test waits until the WebView has had data loaded
        // before searching it.
        AppHost.waitFor { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("不会向第三方出售"))
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordThenStoresTheToken() {
        val screen = open(LoginActivity::class.java)
        // The taps follow the screen's own check order: empty phone, then the seven digits of
        // "1380000", then a valid phone with no password, then a wrong password that only the
        // server can refuse. Each step answers with its own toast.
        assertEquals("手机号码不能为空", toastAfter { screen.click(R.id.rb_login_commit) })
        screen.type(R.id.et_input_phone, "1380000")
        assertEquals("手机号码格式错误", toastAfter { screen.click(R.id.rb_login_commit) })
        screen.type(R.id.et_input_phone, "13800000001")
        assertEquals("密码不能为空", toastAfter { screen.click(R.id.rb_login_commit) })
        screen.type(R.id.et_input_password, "wrong")
        assertEquals("账号或密码错误", toastAfter { screen.click(R.id.rb_login_commit) })

        // The right password is judged by its effects: a non-empty token, student id 1 in SPUtils,
        // and MainActivity as the next screen.
        screen.type(R.id.et_input_password, "123456")
        screen.click(R.id.rb_login_commit)
        AppHost.waitFor { SPUtils.getInstance().getString("token").isNotEmpty() }
        assertEquals(1L, SPUtils.getInstance().getLong("student_id"))
        assertEquals(MainActivity::class.java.name, screen.next().component!!.className)
    }

    @Test
    fun codeLoginSendsACodeCountsDownAndLogsIn() {
        val screen = open(LoginActivity::class.java)
        // Code login reuses the phone field. get_code starts a countdown that relabels the button
        // and makes it unclickable.
        screen.click(R.id.tv_switch_login)
        screen.type(R.id.et_input_phone, "13800000001")
        assertEquals("获取验证码成功", toastAfter { screen.click(R.id.get_code) })
        val getCode = screen.findViewById<TextView>(R.id.get_code)
        assertTrue(getCode.text.endsWith("秒后可重新发送"))
        assertTrue(!getCode.isClickable)

        // Produces a wrong code without knowing the real one. "000000" is used unless that is the
        // code the server sent, in which case takeIf yields null and "111111" is typed instead.
        screen.type(R.id.et_input_code, "000000".takeIf { it != server.smsCode("13800000001") } ?: "111111")
        assertEquals("验证码错误", toastAfter { screen.click(R.id.rb_login_commit) })
        // server.smsCode returns the code the server issued for that phone, so the test types what
        // the user would have received.
        screen.type(R.id.et_input_code, server.smsCode("13800000001")!!)
        screen.click(R.id.rb_login_commit)
        assertEquals(MainActivity::class.java.name, screen.next().component!!.className)
        assertTrue(SPUtils.getInstance().getString("token").isNotEmpty())
    }

    @Test
    fun codeLoginStepsSetANewPassword() {
        // Three screens in turn, phone, code and new password, and each one is opened from the
        // intent the one before it started.
        val phoneScreen = open(PhonePasswordActivity::class.java)
        phoneScreen.type(R.id.et_input_phone, "13800000001")
        phoneScreen.click(R.id.rb_login_commit)
        val toCode = phoneScreen.next()
        assertEquals(CodeActivity::class.java.name, toCode.component!!.className)

        val codeScreen = open(CodeActivity::class.java, toCode)
        codeScreen.type(R.id.verify_code_view, server.smsCode("13800000001")!!)
        codeScreen.click(R.id.rb_login_commit)
        val toPassword = codeScreen.next()
        assertEquals(NewePasswordActivity::class.java.name, toPassword.component!!.className)
        // A token is already stored after the code step, before any password is set.
        assertTrue(SPUtils.getInstance().getString("token").isNotEmpty())

        val passwordScreen = open(NewePasswordActivity::class.java, toPassword)
        passwordScreen.type(R.id.password_phone, "654321")
        assertEquals("修改密码成功", toastAfter { passwordScreen.click(R.id.rb_login_commit) })
        assertEquals(MainActivity::class.java.name, passwordScreen.next().component!!.className)
        // Logging in through LoginModel with the new password returns 200, so the change reached
        // the server.
        assertEquals(200, login("13800000001", "654321").code)
    }

    @Test
    fun registerThenCompleteTheProfile() {
        val register = open(RegisterActivity::class.java)
        register.type(R.id.et_input_phone, "13800000001")
        // A seed phone is refused at the code request, so registration goes on with an unused
        // number.
        assertEquals("该手机号已注册", toastAfter { register.click(R.id.get_code) })
        register.type(R.id.et_input_phone, "13800000009")
        assertEquals("获取验证码成功", toastAfter { register.click(R.id.get_code) })
        register.type(R.id.et_input_code, server.smsCode("13800000009")!!)
        register.type(R.id.et_input_password, "abcdef")
        // The second password differs by one letter, which reaches the mismatch check. After that,
        // the unticked agreement box is the last check standing before commit.
        register.type(R.id.et_input_password_ag, "abcdeg")
        assertEquals("两次密码不一致", toastAfter { register.click(R.id.rb_login_commit) })
        register.type(R.id.et_input_password_ag, "abcdef")
        assertEquals("请同意服务协议和隐私政策", toastAfter { register.click(R.id.rb_login_commit) })
        register.findViewById<CheckBox>(R.id.check_agree).isChecked = true
        register.click(R.id.rb_login_commit)
        val toComplete = register.next()
        assertEquals(CompleteActivity::class.java.name, toComplete.component!!.className)
        // The registered phone reaches CompleteActivity as the phoneNumber extra, and the screen
        // shows it once its profile has loaded.
        assertEquals("13800000009", toComplete.getStringExtra("phoneNumber"))

        val complete = open(CompleteActivity::class.java, toComplete)
        AppHost.waitFor { complete.findViewById<TextView>(R.id.phone_num).text.isNotEmpty() }
        complete.type(R.id.hint_text, "王小明")
        ShadowDialog.reset()
        // The tap is repeated inside the wait, because a tap before the area list has arrived
        // opens no dialog. Resetting ShadowDialog first ensures that only a dialog opened here
        // counts.
        AppHost.waitFor { complete.click(R.id.select_area); ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.waitFor { complete.findViewById<TextView>(R.id.area).text.isNotEmpty() }
        assertEquals("北京市--海淀区", complete.findViewById<TextView>(R.id.area).text.toString())
        // School, grade and class use a custom dialog confirmed by okbtn. Each field must be
        // filled once its dialog is confirmed.
        for ((row, field) in listOf(R.id.select_school to R.id.school_name, R.id.selct_grade to R.id.grade_name, R.id.select_class to R.id.class_name)) {
            ShadowDialog.reset()
            complete.click(row)
            AppHost.waitFor { ShadowDialog.getLatestDialog() != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.okbtn).performClick()
            assertTrue(complete.findViewById<TextView>(field).text.isNotEmpty())
        }
        complete.click(R.id.btn_commit)
        assertEquals(MainActivity::class.java.name, complete.next().component!!.className)
        // Separate logins read the stored profile back: isImprove is 1 after completion, and
        // realname is the typed name. The class name is read from the server's own student record.
        assertEquals(1, login("13800000009", "abcdef").data.studentDTO.isImprove)
        assertEquals("王小明", login("13800000009", "abcdef").data.studentDTO.realname)
        assertEquals("七年级一班", server.students.first { it["telephone"].asString == "13800000009" }["classesName"].asString)
    }

    @Test
    fun forgottenPasswordIsResetBySmsThenBackToLogin() {
        val screen = open(ForgetPwdActivity::class.java)
        screen.type(R.id.et_input_phone, "13800000002")
        assertEquals("获取验证码成功", toastAfter { screen.click(R.id.get_code) })
        screen.type(R.id.et_input_code, server.smsCode("13800000002")!!)
        screen.type(R.id.et_input_password, "newpass1")
        screen.type(R.id.et_input_password_ag, "newpass1")
        screen.click(R.id.rb_login_commit)
        // Unlike registration, a reset returns to LoginActivity, and the new password then logs in
        // with code 200.
        assertEquals(LoginActivity::class.java.name, screen.next().component!!.className)
        assertEquals(200, login("13800000002", "newpass1").code)
    }

    /** The seed student whose profile is to complete logs in; the screen it opens next. */
    private fun incompleteProfileLogin(): Intent {
        // Uses the second seed account, whose profile is not complete, so a correct login leads to
        // CompleteActivity instead of the main screen.
        val screen = open(LoginActivity::class.java)
        screen.type(R.id.et_input_phone, "13800000002")
        screen.type(R.id.et_input_password, "123456")
        screen.click(R.id.rb_login_commit)
        return screen.next()
    }

    @Test
    fun incompleteProfileLoginGoesToProfileCompletion() {
        assertEquals(CompleteActivity::class.java.name, incompleteProfileLogin().component!!.className)
    }

    @Test
    fun personalInfoIsShownAndEdited() {
        loggedIn()
        val info = open(UserInfoActivity::class.java, mineTab().apply { click(R.id.ll_mine_personal_info) }.next())
        AppHost.waitFor { info.findViewById<EditText>(R.id.hint_text).text.toString() == "李明" }
        assertEquals("七年级一班", info.findViewById<TextView>(R.id.class_name).text.toString())

        // The first tap on btn_commit turns on edit mode, and only then does the name row open the
        // input screen.
        info.click(R.id.btn_commit)
        info.click(R.id.my_name_layout)
        val input = open(CommonInputActivity::class.java, info.next())
        assertEquals("修改姓名", input.findViewById<TextView>(R.id.titile).text.toString())
        input.type(R.id.activity_common_input_text, "李小明")
        // The info field is read right after the input screen commits, with no step in between, so
        // the typed name must already have reached it.
        input.click(R.id.btn_commit)
        assertEquals("李小明", info.findViewById<EditText>(R.id.hint_text).text.toString())

        // The second tap on btn_commit saves. The toast, the button's label and a fresh login all
        // have to show the change.
        assertEquals("保存成功", toastAfter { info.click(R.id.btn_commit) })
        assertEquals("编辑信息", info.findViewById<TextView>(R.id.btn_commit).text.toString())
        assertEquals("李小明", login("13800000001", "123456").data.studentDTO.realname)
    }

    @Test
    fun boundPhoneIsChangedAfterBothCodes() {
        loggedIn()
        val settings = open(SettingsActivity::class.java, mineTab().apply { click(R.id.ll_mine_setting) }.next())
        // The phone row is tapped only after settings has filled in the student's phone.
        AppHost.waitFor { settings.findViewById<TextView>(R.id.student_phone_code).text.isNotEmpty() }
        settings.click(R.id.ll_change_phone)
        val change = open(ChangePhoneActivity::class.java, settings.next())
        assertEquals("138******001", change.findViewById<TextView>(R.id.phone_code).text.toString())
        change.click(R.id.activity_change_phone)

        val validate = open(ValidatePhoneActivity::class.java, change.next())
        // On both code screens, password_open_eye requests the code and et_input_password holds
        // it. The old phone's code is checked first, then the new phone's.
        assertEquals("获取验证码成功", toastAfter { validate.click(R.id.password_open_eye) })
        validate.type(R.id.et_input_password, server.smsCode("13800000001")!!)
        validate.click(R.id.next_btn)

        val bind = open(BindNewPhoneActivity::class.java, validate.next())
        bind.type(R.id.et_input_phone, "13900009999")
        assertEquals("获取验证码成功", toastAfter { bind.click(R.id.password_open_eye) })
        bind.type(R.id.et_input_password, server.smsCode("13900009999")!!)
        assertEquals("绑定成功", toastAfter { bind.click(R.id.next_btn) })
        // A login with the new phone and the unchanged password 123456 shows that the account
        // moved to that number.
        assertEquals(200, login("13900009999", "123456").code)
    }

    @Test
    fun staffContactIsShownAndItsPictureSaved() {
        loggedIn()
        // Storage permissions are granted before the screen opens, because saving the picture
        // writes into the image directory.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = open(ConnectServiceActivity::class.java)
        AppHost.waitFor { screen.findViewById<TextView>(R.id.service_phone).text.isNotEmpty() }
        assertTrue(screen.findViewById<TextView>(R.id.service_phone).text.startsWith("客服电话"))

        val images = java.io.File(com.example.common.util.FileUtils.getImageDir())
        screen.click(R.id.share_code)
        // Success is judged only by a .png file appearing in FileUtils.getImageDir(). No toast or
        // intent is checked.
        AppHost.waitFor { images.list()!!.any { it.endsWith(".png") } }
    }

    @Test
    fun profileCompletionPhoneRowOpensThePhoneChange() {
        val complete = open(CompleteActivity::class.java, incompleteProfileLogin())
        AppHost.waitFor { complete.findViewById<TextView>(R.id.phone_num).text.isNotEmpty() }
        complete.click(R.id.set_mobile_phone)
        val change = complete.next()
        assertEquals(ChangePhoneActivity::class.java.name, change.component!!.className)
        // The phone row hands the number it shows to the phone change as the phone extra.
        assertEquals("13800000002", change.getStringExtra("phone"))
    }

    @Test
    fun phoneRowTappedWhenThePersonalInfoCannotLoadIsIgnored() {
        loggedIn()
        val toInfo = mineTab().apply { click(R.id.ll_mine_personal_info) }.next()
        // The server stops after the info screen's intent was taken but before the screen opens,
        // so its profile request gets no answer.
        server.stop()
        val info = open(UserInfoActivity::class.java, toInfo)
        info.click(R.id.btn_commit)
        info.click(R.id.set_mobile_phone)
        // With the profile missing, a tap on the phone row in edit mode starts nothing.
        assertEquals(null, shadowOf(info).nextStartedActivity)
    }
}
