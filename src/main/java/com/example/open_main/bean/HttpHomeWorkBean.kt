package com.example.open_main.bean

/**
 * Response envelope for a paged homework list; `code` and `data` are backquoted only as written,
 * and all three fields are non-null, so a reply missing any of them fails when parsed into this
 * class.
 */
data class HttpHomeWorkBean(
    val `code`: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * Page wrapper; pageIndex and pageSize are Any, so callers must check their runtime type
     * before using them as numbers.
     */
    data class Data(
        val count: Int,
        val list: List<HomeWork>,
        val pageIndex: Any,
        val pageSize: Any
    )

    /**
     * One homework assignment for one student; isSelected is the only mutable field and defaults
     * to false, so it holds list selection state on the client and is not part of the response.
     */
    data class HomeWork(
        var isSelected: Boolean = false,
        val allCount: Int,//		全部题数
        val answerTime: Any,//		答题时长
        val answerTimeName: Any,//	答题时长名字
        val assignClassesId: Long,//	班级科目p
        val assignClassesName: String,//	交作业班级名字
        val assignId: Long,//作业分配主键
        val assignName: String,//作业名称
        val assignType: Int,//作业类型
        val bigQuest: List<Long>,//大题id
        val classesId: Long,//班级id
        val classesName: String,//班级名称
        val classesNo: String,//班级号
        val createTime: String,//创建时间
        val createUser: Any,//创建人
        val deleteTime: Any,//删除时间
        val deleteUser: Any,//删除人
        val finishCount: Int,
        val finishStatus: Int,//完成状态
        val id: Long, //科目编辑主键,
        val isDelete: Int,//是否删除
        val isPass: Long,//是否及格
        val paperQuest: List<Long>,	//题目结构 paperquest
        val receiveTime: String,//领取时间
        val remark: String,//备注
        val requirement: Int,//作业要求
        val requirementName: String,//作业要求名字
        val schoolId: Long,//学校id
        val schoolName: String,//学校名字
        val score: Double,//成绩
        val smallQuest: List<Long>,//小题id
        val startTime: String,//答题开始时间
        val state: Any,//	状态
        val stateName: String,//状态名字
        val status: Int,//状态
        val studentId: Long,//学生id
        val studentIsDelete: Int,//学生是否删除
        val studentName: String,//学生名字
        val studentNo: Int,//	学生编号
        val submitTime: String,//	提交时间
        val teacherId: Long,//教师Id
        val teacherName: String,//教师名字
        val teachingEditionId: Long,//教材版本id
        val totalScore: Double,//总分
        val updateTime: Any,//更新时间
        val updateUser: Any,//更新人
        val version: String,//科目版本,
        val wrongCount: Int,//错误的数量
        val sendTime: String?
        )
}
