/*
 * Shows a student's details for an exam stage and, when the intent allows it, lets them be edited
 * and submitted, optionally going on into free or paid sign-up. initView reads the intent extras
 * first, because initUI and every picker listener depend on isAllowed, then attaches an
 * ExamSignPresent and asks it for the stored user info and the region list. The presenter answers
 * through the SignView callbacks, which fill the form and the pickers' data. Region, school, grade
 * and class picks are kept in fields beside their visible text. commitUserInfo gathers those
 * fields and views into one parameter map, and jumptomain decides afterwards whether to finish,
 * sign up for free or start payment.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.wechat.friends.Wechat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.example.common.MyApplication
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseActivity
import com.example.common.util.AddressSeleUtils
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.GlideEngine
import com.example.common.util.ShareUtil
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.example.open_main.presenter.ExamSignPresent
import com.example.open_main.view.SignView
import com.gcssloop.widget.RCImageView
import com.lljjcoder.citypickerview.widget.CityPicker
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import java.io.File

import org.greenrobot.eventbus.EventBus

class ExamSignUpActivity : BaseActivity(), SignView {
    private var layoutId = 0

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    /**
     * Exam and stage names from the intent extras, empty when absent, and sent with the submitted
     * details.
     */
    private var examName: String = ""
    private var stageName = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_sgin_up
    }

    private lateinit var completePresent: ExamSignPresent
    private var phonecode: String? = null
    /**
     * Class and grade ids as strings. They are set from the loaded user record or from the class
     * and grade pickers, and sent as classisId and gradeId. An empty grade id blocks the class
     * picker.
     */
    private var currentclassid: String? = null
    private var cuttentgradeid: String? = null
    /**
     * Chosen school id, where 0 means none; cleardata(0) restores 0 when the region changes. It is
     * still sent, as "0", because only null or blank values are dropped from the submission.
     */
    private var schoolid = 0

    /**
     * Whether the form may be edited, from the isPerfectMsg extra. When false, initUI disables the
     * fields and hides the arrows, photo and commit button, and each picker listener returns
     * early.
     */
    private var isAllowed = false
    /**
     * Stage value from the intent, passed to both the grade list request and the school list
     * request.
     */
    private var stage = 0
    /**
     * Marks the screen as part of sign-up. It picks the commit button text, silences showmsg, and
     * makes jumptomain continue into sign-up instead of just finishing.
     */
    private var isSign = false
    private var isuserinfo = false
    /**
     * Registration fee from the intent. Above zero it appears on the button, and getCost sends its
     * toString form as cost, so 25.0 becomes "25.0" and is never dropped as blank.
     */
    private var matchRegistration = 0.0

    /**
     * Region tree for the area picker. It stays null until showcitylist delivers it, and until
     * then tapping the area row does nothing.
     */
    private var datums: List<AreaListBean.Data>? = null
    /**
     * District, city and province codes for the chosen region, taken from the picker's extra
     * entries or from the loaded record. A non-null district code is needed before the school list
     * can be requested.
     */
    private var areatext: String? = null
    private var citytext: String? = null
    private var provincetext: String? = null
    /**
     * Region names from the last area picker selection, and only that picker sets them. They stay
     * empty until a pick is made, and empty values are left out of the submission.
     */
    private var provinceName: String = ""
    private var cityName: String = ""
    private var areaName: String = ""

    override fun initView() {
        setDefaultStatusBar()
        findViewById<TextView>(R.id.titile).text = "个人信息"

        isuserinfo = false
        stageName = intent.getStringExtra("stageName") ?: ""
        examName = intent.getStringExtra("examName") ?: ""
        isAllowed = intent.getBooleanExtra("isPerfectMsg", false)
        stage = intent.getIntExtra("stage", 0)
        isSign = intent.getBooleanExtra("isSign", false)
        matchRegistration = intent.getDoubleExtra("matchRegistrationMoney", 0.0)
        // Button label, worked through: in sign-up with a fee of 25.0 it reads 立即报名(￥25.0), with a
        // fee of 0.0 it shows the plain sign-up label, and outside sign-up it reads as a
        // details-only submission.
        if (isSign) {
            if (matchRegistration > 0)
                findViewById<TextView>(R.id.btn_commit).text = "立即报名(￥${matchRegistration})"
            else
                findViewById<TextView>(R.id.btn_commit).text = "立即报名"
        } else {
            findViewById<TextView>(R.id.btn_commit).text = "提交资料"

        }
        // initUI must run after the extras above are read, because it reads isAllowed.
        initUI()
        // The view is attached before the two requests below. The user info request is keyed by
        // the examinationId extra, or by an empty string when that extra is missing.
        completePresent = ExamSignPresent()
        completePresent.attachView(this)
        completePresent.getUserInfo(intent.getStringExtra("examinationId") ?: "")
        completePresent.getcitylist()
    }

    /**
     * Applies isAllowed to the form: editable fields are enabled or disabled, and the edit arrows,
     * photo and commit button are shown or hidden. INVISIBLE keeps their space, so the layout does
     * not shift between modes. showuserInfo later sets the grade arrow again from the loaded
     * record.
     */
    private fun initUI() {
        findViewById<ClearEditText>(R.id.hint_text).apply {
            isEnabled = isAllowed
        }
        findViewById<ImageView>(R.id.iv_real_name).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ClearEditText>(R.id.phone_num).apply {
            isEnabled = isAllowed
        }
        findViewById<ImageView>(R.id.iv_phone_number).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ClearEditText>(R.id.id_card).apply {
            isEnabled = isAllowed
        }
        findViewById<ImageView>(R.id.iv_id_card).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ClearEditText>(R.id.teach_name).apply {
            isEnabled = isAllowed
        }
        findViewById<ImageView>(R.id.iv_teacher_name).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ClearEditText>(R.id.teach_mobile).apply {
            isEnabled = isAllowed
        }
        findViewById<ImageView>(R.id.iv_teacher_mobile).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_arrow_area).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_arrow_school).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_arrow_grade).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_arrow_class).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<TextView>(R.id.btn_commit).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.photo_img).apply {
            visibility = if (isAllowed) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * Stage detail id from the intent, empty when absent. It is used for the submission and for
     * free sign-up.
     */
    private fun getDetailId(): String {
        return intent.getStringExtra("stageDetailId") ?: ""
    }

    private fun getExamName(): String {
        return examName
    }

    private fun getCost(): String {
        return matchRegistration.toString()
    }

    @JvmField
    @Autowired(name = "title")
    var title = ""

    /**
     * Builds the submission from several sources: the loaded record, the region, school, grade and
     * class picks, the form fields, the uploaded avatar URL and the intent extras. Values may be
     * null at this point; a missing record leaves id null, while a missing flagJoin becomes "0".
     */
    private fun commitUserInfo() {
        val map = hashMapOf<String, String?>(
            "id" to student?.id?.toString(),
            "studentId" to MyApplication.getStudentId(),
            "realname" to findViewById<ClearEditText>(R.id.hint_text).text?.toString(),
            "pid" to findViewById<ClearEditText>(R.id.id_card).text?.toString(),
            "telephone" to findViewById<ClearEditText>(R.id.phone_num).text?.toString(),
            "regionProvinceCode" to provincetext,
            "regionProvinceName" to provinceName,
            "regionCityCode" to citytext,
            "regionCityName" to cityName,
            "regionDistrictId" to areatext,
            "regionDistrictName" to areaName,
            "examId" to (intent.getStringExtra("examinationId") ?: ""),
            "examName" to getExamName(),
            "stageDetailId" to getDetailId(),
            "stageName" to stageName,
            "schoolId" to schoolid.toString(),
            "gradeId" to cuttentgradeid,
            "gradeName" to findViewById<TextView>(R.id.grade_name).text?.toString(),
            "classisId" to currentclassid,
            "classisName" to findViewById<TextView>(R.id.class_name).text?.toString(),
            "teacherName" to findViewById<ClearEditText>(R.id.teach_name).text?.toString(),
            "teacherPhone" to findViewById<ClearEditText>(R.id.teach_mobile).text?.toString(),
            "avatar" to httpPicUrl,
            "cost" to getCost(),
            "schoolName" to findViewById<TextView>(R.id.school_name).text?.toString(),
            "flagJoin" to (student?.flagJoin ?: 0).toString()
        )

        // 只提交非空字段
        val params = HashMap<String, String>()
        // Null and blank values are dropped rather than sent empty. For example, with no region
        // pick and no record, regionDistrictId is null and left out, and a teacher name made only
        // of spaces is left out too.
        for ((key, value) in map) {
            value?.let {
                if (it.isNotBlank()) {
                    params[key] = it
                }
            }
        }
        completePresent.commitUserInfo(params)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.set_mobile_phone)?.setOnClickListener {

        }
        // Reachable only when isAllowed is true, because initUI hides this button otherwise.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            commitUserInfo()
        }
        findViewById<LinearLayout>(R.id.select_class).setOnClickListener {
            if (!isAllowed) {
                return@setOnClickListener
            }
            // A class list needs a grade first; its id comes from the loaded record or from the
            // grade picker.
            if (cuttentgradeid.isNullOrEmpty()) {
                Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT).show()
            } else {
                completePresent.getClassList()
            }

        }
        findViewById<LinearLayout>(R.id.selct_grade).setOnClickListener {
            if (!isAllowed) {
                return@setOnClickListener
            }
            // The grade picker opens only when there is no record or the record has a blank
            // updateTime, the same rule showuserInfo uses for the grade arrow. Otherwise the tap
            // does nothing.
            if ((student?.updateTime ?: "").isBlank()) {
                completePresent.getgradeList(stage)
            }
        }
        findViewById<LinearLayout>(R.id.select_school).setOnClickListener {
            if (!isAllowed) {
                return@setOnClickListener
            }
            // The school list is keyed by the district code, so a region must be picked or loaded
            // first.
            if (null != areatext) {
                completePresent.getSchoolList(stage, areatext!!)
            } else {
                Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show()
            }

        }
        findViewById<ImageView>(R.id.back_btn)
            .setOnClickListener {
                finish()
            }
        findViewById<RelativeLayout>(R.id.up_load_img)
            .setOnClickListener {
                if (!isAllowed) {
                    return@setOnClickListener
                }
                // The picture comes back in onActivityResult, with request code 909 for the camera
                // and 188 for the gallery.
                showselectphotodia()
            }
        findViewById<LinearLayout>(R.id.select_area).setOnClickListener {
            if (!isAllowed) {
                return@setOnClickListener
            }
            // Does nothing until showcitylist has supplied the region tree.
            datums?.let { datums ->
                AddressSeleUtils.initSelectedProvince(
                    this,
                    findViewById<TextView>(R.id.area),
                    datums
                )
                    .setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
                        // Receives the province, city and district names. When more than three
                        // entries come back, it also receives the district, city and province
                        // codes at indexes 3 to 5.
                        override fun onSelected(strings: Array<String>) {
                            var province = strings[0]
                            var city = strings[1]
                            var area = strings[2]
                            // A city name that repeats the province is cut to the remainder, and
                            // if only 市 is left the province is put back. For example, province 北京
                            // with city 北京市 gives 市, which then becomes 北京市, while 广东省 with 广州市
                            // stays 广州市.
                            city = city.replace(province, "").trim()
                            if (city == "市") {
                                city = "$province$city"
                            }
                            findViewById<TextView>(R.id.area).text =
                                "${province.trim()}-${city}-${area.trim()}"
                            Log.d("TAG", "initListener: $strings")
                            // A result longer than three entries must hold all six, since indexes
                            // 3 to 5 are read together. Without codes, the previous codes stay in
                            // place.
                            if (strings.size > 3) {
                                areatext = strings[3]
                                citytext = strings[4]
                                provincetext = strings[5]
                            }
                            provinceName = province
                            cityName = city
                            areaName = area
                            // A new region drops the chosen school, so its name and id are cleared
                            // here.
                            cleardata(0)
                        }
                    })
            }
        }
    }

    /**
     * Only index 0 has an effect: it empties the school name and resets schoolid to 0.
     */
    fun cleardata(index: Int) {
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.school_name).text = ""
                schoolid = 0
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so the current avatar and httpPicUrl stay as they
        // were.
        if (resultCode == RESULT_OK) {
            // 188 相册选择，909 拍照
            when (requestCode) {
                188 -> {
                    // Only the first selected item is used. The gallery flow enables cropping, so
                    // its crop path is shown.
                    var mediaList = PictureSelector.obtainMultipleResult(data)
                    Glide.with(this).load(File(mediaList[0].cutPath)).into(
                        findViewById<RCImageView>(
                            R.id.ico_img
                        )
                    )
                    // The upload result arrives in showuserico, which stores the URL that
                    // commitUserInfo sends as avatar.
                    completePresent.uploadimg(mediaList[0])
                }
                909 -> {
                    var mediaList = PictureSelector.obtainMultipleResult(data)
                    // An uncropped picture has no crop path, so its real path is shown.
                    if (mediaList[0].cutPath.isNullOrEmpty()) {
                        Glide.with(this).load(File(mediaList[0].realPath)).into(
                            findViewById<RCImageView>(
                                R.id.ico_img
                            )
                        )
                    } else {
                        Glide.with(this).load(File(mediaList[0].cutPath)).into(
                            findViewById<RCImageView>(
                                R.id.ico_img
                            )
                        )
                    }
                    completePresent.uploadimg(mediaList[0])
                }
            }
        }
    }


    /**
     * Opens a choice dialog with two buttons: one starts camera capture, the other gallery
     * selection, both with square 1:1 cropping, and each closes the dialog. Request codes 909 and
     * 188 tie them to the matching branches in onActivityResult.
     */
    private fun showselectphotodia() {
        var selectDia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, -2, -2, Gravity.CENTER)
        selectDia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            PictureSelector.create(this@ExamSignUpActivity)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(909)
            selectDia.dismiss()
        }
        selectDia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            PictureSelector.create(this@ExamSignUpActivity)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(188)
            selectDia.dismiss()
        }
        selectDia.show()
    }

    /**
     * Avatar URL sent on submission. It starts as the loaded record's avatar and is replaced by
     * each uploaded picture's URL.
     */
    private var httpPicUrl: String? = null
    /**
     * Fills the form from the stored record. The grade arrow is shown only when editing is allowed
     * and the record has no updateTime. Ids are copied as strings into the picker fields, so an
     * unchanged form resubmits the stored picks.
     */
    override fun showuserInfo(baseUserInfoBean: ExamUserInfoBean.Data?) {
        if (baseUserInfoBean?.updateTime.isNullOrBlank() && isAllowed) {
            findViewById<ImageView>(R.id.iv_arrow_grade).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_arrow_grade).visibility = View.INVISIBLE
        }
        // Kept for commitUserInfo, which reads id and flagJoin, and for the grade row listener. A
        // null record leaves all the form fields at their current values.
        student = baseUserInfoBean
        baseUserInfoBean?.let {
            httpPicUrl = it.avatar
            Glide.with(this).load(it.avatar).into(
                findViewById<RCImageView>(
                    R.id.ico_img
                )
            )
            findViewById<ClearEditText>(R.id.hint_text).setText(it.realname)
            findViewById<ClearEditText>(R.id.id_card).setText(it.pid)
            phonecode = it.telephone
            findViewById<ClearEditText>(R.id.phone_num).setText(it.telephone)
            areatext = it.regionDistrictId.toString()
            citytext = it.regionCityCode.toString()
            provincetext = it.regionProvinceCode.toString()
            schoolid = it.schoolId
            cuttentgradeid = it.gradeId.toString()
            currentclassid = it.classisId.toString()
            findViewById<TextView>(R.id.area).text =
                "${it.regionProvinceName ?: ""}-${it.regionCityName ?: ""}-${it.regionDistrictName ?: ""}"
            findViewById<TextView>(R.id.school_name).text = it.schoolName
            findViewById<TextView>(R.id.grade_name).text = it.gradeName
            findViewById<TextView>(R.id.class_name).text = it.classisName
            findViewById<ClearEditText>(R.id.teach_name).setText(it.teacherName)
            findViewById<ClearEditText>(R.id.teach_mobile).setText(it.teacherPhone)
            findViewById<TextView>(R.id.student_code_text)?.apply {
                text = it.id.toString()
            }
        }
        // The exam number row and its divider are shown only when the record has a non-blank
        // examNo; a null record hides both.
        val examNo = baseUserInfoBean?.examNo ?: ""
        findViewById<LinearLayout>(R.id.ll_exam_number).visibility =
            if (examNo.isBlank()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.view_exam_no).visibility =
            if (examNo.isBlank()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_exam_num).text = examNo
    }

    override fun showuserico(httpPicUrl: String) {
        this.httpPicUrl = httpPicUrl
    }

    private var student: ExamUserInfoBean.Data? = null
    /**
     * Stores the region tree that the area row's picker is built from.
     */
    override fun showcitylist(datums: MutableList<AreaListBean.Data>) {
        this.datums = datums
    }

    private var listgradeandclass: List<GradeListBean.Data>? = null
    /**
     * Shows the schools as a wheel in a bottom dialog. Labels are added in list order, so on OK
     * the wheel's currentItem indexes straight back into datums; item 2, for example, yields the
     * third school's name and id.
     */
    override fun showSchool(datums: MutableList<SchoolBean.Data>) {
        var schooldia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        val provice = schooldia.findViewById<WheelView>(R.id.id_province)
        schooldia.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            schooldia.dismiss()
        }
        // The tips row opens the /login/ConnectServiceActivity route. Only this school dialog
        // makes it visible, although the class and grade dialogs share the layout.
        schooldia.findViewById<RelativeLayout>(R.id.select_school_tips).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                ARouter.getInstance().build("/login/ConnectServiceActivity").navigation()
            }
        }
        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            findViewById<TextView>(R.id.school_name).text = datums[provice.currentItem].schoolName
            schoolid = datums[provice.currentItem].id
            cleardata(1)

        }
        // One colour is used for all three shadow layers of the wheel.
        val shadows_colors = intArrayOf(
            Color.parseColor("#B3FFFFFF"),
            Color.parseColor("#B3FFFFFF"),
            Color.parseColor("#B3FFFFFF")
        )
        provice.setShadowColor(shadows_colors[0], shadows_colors[1], shadows_colors[2])
        var datalist = mutableListOf<String?>()
        datums.forEach {
            datalist.add(it.schoolName)
        }
        val adapter = ArrayWheelAdapter<String?>(this, datalist.toTypedArray())
        provice.viewAdapter = adapter
        schooldia.show()
    }

    /**
     * Same wheel dialog as the school picker, but for classes. On OK it stores the chosen class
     * name, and its classesId as a string in currentclassid.
     */
    private fun showclasspop(data: List<ClassListBean.Data>) {
        var schooldia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        val provice = schooldia.findViewById<WheelView>(R.id.id_province)
        schooldia.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            schooldia.dismiss()
        }

        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            findViewById<TextView>(R.id.class_name).text = data[provice.currentItem].classesName
            currentclassid = data[provice.currentItem].classesId.toString()
        }
        val shadows_colors = intArrayOf(
            Color.parseColor("#B3FFFFFF"),
            Color.parseColor("#B3FFFFFF"),
            Color.parseColor("#B3FFFFFF")
        )
        provice.setShadowColor(shadows_colors[0], shadows_colors[1], shadows_colors[2])
        var datalist = mutableListOf<String?>()
        data.forEach {
            datalist.add(it.classesName)
        }
        val adapter = ArrayWheelAdapter<String?>(this, datalist.toTypedArray())
        provice.viewAdapter = adapter
        schooldia.show()
    }

    /**
     * Same wheel dialog, but for grades. On OK it sets the grade name and cuttentgradeid, and the
     * class row needs that id before it will request classes.
     */
    override fun showgrade(datums: MutableList<GradeListBean.Data>) {
        listgradeandclass = datums
        var schooldia =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM)
        val provice = schooldia.findViewById<WheelView>(R.id.id_province)
        schooldia.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            schooldia.dismiss()
        }
        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            findViewById<TextView>(R.id.grade_name).text = datums[provice.currentItem].gradeName
            cuttentgradeid = datums[provice.currentItem].gradeId.toString()
            cleardata(2)

        }
        val shadows_colors = intArrayOf(
            Color.parseColor("#B3FFFFFF"),
            Color.parseColor("#B3FFFFFF"),
            Color.parseColor("#B3FFFFFF")
        )
        provice.setShadowColor(shadows_colors[0], shadows_colors[1], shadows_colors[2])
        var datalist = mutableListOf<String?>()
        datums.forEach {
            datalist.add(it.gradeName)
        }
        val adapter = ArrayWheelAdapter<String?>(this, datalist.toTypedArray())
        provice.viewAdapter = adapter
        schooldia.show()
    }


    /**
     * Messages are toasted only outside sign-up.
     */
    override fun showmsg(s: String) {
        if (!isSign)
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Handles the reply to a submission. A ReFreshExamList event is posted on the default EventBus
     * before any branch, so it goes out in every case.
     */
    override fun jumptomain(data: ExamUserInfoBean.Data?) {
        EventBus.getDefault().post(Event.ReFreshExamList())
        if (isSign) {
            // Sign-up ends here when the returned status is 4 (already signed up); a free stage
            // (a missing cost counted as zero) is confirmed by signUp, which goes on to the success
            // screen. Any other case starts the paid sign-up.
            if (data?.status == 4) {
                finish()
            } else if ((data?.cost ?: 0.0) == 0.0) {
                completePresent.signUp(getDetailId())
            } else {
                completePresent.startSignUp(data)
            }
        } else {
            // Outside sign-up, submitting details just closes the screen.
            finish()
        }

    }

    override fun jumpToSuccess() {
        refreshAndSuccess()
    }

    /**
     * Posts the exam list refresh, then opens SignUpSuccessActivity with the stageDetailId extra
     * passed on as testPaperId. It finishes this activity so that back does not return to the
     * form.
     */
    private fun refreshAndSuccess() {
        EventBus.getDefault().post(Event.ReFreshExamList())
        val intent = Intent()
        intent.putExtra("testPaperId", getIntent().getStringExtra("stageDetailId"))
        intent.setClass(this@ExamSignUpActivity, SignUpSuccessActivity::class.java)
        startActivity(intent)
        finish()
    }


    override fun showclassList(data: MutableList<ClassListBean.Data>) {
        showclasspop(data)
    }

    /**
     * Payment sharing dialog whose title and price come from the sign-up reply. The price shown is
     * the first order item's itemPrice, prefixed with ￥.
     */
    override fun showShareDia(payitem: OrderBean.Data, price: SignUpBean) {
        var shareDiaId =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_pay, Gravity.BOTTOM)

        val priceText = shareDiaId.findViewById<TextView>(R.id.price_text)
        val menu_text = shareDiaId.findViewById<TextView>(R.id.menu_text)
        menu_text.text = price.data.orderName
        priceText.text = "￥" + price.data.orderItemDTOList[0].itemPrice
        shareDiaId.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            shareDiaId.dismiss()
        }
        // Sharing to WeChat passes the order's title, content, image and pay URL to ShareUtil,
        // then closes the dialog. The sendtozfb button only closes it.
        shareDiaId.findViewById<TextView>(R.id.sendtowx).setOnClickListener {
            ShareUtil.showShare(
                Wechat.NAME,
                shareTitle = payitem.title,
                shareUrl = "www.baidu.com",
                shareText = payitem.content,
                shareImgUrl = payitem.image,
                shareBgUrl = payitem.payUrl
            )
            shareDiaId.dismiss()
        }
        shareDiaId.findViewById<TextView>(R.id.sendtozfb).setOnClickListener {
            shareDiaId.dismiss()
        }
        shareDiaId.show()
    }

    /**
     * Opens the payment bottom sheet. When the sheet reports dismissal through its listener, this
     * activity finishes.
     */
    override fun openPayActivity(info: OrderBean.Data, price: String) {
        var dialog = PayBottomDialogFragment.newInstance(price, info)
        dialog.listener = object : PayBottomDialogFragment.OnDismissListener {
            override fun onDismiss() {
                finish()
            }

        }
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Works like showShareDia, except that the title comes from the order and the price is the
     * given string. Sharing to WeChat here also finishes the activity.
     */
    override fun showShareDialog(payitem: OrderBean.Data, price: String, title: String) {
        var shareDiaId =
            DialogUtils.getinstence().initDialog(this, R.layout.dia_pay, Gravity.BOTTOM)

        val priceText = shareDiaId.findViewById<TextView>(R.id.price_text)
        val menu_text = shareDiaId.findViewById<TextView>(R.id.menu_text)
        menu_text.text = payitem.title
        priceText.text = "￥" + price
        shareDiaId.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            shareDiaId.dismiss()
        }
        shareDiaId.findViewById<TextView>(R.id.sendtowx).setOnClickListener {
            ShareUtil.showShare(
                Wechat.NAME,
                shareTitle = payitem.title,
                shareUrl = "www.baidu.com",
                shareText = payitem.content,
                shareImgUrl = payitem.image,
                shareBgUrl = payitem.payUrl
            )
            shareDiaId.dismiss()
            finish()
        }
        shareDiaId.findViewById<TextView>(R.id.sendtozfb).setOnClickListener {
            shareDiaId.dismiss()
        }
        shareDiaId.show()
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    /**
     * Null errors are ignored. Any other error is toasted, even during sign-up, unlike showmsg.
     */
    override fun showerr(err: String?) {
        if (null != err)
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
    }

    override fun destoryData() {

    }
}
