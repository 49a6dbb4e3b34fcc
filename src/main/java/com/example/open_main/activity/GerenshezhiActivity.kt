/*
 * Personal data screen. Its rows are bound lazily with kotterknife and get their click handlers in
 * initView. The name row opens XIuGaiTouxiangActivity, the rlTracherName row opens
 * ReviseStudentNameActivity, and the rlTeacherPhone row opens ChangePhoneActivity. The region row
 * opens the province picker from AddressSeleUtils and passes it tvDiqu.
 */
package com.example.open_main.activity

import com.example.login.activity.ChangePhoneActivity
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.util.AddressSeleUtils
import com.example.main.R
import kotterknife.bindView

class GerenshezhiActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_personal_data

    /**
     * Each bindView delegate looks up its view the first time it is read, so these fields must not
     * be read before the layout is inflated.
     */
    private val rlMyAcatar: RelativeLayout by bindView(R.id.rl_my_acatar)
    private val rlMyName: RelativeLayout by bindView(R.id.rl_my_name)
    private val rlMyStudentNumber: RelativeLayout by bindView(R.id.rl_my_student_number)
    private val rlMyRegion: RelativeLayout by bindView(R.id.rl_my_region)
    private val rlMyAge: RelativeLayout by bindView(R.id.rl_my_age)
    private val rlMySchool: RelativeLayout by bindView(R.id.rl_my_school)
    private val rlTracherName: RelativeLayout by bindView(R.id.rl_tracher_name)
    /**
     * The text view handed to the region picker when the region row is tapped.
     */
    private val tvDiqu: TextView by bindView(R.id.tv_diqu)
    private val rlTeacherPhone: RelativeLayout by bindView(R.id.rl_teacher_phone)
    private val rlMyIdentityCard: RelativeLayout by bindView(R.id.rl_my_identity_card)

    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this, true)
        // The bound rows are read here for the first time, so this call must stay inside initView.
        onclick()
    }

    private fun onclick() {
        rlMyAcatar.setOnClickListener {
        }
        rlMyName.setOnClickListener {
            startActivity(Intent(this, XIuGaiTouxiangActivity::class.java))
        }
        rlMyRegion.setOnClickListener {
            // The picker gets both this activity and tvDiqu.
            AddressSeleUtils.initSelectedProvince(this, tvDiqu)
        }
        rlMyAge.setOnClickListener {
        }
        rlMySchool.setOnClickListener {
        }
        rlTracherName.setOnClickListener {
            startActivity(Intent(this, ReviseStudentNameActivity::class.java))
        }
        rlTeacherPhone.setOnClickListener {
            startActivity(Intent(this, ChangePhoneActivity::class.java))
        }
        rlMyIdentityCard.setOnClickListener {
        }
    }

    override fun destoryData() {
    }
}
