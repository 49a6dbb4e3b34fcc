/*
 * Runs a profile-completion screen. On it the user confirms a phone number, picks an avatar,
 * enters name, ID card and teacher details, and walks a cascade of area, school, grade and class
 * pickers before submitting. A CompletePresent is attached in initView and answers through the
 * CompleteView callbacks with user info, the area list, school, grade and class lists, and finally
 * a jump to the main screen or a message. Picks are kept in fields (areatext, schoolid,
 * cuttentgradeid, currentclassid, imgPath) that the commit button reads, and choosing a higher
 * level clears the lower ones through cleardata. The token from the launching intent is written to
 * SPUtils on resume and erased on pause.
 */
package com.example.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.MyApplication
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseActivity
import com.example.common.util.AddressSeleUtils
import com.example.common.util.DialogUtils
import com.example.common.util.FileUtils
import com.example.common.util.GlideEngine
import com.example.common.view.ClearEditText
import com.example.login.R
import com.example.login.bean.BaseUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.SchoolBean
import com.example.login.presenter.CompletePresent
import com.example.login.view.CompleteView
import com.gcssloop.widget.RCImageView
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import java.io.File

class CompleteActivity : BaseActivity(), CompleteView {
    var provincetext: String? = null
    var citytext: String? = null
    var areatext: String? = null
    private var layoutId = 0
    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complete_information
    }

    /**
     * Order matters here. handleBundle fills token and phoneNumber before initPhoneUi reads them,
     * and the presenter must be attached before getuserinfo and getcitylist, whose replies arrive
     * in showuserInfo and showcitylist.
     */
    override fun initView() {
        handleBundle()
        setDefaultStatusBar()
        setContentView(R.layout.activity_complete_information)
        val titile: TextView = findViewById(R.id.titile)
        titile.text = "完善信息"
        isuserinfo = false
        completePresent = CompletePresent()
        completePresent.attachView(this)
        completePresent.getuserinfo()
        completePresent.getcitylist()
        initPhoneUi()
    }

    private fun handleBundle() {
        val bundle: Bundle? = intent?.extras
        if (bundle != null) {
            token = bundle.getString("token", "")
            phoneNumber = bundle.getString("phoneNumber", "")
        }
    }

    /**
     * With a phone number from the intent, the field shows it and is locked and the tip is hidden.
     * With a null or blank number, the field is cleared, made editable and the tip is shown.
     */
    private fun initPhoneUi() {
        if (phoneNumber.isNullOrBlank()) {
            findViewById<ClearEditText>(R.id.et_phone_number).setText("")
            findViewById<TextView>(R.id.tv_phone_tips).visibility = View.VISIBLE
            findViewById<ClearEditText>(R.id.et_phone_number).isEnabled = true
        } else {
            findViewById<ClearEditText>(R.id.et_phone_number).setText(phoneNumber)
            findViewById<TextView>(R.id.tv_phone_tips).visibility = View.INVISIBLE
            findViewById<ClearEditText>(R.id.et_phone_number).isEnabled = false
        }
    }

    private lateinit var completePresent: CompletePresent
    private var phonecode: String = ""
    /**
     * Loads the picked image from imgPath and downsamples it with sample size 2 until
     * FileUtils.getBitmapSize reports no more than 2 * 1024 * 1024 = 2,097,152. Each pass halves
     * width and height, so 2000x2000 becomes 1000x1000, a quarter of the pixels. The result is
     * saved as PNG into the file from FileUtils.getImageFile, and that file is returned.
     */
    private fun compressImg(): File {
        val file = FileUtils.getImageFile()
        var curbitmap = ImageUtils.getBitmap(imgPath)
        while (FileUtils.getBitmapSize(curbitmap) > 2 * 1024 * 1024) {
            curbitmap = ImageUtils.compressBySampleSize(curbitmap, 2);
        }
        ImageUtils.save(
            curbitmap,
            file,
            Bitmap.CompressFormat.PNG
        )
        return file
    }

    override fun initListener() {
        val setMobilePhone: LinearLayout? = findViewById(R.id.set_mobile_phone)
        // phonecode is filled from the loaded user info and stays empty until that arrives.
        setMobilePhone?.setOnClickListener {
            val intent = Intent()
            intent.putExtra("phone", phonecode)
            intent.setClass(this, ChangePhoneActivity::class.java)
            this.startActivity(intent)
        }
        // The phone number from the intent wins, and the typed value is read only when that number
        // is blank. A blank number or one failing RegexUtils.isMobileSimple stops with a toast
        // before any request is made.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            val phone = if (phoneNumber.isNullOrBlank()) {
                val phoneFromInput =
                    findViewById<ClearEditText>(R.id.et_phone_number).text.toString()
                phoneFromInput
            } else {
                phoneNumber
            }
            if (phone.isBlank()) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val isMobile = RegexUtils.isMobileSimple(phone)
            if (!isMobile) {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The wait dialog does not close by itself; hideDialog dismisses it when the presenter
            // calls back.
            WaitDialog.build(this).setMessage("正在提交")
                .setOnDismissListener {

                }.setCancelable(true)
                .showNoAutoDismiss()
            var imgfile: File? = null
            // imgPath stays empty until onActivityResult stores a picked image, so without a pick
            // imgfile stays null and nothing is compressed.
            if (imgPath.isNotEmpty()) {
                imgfile = compressImg()
            }
            // schoolid is -1 and the grade and class ids are null or empty when nothing was picked
            // or a higher level changed afterwards.
            completePresent.saveUserinfo(
                imgfile,
                findViewById<ClearEditText>(R.id.hint_text).text.toString(),
                findViewById<ClearEditText>(R.id.id_card).text.toString(),
                "",
                areatext,
                schoolid,
                cuttentgradeid,
                findViewById<ClearEditText>(R.id.teach_name).text.toString(),
                findViewById<ClearEditText>(R.id.teach_mobile).text.toString(),
                phone,
                currentclassid,
            )
        }
        // The class list is requested only when a grade is chosen and matches an entry of the list
        // last given to showgrade. It is requested once per matching entry, and the reply arrives
        // in showclassList.
        findViewById<LinearLayout>(R.id.select_class).setOnClickListener {
            if (cuttentgradeid.isNullOrEmpty()) {
                Toast.makeText(this, "请先选择年级", Toast.LENGTH_SHORT).show()
            } else {
                listgradeandclass?.map {
                    if (it.gradeId.toString() == cuttentgradeid) {
                        completePresent.getClassList()
                    }
                }
            }

        }
        // The grade list is fetched again on each tap and answered in showgrade.
        findViewById<LinearLayout>(R.id.selct_grade).setOnClickListener {
            completePresent.getgradeList()
        }
        // areatext is set only by the area picker, so a school query needs an area chosen first.
        findViewById<LinearLayout>(R.id.select_school).setOnClickListener {
            if (areatext != null) {
                completePresent.getschoolList(areatext!!)
            } else {
                Toast.makeText(this, "请先选择地区", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.up_load_img).setOnClickListener {
            showselectphotodia()
        }
        findViewById<LinearLayout>(R.id.select_area).setOnClickListener {
            // Taps do nothing until showcitylist has stored the area list.
            if (datums != null) {
                val initSelectedProvince = AddressSeleUtils.initSelectedProvince(
                    this,
                    findViewById(R.id.area),
                    datums = datums!!
                )
                initSelectedProvince.setOnCityItemClickListener { selects ->
                    val provice = selects!![0];
                    var city = selects!![1];
                    val distrintc = selects!![2]
                    // Removes the province name from the city and trims characters up to space. If
                    // only "市" is left, the province is put back: province "A" with city "A市"
                    // gives "市", then "A市", and the label reads "A-A市-district".
                    city = city.replace(provice, "").trim { it <= ' ' }
                    if (city == "市") {
                        city = provice + city
                    }
                    findViewById<TextView>(R.id.area).text =
                        "${provice.trim { it <= ' ' }}-${city}-${distrintc.trim { it <= ' ' }}"
                    Log.d("TAG", "initListener: $selects");
                    // Items past index 2 go into areatext, citytext and provincetext. areatext is
                    // what the school query and the commit send.
                    if (selects.size > 3) {
                        areatext = selects[3]
                        citytext = selects[4]
                        provincetext = selects[5]
                    }
                    // A new area makes any earlier school, grade and class stale, so all three are
                    // cleared.
                    cleardata(0)
                }
            }
        }

    }

    /**
     * Clears the picks below a level. 0 follows an area change and clears school, grade and class.
     * 1 follows a school change and clears grade and class. 2 follows a grade change and clears
     * only the class. Any other value does nothing.
     */
    fun cleardata(index: Int) {
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.school_name).text = ""
                schoolid = -1;
                findViewById<TextView>(R.id.grade_name).text = ""
                cuttentgradeid = null;
                findViewById<TextView>(R.id.class_name).text = ""
                currentclassid = null;
            }
            1 -> {
                findViewById<TextView>(R.id.grade_name).text = ""
                cuttentgradeid = null;
                findViewById<TextView>(R.id.class_name).text = ""
                // Here the class id becomes an empty string, not null, so that is what
                // saveUserinfo receives until a class is picked.
                currentclassid = "";
            }
            2 -> {
                findViewById<TextView>(R.id.class_name).text = ""
                currentclassid = null;
            }
        }

    }


    private var isEdit = true
    /**
     * Only RESULT_OK results are handled. The first selected item's realPath is used when it is
     * non-empty, otherwise its path. The image is shown in ico_img and kept in imgPath for
     * compressImg at commit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList[0].realPath != null && !selectList[0].realPath!!.isEmpty()) {
                        Glide
                            .with(this)
                            .load(File(selectList[0].realPath))
                            .into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].realPath
                    } else {
                        Glide
                            .with(this)
                            .load(File(selectList[0].path))
                            .into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].path

                    }
                }
                // 909 is the request code the camera option passes to forResult, and it is handled
                // exactly like the gallery result above.
                909 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList[0].realPath != null && !selectList[0].realPath!!.isEmpty()) {
                        Glide
                            .with(this)
                            .load(File(selectList[0].realPath))
                            .into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].realPath
                    } else {
                        Glide
                            .with(this)
                            .load(File(selectList[0].path))
                            .into(findViewById<RCImageView>(R.id.ico_img))
                        imgPath = selectList[0].path

                    }
                }
            }
        }
    }

    private var imgPath = ""
    /**
     * Offers camera or gallery. Both crop to 1:1 and return to onActivityResult, and the chooser
     * closes right after either is launched.
     */
    private fun showselectphotodia() {
        val selectdia =
            DialogUtils.getinstence().initDialog(
                this@CompleteActivity,
                R.layout.dia_select_pictype,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)// 设置裁剪比例
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .forResult(909);
            selectdia.dismiss()
        }
        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)// 设置裁剪比例
                .maxSelectNum(1)// 最大图片选择数量
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .forResult(PictureConfig.CHOOSE_REQUEST)
            selectdia.dismiss()
        }
        selectdia.show()
    }

    private var isuserinfo = false
    private var httpPicUrl: String? = null
    /**
     * Shows the stored avatar and telephone. phonecode falls back to an empty string when
     * telephone is null.
     */
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {
        Glide
            .with(this)
            .load(baseUserInfoBean.data.avatar)
            .into(findViewById<RCImageView>(R.id.ico_img))
        findViewById<TextView>(R.id.phone_num).text = baseUserInfoBean.data.telephone
        phonecode = baseUserInfoBean.data.telephone ?: ""
    }

    override fun showuserico(httpPicUrl: String) {
        this.httpPicUrl = httpPicUrl
    }

    private var datums: List<AreaListBean.Data>? = null
    /**
     * Kept for the area picker, which ignores taps until this arrives.
     */
    override fun showcitylist(datums: List<AreaListBean.Data>) {
        this.datums = datums;
    }


    private var currentclassid: String? = null;
    private var cuttentgradeid: String? = null;
    /**
     * -1 means no school is chosen.
     */
    private var schoolid = -1;

    /**
     * The wheel lists school names in the order of datums, so on OK its currentItem indexes
     * straight into datums. OK sets the label and schoolid, then clears grade and class.
     */
    override fun showSchool(datums: List<SchoolBean.Data>) {
        val schooldia =
            DialogUtils.getinstence()
                .initDialog(this@CompleteActivity, R.layout.dia_select_school, Gravity.BOTTOM)
        val mViewProvince = schooldia.findViewById<WheelView>(R.id.id_province)


        schooldia.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            schooldia.dismiss()

        }
        // This tip row is shown only in the school dialog and opens ConnectServiceActivity.
        schooldia.findViewById<RelativeLayout>(R.id.select_school_tips).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val intent = Intent()
                intent.setClass(this@CompleteActivity, ConnectServiceActivity::class.java)
                startActivity(intent)
            }
        }
        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            findViewById<TextView>(R.id.school_name).text =
                datums!![mViewProvince.currentItem].schoolName
            schoolid = datums!![mViewProvince.currentItem].id;
            cleardata(1)
        }

        val color = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(color, color, color)
        val titles = datums.map {
            it.schoolName;
        }.toTypedArray()

        val allCity = ArrayWheelAdapter<String>(this@CompleteActivity, titles)

        mViewProvince.setViewAdapter(allCity);

        schooldia.show()
    }

    private var listgradeandclass: List<GradeListBean.Data>? = null
    /**
     * Keeps the list so the class row can check the chosen grade against it. It reuses the school
     * dialog layout, and on OK gradeId is stored as a string and only the class is cleared.
     */
    override fun showgrade(datums: List<GradeListBean.Data>) {
        listgradeandclass = datums
        val schooldia =
            DialogUtils.getinstence()
                .initDialog(this@CompleteActivity, R.layout.dia_select_school, Gravity.BOTTOM)
        val mViewProvince = schooldia.findViewById<WheelView>(R.id.id_province)


        schooldia.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            schooldia.dismiss()

        }
        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            findViewById<TextView>(R.id.grade_name).text = datums!![mViewProvince.currentItem].gradeName
            cuttentgradeid = datums!![mViewProvince.currentItem].gradeId.toString();
            cleardata(2)

        }

        val color = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(color, color, color)
        val titles = datums.map {
            it.gradeName;
        }.toTypedArray()

        val allCity = ArrayWheelAdapter<String>(this@CompleteActivity, titles)

        mViewProvince.setViewAdapter(allCity);

        schooldia.show()
    }

    /**
     * Uses the same wheel pattern for classes. OK stores classesId as a string in currentclassid
     * and clears nothing, since class is the lowest level.
     */
    private fun showclasspop(gradeClassList: List<ClassListBean.Data>) {
        val schooldia =
            DialogUtils.getinstence()
                .initDialog(this@CompleteActivity, R.layout.dia_select_school, Gravity.BOTTOM)
        val mViewProvince = schooldia.findViewById<WheelView>(R.id.id_province)


        schooldia.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            schooldia.dismiss()

        }
        schooldia.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            schooldia.dismiss()
            findViewById<TextView>(R.id.class_name).text =
                    gradeClassList!![mViewProvince.currentItem].classesName
            currentclassid = gradeClassList!![mViewProvince.currentItem].classesId.toString();
        }

        val color = Color.parseColor("#B3FFFFFF")
        mViewProvince.setShadowColor(color, color, color)
        val titles = gradeClassList.map {
            it.classesName;
        }.toTypedArray()

        val allCity = ArrayWheelAdapter<String>(this@CompleteActivity, titles)

        mViewProvince.setViewAdapter(allCity);

        schooldia.show()
    }

    override fun showmsg(msg: String) {
        TipDialog.show(this, msg, TipDialog.TYPE.SUCCESS);
    }

    override fun showclassList(data: List<ClassListBean.Data>) {
        showclasspop(data)
    }

    /**
     * Routes to the main screen path, passing the token received in the intent.
     */
    override fun jumptomain() {
        val bundle = Bundle()
        bundle.putString("token", token)
        intentByRouter("/main/MainActivity", bundle)
    }

    override fun showerr(err: String?) {
        TipDialog.show(this, err!!, TipDialog.TYPE.SUCCESS);
    }

    /**
     * Each time the screen leaves the foreground, the token is cleared in MyApplication and an
     * empty token is stored in SPUtils. onResume writes the intent's token back, so while this
     * screen is in front the stored token is that one.
     */
    override fun onPause() {
        MyApplication.clearToken()
        SPUtils.getInstance().put("token", "")
        super.onPause()

    }

    override fun onResume() {
        SPUtils.getInstance().put(
            "token", token
        )
        super.onResume()
    }

    private var token = ""
    private var phoneNumber = ""
    @JvmField
    var title: String? = ""

    companion object {
        /**
         * The keys "token" and "phoneNumber" must match the ones handleBundle reads.
         */
        fun open(mContext: Context, token: String, phoneNumber: String) {
            val intent = Intent(mContext, CompleteActivity::class.java)
            val bundle = Bundle()
            bundle.putString("token", token)
            bundle.putString("phoneNumber", phoneNumber)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    /**
     * Closes the wait dialog that the commit button opened.
     */
    override fun hideDialog() {
        WaitDialog.dismiss()
    }

    override fun setStateToDefault() {
    }

    override fun destoryData() {
    }


}
