/*
 * Builds requests for wrong-question records: counts per exam type, paged lists by paper or by
 * exam type, next-level directory lookups by a level id, and deletions. Each method passes its
 * callback and a request lambda to getDateByFunction. The two delete methods first turn their
 * numeric type into a single-key parameter map before sending.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.bean.WrongNumBean

class ErrorProblemModel : BaseMvpModel<IMainRequest>() {
    /**
     * 查询学生 各种考试类型的试题数量
     */
    fun getWrongNum ( myCallBack: MyCallBack<WrongNumBean>){
        getDateByFunction(myCallBack) {
            it.getWrongNum()
        }
    }

    /**
     * 错题记录列表（按试卷）
     */
    fun getKeyWordBook (paperType:String,dateType:String,page:Int,pageSize:Int, myCallBack: MyCallBack<KeyWordBookBean>){
        getDateByFunction(myCallBack) {
            // The page and page size are sent here as text, whereas getTestPaPerList passes them
            // as Ints.
            it.getKeyWordBookList(paperType,dateType,page.toString(),pageSize.toString())
        }
    }

    /**
     * 错题记录列表（按考试类型）
     */
    fun getTestPaPerList (dateType:String,page:Int,pageSize:Int, myCallBack: MyCallBack<KeyWordBookBean>){
        getDateByFunction(myCallBack) {
            it.getTestPaPerList(dateType,page,pageSize)
        }
    }

    /**
     *  根据层级ID查询试题的下一级目录
     */
    fun getKeyWordTwoList (classificationTwoId:Long,myCallBack: MyCallBack<KeyWordTwoBean>){
        getDateByFunction(myCallBack) {
                it.getKeyWordTwoList(classificationTwoId)
        }
    }

    /**
     * 层级第三层（按类型）
     */
    fun getPaperTwoList (classificationFourId:Long,myCallBack: MyCallBack<KeyWordTwoBean>){
        getDateByFunction(myCallBack) {
            it.getPaperTwoList(classificationFourId)
        }
    }

    /**
     * 删除 错题记录 层级 （type = 1 第二层级 type = 2 按试卷形式的第一次层级 type = 3 按类型第二层级）
     */
    fun deleteKeyWordTwoList (id:String,type:Int,myCallBack: MyCallBack<DeleteWrongListBean>){
        // The map is declared nullable but starts as an empty map and is never reassigned, so the
        // later !! cannot fail. Type 2 with id "7" yields {testQuestionOneId=7}. Any type other
        // than 1, 2 or 3 leaves the map empty, and the empty map is still sent.
        var hashMap : MutableMap<String,String>? = mutableMapOf()
        when(type){
            1->{
                hashMap?.put("classificationThreeId",id)
            }
            2->{
                hashMap?.put("testQuestionOneId",id)
            }
            3->{
                hashMap?.put("paperId",id)
            }
        }

        getDateByFunction(myCallBack) {
            it.deleteKeyWrongBag(hashMap!!)
        }
    }

    /**
     * 删除 错题记录 层级 type = 1 第一层级 type = 2 按试卷形式的第一次层级
     */
    fun deleteKeyWordOneList (id:String,type:Int,myCallBack: MyCallBack<DeleteWrongListBean>){
        var hashMap : MutableMap<String,String>? = mutableMapOf()
        // Types 1 and 3 both use the key classificationTwoId, and type 2 uses paperId. For
        // example, type 3 with id "5" gives {classificationTwoId=5}. Any other type sends an empty
        // map.
        when(type){
            1->{
                hashMap?.put("classificationTwoId",id)
            }
            2->{
                hashMap?.put("paperId",id)
            }
            3->{
                hashMap?.put("classificationTwoId",id)
            }
        }

        getDateByFunction(myCallBack) {
            it.deleteKeyWrongBag(hashMap!!)
        }
    }
}
