/*
 * Shows a student's profile and lets them edit it, working with a CompletePresent that loads and
 * saves the data and reports back through the CompleteView callbacks. initView registers for
 * EventBus and asks the presenter for the user info and the area list; showuserInfo and
 * showcitylist then fill the screen and the cached selection fields. The commit button first
 * switches into edit mode through setStateYes, and the next tap sends the edited fields to
 * commituserinfo. Area, school, grade and class are picked in that order: each pick clears the
 * ones below it through cleardata, and the school and class lookups refuse to run until an area or
 * a grade is set. Free-text fields are edited on CommonInputActivity and come back as
 * Event.CommitStr.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseActivity
import com.example.common.util.AddressSeleUtils
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.common.util.GlideEngine
import com.example.login.R
import com.example.login.bean.BaseUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.SchoolBean
import com.example.login.presenter.CompletePresent
import com.example.login.view.CompleteView
import com.gcssloop.widget.RCImageView
import com.lljjcoder.citypickerview.widget.CityPicker
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through ARouter at this path; the generated UserInfoActivity$$ARouter$$Autowired fills
 * title from the intent.
 */
@Route(path = "/login/UserInfoActivity")
class UserInfoActivity : BaseActivity(), CompleteView {

   @JvmField @Autowired var title:String?=""

    /**
     * Area tree supplied by showcitylist; while it is null, tapping the area row does nothing.
     */
    @JvmField
    var datums  :List<AreaListBean.Data>?=null
    /**
     * District id of the chosen area, taken from user info or from the city picker; the school
     * lookup needs it non-null, and commit sends it.
     */
    @JvmField
    var areatext :String?=null
    /**
     * City id stored next to areatext by showuserInfo and the city picker.
     */
    @JvmField
    var citytext :String?=null
    /**
     * Province id stored next to areatext by showuserInfo and the city picker.
     */
    @JvmField
    var provincetext :String?=null

    /**
     * True while the screen is in edit mode; every row listener checks it. setStateYes and
     * setStateNot flip it rather than assign it.
     */
    @JvmField
    var isEdit=false

