/*
 * Settings screen that wires each row to one click handler, shows the app version and cache size,
 * and delegates network work to SetttingPresent through the SettingView callbacks. initData
 * attaches the presenter and requests the current engine and user info. The presenter answers
 * through showCurrentEngine, showuserInfo, showUpdataDia, logout and showerr. currentSelectEngine
 * is shared state: showCurrentEngine writes it and the engine picker reads it to preselect a row.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.CacheUtil
import com.example.common.util.DialogUtils
import com.example.common.util.DownloadUtils
import com.example.main.R
import com.example.open_main.adapter.UpdateAdapter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.presenter.SetttingPresent
import com.example.open_main.view.SettingView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.WaitDialog
import com.liulishuo.okdownload.OkDownloadProvider
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.ruffian.library.widget.RTextView

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Description :设置界面
 */
class SettingsActivity : BaseActivity(), View.OnClickListener, SettingView {
    /**
     * Created in initData, so every click branch that uses it relies on initData having run before
     * the user can tap.
     */
    private lateinit var setttingPresent: SetttingPresent
    //返回默认主题布局id
    override fun getLayoutId(): Int {
     return R.layout.activity_settings
    }
    /**
     * Engine type as the presenter numbers it (1 to 3), not a picker index; it starts at 1 so the
     * picker preselects its first entry until the server answers.
     */
    private var currentSelectEngine=1
    override fun initView() {
        setDefaultStatusBar()
        // All rows share this activity's onClick, which dispatches on the view id.
        findViewById<LinearLayout>(R.id.ll_change_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_change_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_set_engine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_clear_cache).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_focus_us).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_update_version).setOnClickListener(this)
        findViewById<RTextView>(R.id.tv_log_out).setOnClickListener(this)
        findViewById<TextView>(R.id.student_phone_code).setOnClickListener(this)
        val currentVersion = findViewById<TextView>(R.id.current_version)
        currentVersion.text= AppUtils.getAppVersionName()
        val totalSize = findViewById<TextView>(R.id.total_size)
        // Filled once here; clearing the cache later overwrites it directly rather than
        // recomputing.
        totalSize.text=CacheUtil.getTotalCacheSize(this).toString()
    }

    override fun initData() {
        setttingPresent= SetttingPresent()
        setttingPresent.attachView(this)
        // Both requests are asynchronous; results arrive through showCurrentEngine and
        // showuserInfo.
        setttingPresent.getCurrentEngine()
        setttingPresent.getuserinfo()
        val df= DecimalFormat("0.##")
        //行舍入模式
        df.roundingMode = RoundingMode.FLOOR
    }

    override fun onResume() {
        super.onResume()
        val df= DecimalFormat("0.##")
        //行舍入模式
        df.roundingMode = RoundingMode.FLOOR
        Log.i("prince", "cache size:"+df.format(1.2907126462890625E7) + "Mb")
    }
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ll_change_phone->{
                // Passes the phone number currently shown on screen, so it is whatever
                // showuserInfo last wrote, or the layout's initial text if that has not arrived
                // yet.
                ARouter.getInstance().build("/login/ChangePhoneActivity").withString("phone",findViewById<TextView>(R.id.student_phone_code).text.toString()).navigation()
            }
            // Tapping the number itself opens the same change-phone route as the row.
            R.id.student_phone_code-> {
                ARouter.getInstance().build("/login/ChangePhoneActivity").withString("phone",findViewById<TextView>(R.id.student_phone_code).text.toString()).navigation()
            }
            R.id.ll_change_password->{
                val intent=Intent()
                intent.setClass(this,ChangePwdActivity::class.java)
                startActivity(intent)
            }
            // Picker position maps to engine type as type = position + 1: position 0 sends 1, the
            // first numbered engine sends 2, the second sends 3.
            R.id.ll_set_engine->{
                val engine: MutableList<String> = arrayListOf<String>()
                engine.add("智能分配")
                engine.add("1号引擎")
                engine.add("2号引擎")
                //条件选择器
                val pvCustomOptions: OptionsPickerView<String> = OptionsPickerBuilder(this
                ) { options1,
                    option2,
                    options3,
                    view ->  //返回的分别是三个级别的选中位置
                    when (engine[options1]) {
                        "1号引擎" -> {
                            // The mapping matches on the label text, so renaming an entry in the
                            // list above sends it to the else branch and type 1.
                            setttingPresent.setCurrentEngine(2)
                        }
                        "2号引擎" -> {
                            setttingPresent.setCurrentEngine(3)
                        }
                        else -> {
                            setttingPresent.setCurrentEngine(1)
                        }
                    } }.build()
                pvCustomOptions.setPicker(engine as MutableList<String?>?)
                // Converts the stored engine type back to a list position; for example, engineType
                // 3 selects index 2, the second numbered engine.
                pvCustomOptions.setSelectOptions(currentSelectEngine-1)
                pvCustomOptions.show() }
            R.id.ll_clear_cache->{
                // The cache is cleared synchronously before the wait dialog appears, so the dialog
                // does not track the clearing work.
                CacheUtil.clearAllCache(this)
               WaitDialog.build(this)
                    .setCancelable(true)
                    .setMessage("请稍候")
                    .setOnDismissListener(OnDismissListener {
                        // The completion toast appears only when the dialog is dismissed, which
                        // the user can do because it is cancelable.
                        ToastUtils.showShort("清除完成")
                    })
                    .show()
                // The size label is reset at once without re-reading CacheUtil.
                findViewById<TextView>(R.id.total_size).text="0K"
            }
            R.id.ll_feedback->{
                val intent=Intent()
                intent.setClass(this,FeedbackActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_focus_us->{
                // The screen opens only if both storage permissions are granted; any denial shows
                // a toast instead.
                PermissionX.init(this)
                        .permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request(RequestCallback { allGranted, grantedList, deniedList ->
                            if(allGranted){
                                val intent= Intent()
                                intent.setClass(this,FocusUsActivity::class.java)
                                startActivity(intent)
                            }else{
                                Toast.makeText(this,"请同意相关权限！", Toast.LENGTH_SHORT).show()
                            }
                        })
            }
            R.id.ll_about_us->{
                val intent= Intent()
                intent.setClass(this,AboutUsActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_update_version->{
                // If an update is available, the presenter is expected to answer through
                // showUpdataDia.
                setttingPresent.checkForupdata()
            }
            R.id.tv_log_out->{
                // The first listener (cancel) does nothing; only the confirm listener asks the
                // presenter to log out, and the presenter's callback then runs logout below.
                DialogUtils.getinstence().showConfirmdia(this,"退出登录","是否退出登录？",View.OnClickListener {
                },View.OnClickListener {
                    setttingPresent.logout()
                })
            }
        }
    }

    /**
     * Called back by the presenter after a logout request; it clears the token both in
     * MyApplication and in SPUtils so neither copy survives.
     */
    override fun logout() {
        MyApplication.clearToken()
        ARouter.getInstance().build("/login/LoginActivity").navigation()
        SPUtils.getInstance().put("token", "")
        // Closes every activity except the most recently started one; then this screen finishes
        // itself too.
        ActivityUtils.finishAllActivitiesExceptNewest()
        finish()
    }

    override fun destoryData() {

    }

    override fun showCurrentEngine(data: CurrentEngineBean?) {
        // A null result is ignored, leaving the label and currentSelectEngine unchanged.
        if(data!=null) {
            findViewById<TextView>(R.id.tv_engine).text=data.data.engineTypeName
            // Persists the engine under ENGINE_TYPE so other screens can read the choice without
            // asking the server.
            SPUtils.getInstance().put("ENGINE_TYPE",data.data.engine)
            currentSelectEngine=data.data.engineType
        }
    }

    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
       findViewById<TextView>(R.id.student_phone_code).text=baseUserInfoBean.data.telephone
    }

    override fun showUpdataDia(data: UpdateBean) {
        // Builds a centered, wrap-content dialog from dia_updata; the change notes go into its
        // RecyclerView one line per item.
        val dia=DialogUtils.getinstence().initDialog(this, R.layout.dia_updata,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER)
        val updatenow=dia.findViewById<TextView>(R.id.btn_update_now)
        val msglist=dia.findViewById<RecyclerView>(R.id.updata_msg_list)
        msglist.layoutManager=LinearLayoutManager(this)
        val adapter=UpdateAdapter(R.layout.dia_updata_text)
        // The cast assumes descList is already a MutableList<String>; otherwise it throws
        // ClassCastException.
        adapter.data = data.data.descList as MutableList<String>
        msglist.adapter=adapter
        dia.findViewById<ImageView>(R.id.close_btn).setOnClickListener{
            dia.dismiss()
        }
        updatenow.setOnClickListener {
            Toast.makeText(this,"正在下载新版本",Toast.LENGTH_LONG).show()
            // Starts the download with OkDownloadProvider's context and the server's URL and app
            // name, then closes the dialog.
            DownloadUtils(context =OkDownloadProvider.context,data.data.downloadUrl,appName=data.data.appName)
            dia.dismiss()
        }
        dia.show()
    }

    override fun showerr(err: String?) {
        // A null message is shown as the text "null" because of toString().
        Toast.makeText(this,err.toString(),Toast.LENGTH_SHORT).show()
    }

    override fun showLoding(msg: String?) {
       
    }

    override fun hideLoding() {
      
    }
}
