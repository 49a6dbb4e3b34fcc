/*
 * Wraps ILoginRequest calls for completing a profile: class, area, school and grade lists, a code,
 * user info and image upload. Each method passes its callback and a block calling iRequest to
 * getDateByFunction, so no method returns a result directly. complateUserInfo and saveUserInfo
 * first collect only the filled-in fields into a string map. They then pick the multipart overload
 * when an image is given and the map-only overload otherwise. The class holds no state of its own
 * beyond what BaseMvpModel supplies.
 */
package com.example.login.model

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.open_main.bean.BackInfoBean
import com.example.login.bean.BaseUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.login.bean.PhoneCodeBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.json.UploadBean
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CompleteModel : BaseMvpModel<ILoginRequest>() {

    //关联学生时，获取班级选择列表
    fun getClassList(myCallBack: MyCallBack<ClassListBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getClassList()
        }
    }

    //获取验证码
    fun getcode(toString: String, dataCall: MyCallBack<PhoneCodeBean>) {
        getDateByFunction(dataCall) {
            // toString is passed unchanged as the argument of getphone; no validation is done
            // here.
            iRequest.getphone(toString)
        }
    }

    //获取用户信息
    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getuserInfo()
        }
    }


    /*
    * 上传单张图片
    * */
    fun uploadimg(file: File, myCallBack: MyCallBack<UploadBean>) {
        // The image travels as form part "file" under its own file name, paired with a fixed text
        // body built below.
        val requestFile1 = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val body1 = MultipartBody.Part.createFormData("file", file.name, requestFile1)
        val requestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "This is a description")

        getDateByFunction(myCallBack) {
            iRequest.unloadimg(requestBody, body1)
        }
    }

    //获取地区列表
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) {
        getDateByFunction(myCallBack) {
            iRequest.getarealist()
        }
    }

    //地区点击后获取学校列表
    fun getschoolList(areatext: String, myCallBack: MyCallBack<SchoolBean>) {
        getDateByFunction(myCallBack) {
            // areatext must hold a decimal integer: "12" is sent as 12, while "12a" makes toInt
            // throw NumberFormatException when the block runs.
            iRequest.getSchoolList(areatext.toInt())
        }
    }

    //获取年级
    fun getgradeList(myCallBack: MyCallBack<GradeListBean>) {
        getDateByFunction(myCallBack) {
            // Grades are requested through getGradeAndClassList; this model has no separate
            // grade-only call.
            iRequest.getGradeAndClassList()
        }
    }

    //完善用户信息，只提交非空字段
    fun complateUserInfo(
        img: File?,
        name: String,
        idNumber: String,
        parentPhoneNumber: String,
        areaId: String?,
        schoolId: Int?,
        gradeId: String?,
        teacherName: String,
        teacherPhoneNumber: String,
        telephone: String,
        classesId: String?,
        myCallBack: MyCallBack<BackInfoBean>
    ) {
        //使用Map保存请求参数
        val param: MutableMap<String, String> = mutableMapOf()
        // Only telephone is tested with isBlank, so "  " is left out here, whereas a space-only
        // name or idNumber still passes isNotEmpty and is sent.
        if (!telephone.isBlank()) {
            param["telephone"] = telephone
        }
        if (name.isNotEmpty()) {
            param["name"] = name
        }
        if (idNumber.isNotEmpty()) {
            param["idNumber"] = idNumber
        }
        if (parentPhoneNumber.isNotEmpty()) {
            param["parentPhoneNumber"] = parentPhoneNumber
        }
        // An areaId of "0" counts as unselected: "0" and "" are dropped, "15" is sent.
        if (areaId != null && areaId!!.isNotEmpty() && areaId != "0")
            param["areaId"] = areaId
        // schoolId.toString() is never empty, so only null and 0 are filtered; 7 is sent as "7".
        if (schoolId != null && schoolId.toString().isNotEmpty() && schoolId != 0)
            param["schoolId"] = schoolId.toString()
        // gradeId and classesId pass any non-empty text, "0" included, unlike areaId.
        if (gradeId != null && gradeId!!.isNotEmpty())
            param["gradeId"] = gradeId
        if (classesId != null && classesId!!.isNotEmpty())
            // The class id is sent under key classesId2, not classesId.
            param["classesId2"] = classesId

        if (teacherName.isNotEmpty()) {
            param["teacherName"] = teacherName
        }
        if (teacherPhoneNumber.isNotEmpty()) {
            param["teacherPhoneNumber"] = teacherPhoneNumber
        }
        // With an image, the map goes out with a fixed description body and a part named "img"
        // carrying the file; without one, only the map is sent.
        if (img != null) {
            val imgrequestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), img)
            val imgmultiBodyPart =
                MultipartBody.Part.createFormData("img", img!!.name, imgrequestFile)
            val imgrequestBody =
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "This is a description")
            getDateByFunction(myCallBack) {
                iRequest.commplateUserinfo(param, imgrequestBody, imgmultiBodyPart)
            }
        } else {
            getDateByFunction(myCallBack) {
                iRequest.commplateUserinfo(param)
            }
        }
    }

    //保存学生信息
    fun saveUserInfo(
        img: File?,
        name: String,
        idNumber: String,
        parentPhoneNumber: String,
        areaId: String?,
        schoolId: Long?,
        gradeId: String?,
        teacherName: String,
        teacherPhoneNumber: String,
        classesId: String?,
        myCallBack: MyCallBack<BackInfoBean>
    ) {
        //使用Map保存请求参数
        val param: MutableMap<String, String> = mutableMapOf()

        // Mirrors complateUserInfo except that no telephone key is ever added and the Long
        // schoolId is compared with 0L, so 0L is dropped.
        if (name.isNotEmpty()) {
            param["name"] = name
        }
        if (idNumber.isNotEmpty()) {
            param["idNumber"] = idNumber
        }
        if (parentPhoneNumber.isNotEmpty()) {
            param["parentPhoneNumber"] = parentPhoneNumber
        }
        if (areaId != null && areaId!!.isNotEmpty() && areaId != "0")
            param["areaId"] = areaId
        if (schoolId != null && schoolId.toString().isNotEmpty() && schoolId != 0L)
            param["schoolId"] = schoolId.toString()
        if (gradeId != null && gradeId!!.isNotEmpty())
            param["gradeId"] = gradeId
        if (classesId != null && classesId!!.isNotEmpty())
            param["classesId2"] = classesId

        if (teacherName.isNotEmpty()) {
            param["teacherName"] = teacherName
        }
        if (teacherPhoneNumber.isNotEmpty()) {
            param["teacherPhoneNumber"] = teacherPhoneNumber
        }
        // Same choice as in complateUserInfo: the image selects the three-argument saveuserinfo
        // call, otherwise the map-only one.
        if (img != null) {
            val imgrequestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), img)
            val imgmultiBodyPart =
                MultipartBody.Part.createFormData("img", img!!.name, imgrequestFile)
            val imgrequestBody =
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "This is a description")
            getDateByFunction(myCallBack) {
                iRequest.saveuserinfo(param, imgrequestBody, imgmultiBodyPart)
            }
        } else {
            getDateByFunction(myCallBack) {
                iRequest.saveuserinfo(param)
            }
        }
    }
}