    /**
     * Local path of an avatar picked in this session; while it is empty, commit sends no file and
     * the current avatar stays.
     */
    private var imgPath=""
    private var parentMobile=""
    private var isuserinfo = false
    /**
     * Assigned only in showuserInfo; tapping the phone row in edit mode before user info has
     * loaded is ignored.
     */
    private lateinit var phonecode:String
    /**
     * Selected grade id as a string; while it is null or empty, the class picker is blocked.
     * showuserInfo turns a gradeId of 0 into null.
     */
    private var cuttentgradeid :String?=null
    /**
     * Selected class id as a string, from user info or the class picker, and sent with the commit.
     */
    private var currentclassid :String?=null
    private lateinit var completePresent: CompletePresent
    /**
     * Avatar URL reported by the presenter through showuserico.
     */
    private var httpPicUrl :String?=null
    /**
     * Selected school id; -1 means no school. It is reset to -1 whenever the area changes.
     */
    private var schoolid=-1L
    /**
     * Last grade list passed to showgrade.
     */
    private var listgradeandclass :List<GradeListBean.Data>?=null
    private  var  layoutId=0
    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Reloads the profile on the main thread when a RefreshUserInfo event is posted; the result
     * comes back through showuserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(refreshUserInfo: Event.RefreshUserInfo){
        completePresent.getuserinfo()
    }
    /**
     * Receives text entered on CommonInputActivity. typeStr equals the title that input() sent, so
     * each label maps back to the EditText whose row opened the screen. Unknown labels are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(commitStr: Event.CommitStr){
        when(commitStr.typeStr){
            "修改姓名"->{
                findViewById<EditText>(R.id.hint_text).setText(commitStr.inputStr)
            }
            "身份证号码"->{
                findViewById<EditText>(R.id.id_card).setText(commitStr.inputStr)
            }
            "老师姓名"->{
                findViewById<EditText>(R.id.teach_name).setText(commitStr.inputStr)
            }
            "老师手机号"->{
                findViewById<EditText>(R.id.teach_mobile).setText(commitStr.inputStr)
            }
            "家长电话"->{
                findViewById<EditText>(R.id.parent_phone).setText(commitStr.inputStr)
            }
        }
    }
    /**
     * EventBus registration lets the onEvent handlers fire. The presenter is attached before the
     * two requests, whose results come back through showuserInfo and showcitylist.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        setDefaultStatusBar()
        findViewById<TextView>(R.id.titile).setText("个人信息")
        findViewById<TextView>(R.id.btn_commit).setText("编辑信息")
        isuserinfo=false
        completePresent= CompletePresent()
        completePresent.attachView(this)
        completePresent.getuserinfo()
        completePresent.getcitylist()
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.teacher_name_layout).setOnClickListener {
            input("老师姓名", R.id.teach_name)
        }
        // An empty listener makes the view clickable without any action.
        findViewById<EditText>(R.id.teach_mobile).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.teacher_phone_layout).setOnClickListener {
            input("老师手机号", R.id.teach_mobile)
        }
        findViewById<LinearLayout>(R.id.parent_phone_layout).setOnClickListener {
            input("家长电话", R.id.parent_phone)
        }
        findViewById<LinearLayout>(R.id.activity_user_info).setOnClickListener {
        }

        findViewById<LinearLayout>(R.id.my_name_layout)?.setOnClickListener {
            input("修改姓名", R.id.hint_text)
        }
        // When the stored number is blank, the tap opens the bind-new-phone screen; otherwise it
        // passes the current number as the "phone" extra to ChangePhoneActivity.
        findViewById<LinearLayout>(R.id.set_mobile_phone)?.setOnClickListener {
            if(isEdit && ::phonecode.isInitialized){
                if(phonecode.isBlank()){
                    val intent = Intent()
                    intent.setClass(this, BindNewPhoneActivity::class.java)
                    startActivity(intent)
                }else{
                    val intent = Intent()
                    intent.putExtra("phone", phonecode)
                    intent.setClass(this, ChangePhoneActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        // The same button does two jobs. Outside edit mode it enters edit mode. Inside edit mode
        // it compresses a newly picked avatar, if there is one, and submits every field. Edit mode
        // is left only through setStateToDefault.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            if (isEdit) {
                var file: File? = null
              if(imgPath.isNotEmpty()){
                    file = compressImg()
                }
                completePresent.commituserinfo(file,findViewById<EditText>(R.id.hint_text).text.toString(),
                    findViewById<EditText>(R.id.id_card).text.toString(),
                    findViewById<EditText>(R.id.parent_phone).text.toString()
                    ,areatext,
                    schoolid, cuttentgradeid,
                    findViewById<EditText>(R.id.teach_name).text.toString(),
                    findViewById<EditText>(R.id.teach_mobile).text.toString(),
                    currentclassid
                )
            } else {
                setStateYes()
            }
        }
        findViewById<LinearLayout>(R.id.select_class).setOnClickListener {
            if(isEdit){
                // The class list depends on the grade, so without a grade id a toast is shown
                // instead of a request.
                if(cuttentgradeid.isNullOrEmpty()){
                    Toast.makeText(this,"请先选择年级",Toast.LENGTH_SHORT).show()
                }else{
                    completePresent.getClassList()
                }
            }
        }
        findViewById<LinearLayout>(R.id.selct_grade).setOnClickListener {
            if(isEdit) {
                completePresent.getgradeList()
            }
        }
        findViewById<LinearLayout>(R.id.select_school).setOnClickListener {
            if(isEdit) {
                // The school list is requested per district, so the request waits until areatext
                // is set.
                if (areatext!=null) {
                    completePresent.getschoolList(areatext!!)
                }else{
                    Toast.makeText(this,"请先选择地区",Toast.LENGTH_SHORT).show()
                }
            }
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.up_load_img).setOnClickListener {
            if(isEdit) {
                showselectphotodia()
            }
        }
        findViewById<LinearLayout>(R.id.select_area).setOnClickListener {
            if(isEdit) {
                // The area list has not arrived yet, so the tap is ignored.
                if(datums==null){
                    return@setOnClickListener
                }
                AddressSeleUtils.initSelectedProvince(
                    this,
                    findViewById(R.id.area),
                    datums!!)
                    .setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
                        override fun onSelected(vararg citySelected: String) { //省份
                            //城市
                            //地区
                            val province1 = citySelected[0]
                            val area1 = citySelected[1]
                            val town1 = citySelected[2]
                            // Removing the province prefix leaves the city part; for example,
                            // province1 "P" and area1 "P Q" give city "Q", and the label reads
                            // "P-Q-" followed by the town.
                            var city = area1.replace(province1, "").trim{it<=' '}
                            // a bare "市" means the city carries the province's name
                            if (city == "市") {
                                city = province1 + city
                            }
                            findViewById<TextView>(R.id.area).text =
                                province1.trim{it<=' '} + "-" + city + "-" + town1.trim{it<=' '}

                            Log.d("TAG", "initListener: "+citySelected)
                            // When the picker supplies more than three values, entries 3 to 5
                            // replace the district, city and province ids. Otherwise the ids from
                            // the last user info stay.
                            if(citySelected.size>3) {
                                areatext = citySelected[3]
                                citytext = citySelected[4]
                                provincetext = citySelected[5]
                            }
                            // A new area invalidates school, grade and class, so all three are
                            // cleared.
                            cleardata(0)

                        }
                    })
            }
        }
    }

    /**
     * Puts the screen in edit mode. It shows the arrows on the rows that open pickers or screens
     * (avatar, phone, area, school, grade, class), enables the five text fields and relabels the
     * commit button. It then flips isEdit, which is always false when the commit button calls
     * this.
     */
    private fun setStateYes() {
        findViewById<ImageView>(R.id.selct_img).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.name_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.phone_go).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.id_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.parent_phone_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.area_go).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.school_go).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.grade_go).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.class_go).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.teacher_name_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.teacher_phone_go).visibility=View.INVISIBLE

        findViewById<TextView>(R.id.btn_commit).setBackgroundResource(R.drawable.corne_green_26)
        findViewById<TextView>(R.id.btn_commit).setText("保存信息")
        findViewById<EditText>(R.id.hint_text).isEnabled=true
        findViewById<EditText>(R.id.id_card).isEnabled=true

        findViewById<EditText>(R.id.parent_phone).isEnabled=true
        findViewById<EditText>(R.id.teach_name).isEnabled=true
        findViewById<EditText>(R.id.teach_mobile).isEnabled=true


        isEdit =!isEdit
    }

    /**
     * Undoes setStateYes: it hides every arrow, disables the text fields, restores the blue button
     * and its label, and flips isEdit.
     */
    private fun setStateNot() {
        findViewById<ImageView>(R.id.selct_img).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.name_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.phone_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.id_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.parent_phone_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.area_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.school_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.grade_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.class_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.teacher_name_go).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.teacher_phone_go).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.btn_commit).setBackgroundResource(R.drawable.corne_blue_26)
        findViewById<TextView>(R.id.btn_commit).setText("编辑信息")
        findViewById<EditText>(R.id.hint_text).isEnabled=false
        findViewById<EditText>(R.id.id_card).isEnabled=false

        findViewById<EditText>(R.id.parent_phone).isEnabled=false
        findViewById<EditText>(R.id.teach_name).isEnabled=false
        findViewById<EditText>(R.id.teach_mobile).isEnabled=false

        isEdit =!isEdit
    }

    /** In edit mode, a row opens CommonInputActivity for its field; the text returns as Event.CommitStr. */
    private fun input(title: String, field: Int) {
        // Outside edit mode the tap does nothing. Inside it, the field's current text is sent as
        // the "content" extra.
        if (isEdit) {
            startActivity(Intent(this, CommonInputActivity::class.java).putExtra("title", title)
                .putExtra("content", findViewById<EditText>(field).text.toString()))
        }
    }

    /**
     * Loads the image at imgPath and shrinks it until FileUtils.getBitmapSize reports at most
     * 2,097,152 bytes (1024*1024*2). It then saves the result as a PNG to a file from
     * FileUtils.getImageFile, which is passed to commituserinfo.
     */
    private fun compressImg(): File {
        val file = FileUtils.getImageFile()
        var bitmap: Bitmap = ImageUtils.getBitmap(imgPath)
        // halve the sample size until the bitmap is at most 2 MB
        while (FileUtils.getBitmapSize(bitmap)>1024*1024*2){
            bitmap  = ImageUtils.compressBySampleSize(bitmap,2)
        }
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG)
        return file
    }

    /**
     * Clears the choices that depend on one that changed. 0, after an area pick, clears school,
     * grade and class; 1, after a school pick, clears grade and class; 2, after a grade pick,
     * clears the class. Any other value does nothing.
     */
    public   fun cleardata(i: Int) {
        when(i){
            0->{
                findViewById<TextView>(R.id.school_name).text=""
                schoolid=-1
                findViewById<TextView>(R.id.grade_name).text=""
                cuttentgradeid=null
                findViewById<TextView>(R.id.class_name).text=""
                currentclassid=null
            }
            1->{
                findViewById<TextView>(R.id.grade_name).text=""
                cuttentgradeid=null
                findViewById<TextView>(R.id.class_name).text=""
                currentclassid=""
            }
            2->{
                findViewById<TextView>(R.id.class_name).text=""
                currentclassid=null
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. The picked file is shown in ico_img at once, but it is
     * uploaded only by the next commit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       if(resultCode== Activity.RESULT_OK) {
           when(requestCode){
               // 188 is the gallery request and 909 the camera request set in showselectphotodia;
               // both store the cropped path as the avatar, or the real path when there is none.
               188-> {
                   // Only the first item is read; the gallery is limited to one image by
                   // maxSelectNum(1).
                   val selectList = PictureSelector.obtainMultipleResult(data)
                   if(selectList[0].cutPath.isNullOrEmpty()) {
                       Glide.with(this).load(File(selectList[0].realPath)).into(findViewById<RCImageView>(R.id.ico_img))
                       imgPath = selectList[0].realPath
                   }else{
                       Glide.with(this).load(File(selectList[0].cutPath)).into(findViewById<RCImageView>(R.id.ico_img))
                       imgPath = selectList[0].cutPath
                   }
               }
               909->{
                   val selectList = PictureSelector.obtainMultipleResult(data)
                   if(selectList[0].cutPath.isNullOrEmpty()) {
                       Glide.with(this).load(File(selectList[0].realPath)).into(findViewById<RCImageView>(R.id.ico_img))
                       imgPath = selectList[0].realPath
                   }else{
                       Glide.with(this).load(File(selectList[0].cutPath)).into(findViewById<RCImageView>(R.id.ico_img))
                       imgPath = selectList[0].cutPath
                   }
               }
           }

        }
    }

    /**
     * Each choice opens PictureSelector with a square crop and closes the dialog; the result
     * arrives in onActivityResult under the code passed to forResult.
     */
    private fun showselectphotodia(){
        var selectDialog = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        selectDialog.findViewById<TextView>(R.id.take_photo).setOnClickListener{
            PictureSelector.create(this@UserInfoActivity).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(1,1)
                .forResult(909)
            selectDialog.dismiss()
        }
        selectDialog.findViewById<TextView>(R.id.select_photo).setOnClickListener{
            PictureSelector.create(this@UserInfoActivity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .maxSelectNum(1)// 最大图片选择数量 int
                .isDragFrame(true)
                .isCompress(false)//是否压缩
                .freeStyleCropEnabled(true)
                .withAspectRatio(1,1)
                .forResult(188)
            selectDialog.dismiss()
        }
        selectDialog.show()
    }

    /**
     * Fills the screen from the server data and seeds the selection state (phone, area ids,
     * school, grade and class ids), so editing starts from the saved values.
     */
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        baseUserInfoBean.data.apply {
            Glide.with(this@UserInfoActivity).load(baseUserInfoBean.data.avatar).into(findViewById<RCImageView>(R.id.ico_img))
            findViewById<EditText>(R.id.hint_text).setText(realname)
            findViewById<EditText>(R.id.id_card).setText(studentLd)

            // A null telephone becomes an empty string, which the phone row treats as no number
            // bound.
            phonecode= telephone ?: ""
            findViewById<TextView>(R.id.phone_num).setText(phonecode)

            areatext=regionDistrictId.toString()
            citytext=regionCityCode.toString()
            provincetext=regionProvinceCode.toString()
            schoolid=schoolId

            // The area label is written only when a province name exists; otherwise the layout's
            // text stays.
            if(!regionProvinceName.isNullOrEmpty())
                findViewById<TextView>(R.id.area).text=regionProvinceName+"-"+regionCityName+
                    "-"+regionDistrictName
            findViewById<TextView>(R.id.school_name).text=schoolName
            findViewById<TextView>(R.id.grade_name).text=gradeName
            findViewById<TextView>(R.id.class_name).text=classesName2?:""

            findViewById<EditText>(R.id.teach_name).setText(teacherName)
            findViewById<EditText>(R.id.teach_mobile).setText(teacherTel)

            findViewById<TextView>(R.id.student_code_text)?.text=studentNo.toString()
            findViewById<EditText>(R.id.parent_phone).setText(parentTel)
            // A grade id of 0 counts as no grade, so the class row asks for a grade first.
            cuttentgradeid= if (gradeId==0L) null else gradeId.toString()
            currentclassid=classesId2
        }
    }

    override fun showuserico(httpPicUrl: String) {
        this.httpPicUrl=httpPicUrl
    }

    /**
     * Caches the area tree for the area picker; the area row works only after this has run.
     */
    override fun showcitylist(datums: List<AreaListBean.Data>) {
        this.datums=datums
    }

    /**
     * Shows the schools on a wheel in a bottom dialog. OK reads the wheel's current index back
     * into datums, so the wheel entries must keep the list's order. Picking a school clears grade
     * and class.
     */
    override fun showSchool(datums: List<SchoolBean.Data>) {
        var schoolDialog = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM);
        var provinceWheel = schoolDialog.findViewById<WheelView>(R.id.id_province)
        val selectschootips=schoolDialog.findViewById<RelativeLayout>(R.id.select_school_tips)
        selectschootips.visibility= View.VISIBLE
        // The tips row opens ConnectServiceActivity.
        selectschootips.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ConnectServiceActivity::class.java)
            startActivity(intent)
        }
        schoolDialog.findViewById<TextView>(R.id.cancel_btn).setOnClickListener{schoolDialog.dismiss()}
        schoolDialog.findViewById<TextView>(R.id.okbtn).setOnClickListener{
            schoolDialog.dismiss()
            findViewById<TextView>(R.id.school_name).text=datums[provinceWheel.currentItem].schoolName
            schoolid=datums[provinceWheel.currentItem].id.toLong()
            cleardata(1)
        }
        // White with alpha 0xB3, used for all three wheel shadow colors.
        val aa = Color.parseColor("#B3FFFFFF")

        provinceWheel.run {
            // 设置颜色渐变
            setShadowColor(aa, aa, aa)
            viewAdapter = ArrayWheelAdapter(
                this@UserInfoActivity, datums
                    .map { it.schoolName }
                    .toTypedArray()
            )
        }
        schoolDialog.show()
    }

    /**
     * Same wheel dialog as showSchool, for classes. OK stores the class name and its classesId as
     * a string, and clears nothing.
     */
    private fun showclasspop(gradeClassList: List<ClassListBean.Data>) {
        var schoolDialog = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM);
        var provinceWheel = schoolDialog.findViewById<WheelView>(R.id.id_province)
        schoolDialog.findViewById<TextView>(R.id.cancel_btn).setOnClickListener{schoolDialog.dismiss()}
        schoolDialog.findViewById<TextView>(R.id.okbtn).setOnClickListener{
            schoolDialog.dismiss()
            findViewById<TextView>(R.id.class_name).text=gradeClassList[provinceWheel.currentItem].classesName
            currentclassid=gradeClassList[provinceWheel.currentItem].classesId.toString()
        }
        val aa = Color.parseColor("#B3FFFFFF")
        provinceWheel.run {
            // 设置颜色渐变
            setShadowColor(aa, aa, aa)
            viewAdapter = ArrayWheelAdapter(
                this@UserInfoActivity, gradeClassList
                    .map { it.classesName }
                    .toTypedArray()
            )
        }
        schoolDialog.show()

    }
    /**
     * Same wheel dialog as showSchool, for grades. The list is first stored in listgradeandclass,
     * and OK sets the grade id and clears the class.
     */
    override fun showgrade(datums: List<GradeListBean.Data>) {
        listgradeandclass=datums
        var schoolDialog = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_school, Gravity.BOTTOM);
        var provinceWheel = schoolDialog.findViewById<WheelView>(R.id.id_province)
        schoolDialog.findViewById<TextView>(R.id.cancel_btn).setOnClickListener{schoolDialog.dismiss()}
        schoolDialog.findViewById<TextView>(R.id.okbtn).setOnClickListener{
            schoolDialog.dismiss()
            findViewById<TextView>(R.id.grade_name).text=datums[provinceWheel.currentItem].gradeName
            cuttentgradeid=datums[provinceWheel.currentItem].gradeId.toString()
            cleardata(2)
        }
        val aa = Color.parseColor("#B3FFFFFF")
        provinceWheel.run {
            // 设置颜色渐变
            setShadowColor(aa, aa, aa)
            viewAdapter = ArrayWheelAdapter(
                this@UserInfoActivity, datums
                    .map { it.gradeName }
                    .toTypedArray()
            )
        }
        schoolDialog.show()

    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Presenter callback with a grade's classes; it opens the class wheel.
     */
    override fun showclassList(data: List<ClassListBean.Data>) {
        showclasspop(data)
    }

    /**
     * Presenter callback that returns the screen to read-only mode.
     */
    override fun setStateToDefault() {
        setStateNot()
    }

    override fun destoryData() {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    /**
     * Uses CompleteView's own implementation, named explicitly through super<CompleteView>.
     */
    override fun hideDialog() {
        super<CompleteView>.hideDialog()
    }
    /**
     * A null error shows nothing.
     */
    override fun showerr(err: String?) {
        if (err != null) {
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
        }
    }

    override fun jumptomain() {

    }
}
