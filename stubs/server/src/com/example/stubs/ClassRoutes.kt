// Stand-in server: the routes of classes and messages: leaving a class, renaming oneself,
// the class's members, a class invitation's answer, the message centre's counts, one category's
// messages (listing them reads them), and the regional assignments with their papers' sale.
package com.example.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date


private fun JsonArray.hasId(id: Long) = any { it.asLong == id }

internal fun StandInServer.classRoutes() {
    // the other members of the seed classes are students too; the class invitations and the
    // messages of the other categories join the one list of messages
    students.addAll(array("classmates"))
    data.getAsJsonArray("messages").addAll(data.getAsJsonArray("classMessages"))

    fun id(student: JsonObject) = student["id"].asLong
    fun messages(student: JsonObject, type: Int) = array("messages")
        .filter { it["studentId"].asLong == id(student) && it["msgType"].asInt == type }.sortedByDescending { it.str("createTime") }
    fun typeName(type: Int) = array("msgTypes").first { it["msgType"].asInt == type }.str("msgTypeName")
    fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())

    // the regional assignments of the student's district, as this student stands with them
    fun areaAssignments(student: JsonObject) = array("areaAssignments")
        .filter { it["regionDistrictId"].asLong == student["regionDistrictId"].asLong }.sortedByDescending { it.str("sendTime") }
        .map { a ->
            val status = when {
                a.getAsJsonArray("finishedBy").hasId(id(student)) -> 2
                a.str("receiveTime") < now() -> 3
                else -> 1
            }
            mapOf("id" to a.str("id"), "assignId" to a.str("assignId"), "assignName" to a.str("assignName"), "remark" to a.str("remark"),
                "teacherId" to a.str("teacherId"), "teacherName" to a.str("teacherName"), "subjectId" to a.str("subjectId"),
                "subjectName" to a.str("subjectName"), "sendTime" to a.str("sendTime"), "receiveTime" to a.str("receiveTime"),
                "finishStatus" to status, "classesId" to student.str("classesId"), "classesName" to student.str("classesName"),
                "isPass" to 0, "assignClassesId" to a["assignClassesId"].asLong,
                "isRead" to if (a.getAsJsonArray("readBy").hasId(id(student))) 1 else 0)
        }

    authed("GET", "user/stStudent/outClasses") { _, student ->
        if (student["classesId"].asLong == 0L) return@authed fail("你还没有加入班级")
        student.addProperty("classesId", 0)
        student.addProperty("classesName", "")
        StandInServer.Answer(200, "退出班级成功", null)
    }
    authed("GET", "user/stStudent/changeName") { r, student ->
        if (r.param("name").isBlank()) return@authed fail("姓名不能为空")
        student.addProperty("realname", r.param("name").trim())
        ok()
    }
    authed("GET", "user/stTClasses/findAllClassesPerson") { _, student ->
        val c = classOf(student) ?: return@authed fail("你还没有加入班级")
        val teacher = array("teachers").first { it["id"].asInt == c["teacherId"] }
        ok(mapOf(
            "teacher" to mapOf("id" to teacher["id"].asLong, "avatar" to "", "realname" to teacher.str("name"),
                "username" to teacher.str("name"), "schoolId" to student["schoolId"], "schoolName" to student.str("schoolName"), "sex" to 0),
            "student" to students.filter { it["classesId"].asLong == c["classesId"] }.sortedBy { it["studentNo"].asLong }.map {
                mapOf("id" to id(it), "avatar" to it.str("avatar"), "realname" to it.str("realname"), "username" to it.str("realname"),
                    "classesName" to it.str("classesName"), "gradeName" to it.str("gradeName"), "schoolId" to it["schoolId"],
                    "schoolName" to it.str("schoolName"), "sex" to it["sex"], "studentNo" to it["studentNo"].asLong)
            }))
    }
    // an invitation is answered by its message (msgId) or by the class it invites to (classesId);
    // isJoin 1 joins that class, 2 refuses
    authed("POST", "user/tClasses/joinClasses") { r, student ->
        val invite = messages(student, 3).firstOrNull {
            it.has("classesId") && (it.str("id") == r.param("msgId") || it.str("classesId") == r.param("classesId"))
        } ?: return@authed fail("邀请不存在")
        val c = array("classes").firstOrNull { it["classesId"].asLong == invite["classesId"].asLong } ?: return@authed fail("班级不存在")
        when {
            invite["inviteStatus"].asInt != 1 -> fail("该邀请已处理")
            r.param("isJoin") == "1" -> {
                student.addProperty("classesId", c["classesId"].asLong)
                student.addProperty("classesName", c.str("classesName"))
                invite.addProperty("inviteStatus", 2)
                StandInServer.Answer(200, "已加入" + c.str("classesName"), null)
            }
            r.param("isJoin") == "2" -> StandInServer.Answer(200, "已拒绝邀请", null).also { invite.addProperty("inviteStatus", 3) }
            else -> fail("请选择同意或拒绝")
        }
    }

    // the message centre: each category with its unread count and its newest messages
    authed("GET", "user/stStudentMsg/findAllMsgCount") { _, student ->
        ok(array("msgTypes").map { it["msgType"].asInt }.map { type ->
            val list = if (type == 9) areaAssignments(student).map { a ->
                mapOf("msgId" to a["assignClassesId"], "msgType" to 9, "msgTypeName" to typeName(9), "msgTitle" to a["assignName"],
                    "msgContent" to a["assignName"], "msgStatus" to a["isRead"], "studentMsgStatus" to a["isRead"],
                    "createTime" to a["sendTime"], "sendTime" to a["sendTime"], "studentId" to id(student))
            } else messages(student, type).map { m ->
                mapOf("msgId" to m["id"].asInt, "msgType" to type, "msgTypeName" to typeName(type), "msgTitle" to m.str("title"),
                    "msgName" to m.str("title"), "msgContent" to m.str("content"), "msgStatus" to m["isRead"].asInt,
                    "studentMsgStatus" to m["isRead"].asInt, "createTime" to m.str("createTime"), "sendTime" to m.str("createTime"),
                    "studentId" to id(student))
            }
            mapOf("msgType" to type, "msgTypeName" to typeName(type), "noRead" to list.count { it["msgStatus"] == 0 }, "list" to list)
        })
    }
    // one category's messages, newest first; the student has read them once they are listed
    authed("GET", "user/stStudentMsg/findAllNoticeMsg") { r, student ->
        val type = r.param("msgType").toIntOrNull() ?: return@authed fail("消息类型不正确")
        val list = messages(student, type).map { m ->
            m.addProperty("isRead", 1)
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.str("createTime"))
            mapOf("msgId" to m["id"].asLong, "msgTitle" to m.str("title"), "msgContent" to m.str("content"), "avatar" to "",
                "inviteStatus" to (m.get("inviteStatus")?.asInt ?: 0),
                "sendTimeString" to SimpleDateFormat("yyyy-MM-dd HH:mm").format(time),
                "sendTimeStringSystem" to SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time),
                "sendTimeShow" to SimpleDateFormat("MM-dd HH:mm").format(time))
        }
        ok(mapOf("data" to list, "total" to list.size))
    }

    // the regional assignments: unfinished ones (finishStatus 1) or all, a page at a time
    authed("GET", "task/student/area/assignments/list") { r, student ->
        val index = r.param("pageIndex").toIntOrNull() ?: 1
        val size = r.param("pageSize").toIntOrNull() ?: 10
        val all = areaAssignments(student).filter { r.param("finishStatus").isEmpty() || it["finishStatus"].toString() == r.param("finishStatus") }
        ok(mapOf("pageIndex" to index, "pageSize" to size, "list" to all.drop((index - 1) * size).take(size)))
    }
    authed("POST", "task/student/area/assignments/read") { r, student ->
        val a = array("areaAssignments").firstOrNull { it.str("id") == r.param("id") } ?: return@authed fail("没有这条消息")
        if (!a.getAsJsonArray("readBy").hasId(id(student))) a.getAsJsonArray("readBy").add(id(student))
        ok("")
    }
    // whether the student may open a regional paper: free papers (chargeType 2) always, members'
    // papers (1) for VIP members, papers sold alone (3, its unit) or with their book (4) once an
    // order for it is paid; else what buying it takes
    authed("GET", "exercise/classificationThree/testpaper/canview") { r, student ->
        val paper = array("areaPapers").firstOrNull { it.str("id") == r.param("testPaperId") } ?: return@authed fail("没有这份试卷")
        val canView = when (paper["chargeType"].asInt) {
            1 -> student.str("isOverdue") == "1002"
            3 -> paidFor(student, paper.str("unitId"))
            4 -> paidFor(student, paper.str("bookId"))
            else -> true
        }
        ok(mapOf("canView" to if (canView) 1 else 0, "buyInfo" to if (canView) null else mapOf("price" to paper["price"].asDouble,
            "bookId" to paper.str("bookId"), "bookName" to paper.str("bookName"), "unitId" to paper.str("unitId"),
            "unitName" to paper.str("unitName"), "chargeType" to paper["chargeType"].asInt)))
    }
}
