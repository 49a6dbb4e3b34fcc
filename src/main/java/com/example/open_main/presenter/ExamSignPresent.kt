/*
 * Drives the exam sign-up screen by sending each request through one shared ExamSignModel and
 * passing the reply to the attached SignView, if any. A picked image is shrunk before upload.
 * City, school, grade and class lists fill the form, and submitted user details lead on to the
 * main screen. Payment runs as a chain: signUp buys the match, and getPayInfo submits an order
 * only when that reply carries order items. startSignUp instead builds its own one-item order from
 * the exam details.
 */
package com.example.open_main.presenter

import android.graphics.Bitmap
import android.util.Log
import com.blankj.utilcode.util.ImageUtils
import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.FileUtils
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.bean.json.UploadBean
import com.example.open_main.model.ExamSignModel
import com.example.open_main.view.SignView
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class ExamSignPresent:BaseMvpPresenter<SignView>() {


    /**
     * Holds the single model instance that every request in this presenter goes through.
     */
    private var completeModel =ExamSignModel()

    /**
     * Runs on the calling thread before any request goes out. The bitmap is reduced with sample
     * size 2 for as long as FileUtils.getBitmapSize reports more than 2*1024*1024 = 2,097,152. For
     * example, a 4000x3000 image goes to 2000x1500, then to 1000x750, and so on until the reported
     * size is at or under that limit. The result is saved as PNG into a file from
     * FileUtils.getImageFile, and that file is returned.
     */
    private fun compressImg(imgPath:String): File {
        val imageFile = FileUtils.getImageFile()

        var bitmap = ImageUtils.getBitmap(imgPath)
        while(FileUtils.getBitmapSize(bitmap) >2*1024*1024){//循环判断如果压缩后图片是否大于2M,大于继续压缩
            bitmap = ImageUtils.compressBySampleSize(bitmap, 2)
        }
        ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.PNG)
        return imageFile
    }




    fun uploadimg(localMedia: LocalMedia?){
        // The cropped path is used when present, else the real path; a null localMedia
        // throws before any upload starts.
        val path = if (!localMedia!!.cutPath.isNullOrEmpty()){
            localMedia.cutPath
        } else {
            localMedia.realPath
        }
        // The upload is sent the compressed copy, not the picked file. On success the view gets
        // data.data through showuserico, and a null reply changes nothing.
        completeModel.uploadimg(compressImg(path),object :MyCallBack<UploadBean>(){
            override fun success(data: UploadBean?) {
                 if (data!=null){
                    mvpView?.showuserico(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getcitylist(){
        completeModel.getcitylist(object :MyCallBack<AreaListBean>(){
            override fun success(data: AreaListBean?) {
                if (data!=null){
                    mvpView?.showcitylist(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getSchoolList(
        gradePeriod:Int,
        areaText:String){
        // gradePeriod and areaText are passed through unchanged. A non-empty reply reaches
        // showSchool as a mutable copy, and an empty one shows an error instead.
        completeModel.getschoolList(gradePeriod,areaText,object :MyCallBack<SchoolBean>(){
            override fun success(data: SchoolBean?) {
                  if (data!=null){
                      if (data.data.isNotEmpty()){
                          mvpView?.showSchool(data.data.toMutableList())
                      } else {
                          mvpView?.showerr("无法获取年级列表")
                      }
                  }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getgradeList(
        stageType:Int,
    ){
        // Follows the same rule as getSchoolList: a non-empty list goes to showgrade as a mutable
        // copy, and an empty one goes to showerr.
        completeModel.getgradeList(stageType,object :MyCallBack<GradeListBean>(){
            override fun success(data: GradeListBean?) {
                if (data!=null){
                    if (data.data.isNotEmpty()){
                        mvpView?.showgrade(data.data.toMutableList())
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getClassList(){
        // Here a non-empty list is handed to showclassList as received, without a mutable copy.
        completeModel.getClassList(object :MyCallBack<ClassListBean>(){
            override fun success(data: ClassListBean?) {
                if (data!=null){
                    if (data.data.isNotEmpty()){
                        mvpView?.showclassList(data.data)
                    } else {
                        mvpView?.showerr("无法获取年级列表")
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun commitInfo(map:HashMap<String,String>){
    }

    /**
     * This is the second step after signUp, so price must be non-null. Its order items, name and
     * type codes are copied unchanged into the order request. Only a reply with code 200 opens the
     * share dialog, which gets the new order data together with the original sign-up reply.
     */
    fun getPayInfo(price:SignUpBean?){
        val bean =
            RequestVipBean(
                price!!.data.orderItemDTOList,
                price.data.orderName,
                price.data.orderTypeCode,
                price.data.userTypeCode,
            )
        completeModel.submitVipOrder(bean,object :MyCallBack<OrderBean>(){
            override fun success(data: OrderBean?) {
                if (data!=null&&data.code == 200){
                    mvpView?.showShareDia(data.data,price)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }


    fun signUp(intExtra:String){
       // Only a reply with code 200 moves on. If it carries order items, payment continues in
       // getPayInfo as a second request. Otherwise the view jumps straight to success.
       completeModel.buyMatch(intExtra,object :MyCallBack<SignUpBean>(){
           override fun success(datas: SignUpBean?) {
               if (datas!=null){
                   if (datas.code == 200){
                       Log.d("sss",datas.toString())
                       if (datas.data.orderItemDTOList!= null){
                           getPayInfo(datas)
                       } else {
                           mvpView?.jumpToSuccess()
                       }
                   }
               }
           }

           override fun fail(e: ApiException) {

           }

       })

    }

    fun getUserInfo(examId: String){
        // A failure also reports null, so on either path the view hears back through showuserInfo
        // and must handle null.
        completeModel.getExaminationNewDetail(examId,object :MyCallBack<ExamUserInfoBean.Data>(){
            override fun success(data: ExamUserInfoBean.Data?) {
                mvpView?.showuserInfo(data)
            }

            override fun fail(e: ApiException) {
                mvpView?.showuserInfo(null)
            }

        })
    }

    fun commitUserInfo(map:Map<String,String>){
        completeModel.commitUserInfo(map,object :MyCallBack<ExamUserInfoBean.Data>(){
            override fun success(data: ExamUserInfoBean.Data?) {
                // A refused submission comes without data.
                if (data == null) return mvpView?.showerr("提交失败，请检查报名信息") ?: Unit
                mvpView?.showmsg("提交成功！")
                mvpView?.jumptomain(data)
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    /**
     * Builds a one-item order from the exam itself rather than from a sign-up reply, with 1 as the
     * item's last field. A null data gives an empty id and name and a cost of "0". The order name
     * and type codes are fixed here instead of being copied, and on code 200 the pay screen gets
     * the order data plus the cost string worked out the same way.
     */
    fun startSignUp(data:ExamUserInfoBean.Data?) {
        val list = ArrayList<RequestVipBean.OrderItemDTO>()
        val id = data?.id?.toString() ?: ""
        val name = data?.examName ?: ""
        val cost = data?.cost?.toString() ?: "0"

        val item = RequestVipBean.OrderItemDTO(id, name, cost, 1)
        list.add(item)
        val sendBean = RequestVipBean(list, "考试支付", "1002", "1001")
        completeModel.submitVipOrder(sendBean, object : MyCallBack<OrderBean>() {
            override fun success(datas: OrderBean?) {
                if (datas != null && datas.code == 200) {
                    mvpView?.openPayActivity(datas.data, data?.cost?.toString() ?: "0")
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
