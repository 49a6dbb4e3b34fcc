/*
 * Wraps the exam sign-up, profile, school lookup and payment requests, with each public method
 * building its arguments and passing a lambda plus the caller's MyCallBack to one of two inherited
 * helpers, getDateByFunction or callRequest. Each lambda reaches its request either through
 * iRequest or as a bare call. Results reach the caller only through the callback, since every
 * method returns Unit. The class holds no fields of its own, so calls share no state here beyond
 * the student id read from MyApplication.
 */
package com.example.open_main.model

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.example.common.MyApplication
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ILoginRequest
import com.example.open_main.bean.AdmissionPreInfo
import com.example.open_main.bean.BackInfoBean
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.OrderInfo
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.bean.WeChatPayInfo
import com.example.open_main.bean.json.UploadBean
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ExamSignModel : BaseMvpModel<ILoginRequest>() {

    /*购买考试*/
    fun buyMatch(matchId: String, myCallBack: MyCallBack<SignUpBean>) {
        // buyExam is called bare inside the lambda with matchId passed unchanged, and no student
        // id is added, unlike getExaminationDetail.
        getDateByFunction(myCallBack) { buyExam(matchId) }
    }

    /*获取报名详情*/
    fun getExaminationDetail(
        examinationId: String,
        myCallBack: MyCallBack<ExamUserInfoBean>
    ) {
        getDateByFunction(myCallBack) {
            // The student comes from MyApplication.getStudentId(), not from a parameter, so the id
            // stored there is the one sent.
            iRequest.getExaminationDetail(MyApplication.getStudentId(), examinationId)
        }
    }

    /*上传图片*/
    fun uploadimg(file: File, myCallBack: MyCallBack<UploadBean>) {//文件
        // Both the file part and the description part are declared as multipart/form-data, and the
        // body reads the file from disk when the request is written, so the file must still exist
        // and be readable then.
        val rb = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The form field is named "file" and carries only the local file's name, so
        // /sdcard/a/head.jpg is sent as head.jpg.
        val filepart = MultipartBody.Part.createFormData("file", file.name, rb)
        // Every upload sends this same fixed description text, and callers cannot change it.
        val description = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(),
            "This is a description"
        )
        getDateByFunction(myCallBack) { iRequest.unloadimg(description, filepart) }
    }

    /*获取地区列表*/
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getarealist()
        }
    }

    /*获取学校列表*/
    fun getschoolList(
        gradePeriod: Int,//学段
        areaText: String,//地区
        myCallBack: MyCallBack<SchoolBean>
    ) {
        getDateByFunction(myCallBack) {
            // areaText must be decimal integer text: "12" becomes 12, while an empty or
            // non-numeric string makes toInt throw NumberFormatException when the lambda runs.
            iRequest.getSchoolList(gradePeriod, areaText.toInt())
        }
    }

    /*获取年级班级列表*/
    fun getgradeList(stageType: Int, myCallBack: MyCallBack<GradeListBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getGradeAndClassList(stageType)
        }
    }

    /*保存用户信息 提交审核*/
    fun saveuserinfo(
        headPic: String?,//头像
        name: String,//名字
        idCardNumber: String,//身份证
        mobile: String,//手机
        provinceId: String?,
        cityId: String?,
        areaId: String?,//省 市 区
        schoolId: String,//学校
        gradeId: String?,
        gradeClassesId: String?,//年级班级
        teacherName: String,
        teacherMobile: String,//老师 老师电话
        examinationId: String,//考试ID
        id: Long,//用户ID
        myCallBack: MyCallBack<BackInfoBean>,
        vararg isPerfectMsg: Boolean//是否编辑个人信息
    ) {
        // Optional fields are added only when present: empty strings skip the name, id card,
        // mobile and teacher fields, and null skips the region, grade, class and avatar fields,
        // while an empty non-null avatar is still sent.
        val studentinfo = mutableMapOf<String, String>()
        // studentId, examId and schoolId are always put, so the map always has at least three
        // keys.
        studentinfo["studentId"] = MyApplication.getStudentId()
        if (name.isNotEmpty()) {
            studentinfo["realname"] = name
        }
        if (idCardNumber.isNotEmpty()) {
            studentinfo["pid"] = idCardNumber
        }
        if (mobile.isNotEmpty()) {
            studentinfo["telephone"] = mobile
        }
        provinceId?.let {
            studentinfo["regionProvinceCode"] = provinceId
        }
        cityId?.let {
            studentinfo["regionCityCode"] = cityId
        }
        areaId?.let {
            studentinfo["regionDistrictId"] = areaId
        }
        studentinfo["examId"] = examinationId
        studentinfo["schoolId"] = schoolId.toString()
        gradeId?.let {
            studentinfo["gradeId"] = gradeId
        }
        gradeClassesId?.let {
            studentinfo["classisId"] = gradeClassesId
        }
        if (teacherName.isNotEmpty()) {
            studentinfo["teacherName"] = teacherName
        }
        if (teacherMobile.isNotEmpty()) {
            studentinfo["teacherPhone"] = teacherMobile
        }
        headPic?.let {
            studentinfo["avatar"] = headPic
        }

        // Only the first flag is read: passing true sends an update, and passing false sends a new
        // save. With no flag at all, no request is made and myCallBack is never handed to a
        // helper.
        if (isPerfectMsg.isNotEmpty()) {
            if (isPerfectMsg[0]) {
                // Only the update path adds "id", so a save never carries it, and an id of 42 is
                // sent as "42".
                studentinfo["id"] = id.toString()
                getDateByFunction(myCallBack) {
                    iRequest.updateMatchStudent(
                        studentinfo
                    )
                }
            } else {
                getDateByFunction(myCallBack) {
                    (iRequest.saveMatchStudent(
                        studentinfo
                    ))
                }
            }
        }

    }

    /*获取班级列表*/
    fun getClassList(myCallBack: MyCallBack<ClassListBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getClassList()
        }
    }

    /*开通vip*/
    fun submitVipOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) {
        getDateByFunction(myCallBack) {
            val body = NetworkManager.instance().getRequestParamsFromObject(requestVipBean)
            // This one-argument submitVipOrder is the request itself, not the two-argument method
            // it sits in. The bean becomes the request body only when the helper runs the lambda.
            submitVipOrder(body)
        }
    }

    /**
     * 获取考试详情信息
     */
    fun getExaminationNewDetail (
        examinationId: String,
        myCallBack: MyCallBack<ExamUserInfoBean.Data>
    ) {
        // Unlike getExaminationDetail, only the exam id is sent here, and the callback receives
        // the nested Data type.
        callRequest(myCallBack) {
            iRequest.getExaminationNewDetail(examinationId)
        }
    }

    /**
     * 修改(准备)学校后提交信息
     */
    fun commitUserInfo(map: Map<String, String>, callBack: MyCallBack<ExamUserInfoBean.Data>) {
        callRequest(callBack) {
            // toMutableMap copies the entries into a new map, so the request never changes the
            // caller's map.
            iRequest.commitUserInfo(map.toMutableMap())
        }
    }

    /**
     * 获取录取后期数据统计面板
     */
    fun getPreInfo(callBack: MyCallBack<AdmissionPreInfo>) {
        callRequest(callBack) {
            // The bare getPreInfo() takes no arguments, so it cannot resolve to this one-argument
            // method and calls the request instead.
            getPreInfo()
        }
    }

    /**
     * 更新头像
     */
    fun updateAvatar(avatar: String, examId: Int, examDetailId: Int, callBack: MyCallBack<String>) {
        callRequest(callBack) {
            // avatar, examId and examDetailId are passed through unchanged, and the reply comes
            // back as a String.
            updateAvatar(avatar, examId, examDetailId)
        }
    }

    /**
     * 微信支付
     */
    fun weChatPay(orderId: String, callBack: MyCallBack<WeChatPayInfo>) {
        callRequest(callBack) {
            // The payment calls take only the order id. WeChat returns a WeChatPayInfo object,
            // while aliPay returns a plain String.
            weChatPay(orderId)
        }
    }

    /**
     * 阿里支付
     */
    fun aliPay(orderId: String, callBack: MyCallBack<String>) {
        callRequest(callBack) {
            aliPay(orderId)
        }
    }

    /**
     * 查询订单状态
     */
    fun queryOrderInfo(orderId: String, callBack: MyCallBack<OrderInfo>) {
        callRequest(callBack) {
            // The order status comes back as OrderInfo, keyed by an order id in the same way as
            // the two payment calls.
            queryOrderInfo(orderId)
        }
    }

}
