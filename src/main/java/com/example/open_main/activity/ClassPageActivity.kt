/*
 * Shows a class's teacher and students in two stacked lists. initView builds both vertical lists,
 * attaches the activity to a ClassPagePresent as its view, and only then requests the members. The
 * presenter answers through showClassMember, which fills both adapters and the student count. The
 * loading, error, cleanup and user-info callbacks do nothing here.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ClassMemberAdapter
import com.example.open_main.adapter.ClassMemberTeacherAdapter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.presenter.ClassPagePresent
import com.example.open_main.view.ClassPageView

class ClassPageActivity:BaseActivity(),ClassPageView {
    private var jumpType=0
    private lateinit var classPagePresent: ClassPagePresent
    private var classId:Long=0
    override fun getLayoutId(): Int {
        return R.layout.activity_class_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAndroidNativeLightStatusBar(this, true)
    }
    override fun initView() {
        findViewById<TextView>(R.id.titile).text = "我的班级"
        classPagePresent = ClassPagePresent()
        // The presenter needs its view attached before getClassMember runs, or the result would
        // have nowhere to go.
        classPagePresent.attachView(this)
        findViewById<RecyclerView>(R.id.teacher_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.teacher_list).adapter = ClassMemberTeacherAdapter(R.layout.item_class_member)
        findViewById<RecyclerView>(R.id.teacher_list).setHasFixedSize(true);
        // With nested scrolling off, this list does not scroll on its own, so drags go to the
        // enclosing layout and both lists can move with the page.
        findViewById<RecyclerView>(R.id.teacher_list).setNestedScrollingEnabled(false);
        findViewById<RecyclerView>(R.id.student_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.student_list).adapter = ClassMemberAdapter(R.layout.item_class_member)
        findViewById<RecyclerView>(R.id.student_list).setHasFixedSize(true);
        findViewById<RecyclerView>(R.id.student_list).setNestedScrollingEnabled(false);
        // This call comes last because showClassMember casts the adapters set above, and those
        // casts would fail if the adapters were not yet in place.
        classPagePresent.getClassMember()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }


    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun destoryData() {
    }
    /**
     * The response holds a single teacher object, so it is wrapped in a one-element list for the
     * adapter. Students are passed as they are, and their count labels the section, e.g. 3
     * students shows "3人".
     */
    override fun showClassMember(data: ClassMemberBean.Data) {
        var teacherdapter=findViewById<RecyclerView>(R.id.teacher_list).adapter as  ClassMemberTeacherAdapter
        val teacherList=mutableListOf<ClassMemberBean.Teacher>()
        teacherList.add(data.teacher)
        teacherdapter.setList(teacherList)
        var studentdapter=findViewById<RecyclerView>(R.id.student_list).adapter as  ClassMemberAdapter
        studentdapter.setList(data.student)
        findViewById<TextView>(R.id.student_num).text=data.student.size.toString() +"人"
    }
    override fun showuserInfo(baseUserInfoBean: BaseUserInfoBean) {

    }
}
