// Stand-in server: the routes of the main screen, its tabs, search and scan.
package com.example.stubs

import com.google.gson.JsonObject

/** The student's class, as the class tab and the class pages read it; null when not in one. */
internal fun StandInServer.classOf(student: JsonObject): Map<String, Any?>? {
    val id = student["classesId"].asLong
    val c = array("classes").firstOrNull { it["classesId"].asLong == id } ?: return null
    val teacher = array("teachers").firstOrNull { it["id"] == c["teacherId"] }
    val edition = array("practiceEditions").firstOrNull { it["id"] == c["teachingEditionId"] }?.str("editionName") ?: ""
    return mapOf("id" to id, "classesId" to id, "classesName" to c["classesName"].asString, "classesNo" to c["classesNo"].asString,
        "classesNotice" to c["classesNotice"].asString, "personCount" to students.count { it["classesId"].asLong == id },
        "status" to c["status"].asInt, "teacherId" to c["teacherId"].asInt, "teacherName" to teacher?.get("name")?.asString,
        "studentName" to student["realname"].asString, "schoolName" to student["schoolName"].asString,
        "teachingEditionId" to c["teachingEditionId"].asInt, "teachingEditionName" to edition, "version" to edition)
}

/** What global search finds of a category (2 books, 3 competitions, 4 micro-lessons, 5 tutorials) by name. */
private fun StandInServer.found(catId: Int, q: String): List<Map<String, Any?>> {
    fun of(key: String) = if (data.has(key)) array(key) else emptyList()
    return when (catId) {
        2 -> of("practiceBooks").filter { q in it["textbookName"].asString }.map {
            mapOf("id" to it["id"].asLong, "textbookName" to it["textbookName"].asString, "apply" to it["apply"].asString,
                "learnNum" to it["learnNum"].asInt, "titlePicUrl" to it["titlePicUrl"].asString, "isVip" to it["isVip"].asInt)
        }
        3 -> of("exams").filter { q in it["examName"].asString }.map { exam ->
            mapOf("id" to exam["id"].asLong, "examName" to exam["examName"].asString, "examDetail" to exam["examDetail"].asString,
                "examPerson" to of("examStudents").count { it["examId"] == exam["id"] })
        }
        4 -> of("tutorials").filter { q in it["tutorialName"].asString }.map {
            mapOf("id" to it["id"].asLong, "tutorialName" to it["tutorialName"].asString, "coverImg" to it["coverImg"].asString,
                "times" to it["times"].asInt, "isSync" to it["isSync"].asInt)
        }
        else -> of("newUserTutorials").filter { q in it["name"].asString }.map {
            mapOf("id" to it["id"].asLong, "name" to it["name"].asString, "imgUrl" to it["imgUrl"].asString)
        }
    }
}

internal fun StandInServer.mainRoutes() {
    route("GET", "common/app/getNewStu") { ok(array("appVersions").maxByOrNull { it["versionCode"].asInt }) }
    authed("GET", "user/stTClasses/findMyClasses") { _, student -> ok(classOf(student)) }
    authed("POST", "user/msg/sendCidByStudent") { r, student -> ok().also { student.addProperty("cid", r.param("cid")) } }
    authed("POST", "task/stTaskAssignStudent/intoClasses") { r, student ->
        val c = array("classes").firstOrNull { it["classesNo"].asString == r.param("classesNo") }
        val teacher = c?.let { array("teachers").firstOrNull { t -> t["id"] == it["teacherId"] } }
        when {
            c == null -> fail("班级不存在")
            teacher?.get("telephone")?.asString != r.param("teacherMobile") -> fail("老师手机号不正确")
            student["classesId"].asLong == c["classesId"].asLong -> fail("你已在该班级中")
            student["classesId"].asLong != 0L -> fail("请先退出当前班级")
            else -> {
                student.addProperty("classesId", c["classesId"].asLong)
                student.addProperty("classesName", c["classesName"].asString)
                StandInServer.Answer(200, "加入班级成功", null)
            }
        }
    }
    // a web client's QR names its session; the scan logs that session in as the student
    authed("POST", "user/student/sendLoginState") { r, student ->
        data.getAsJsonObject("webLogins").add(r.param("id"), JsonObject().apply {
            addProperty("studentId", student["id"].asLong)
            addProperty("loginState", r.param("loginState"))
        })
        ok()
    }
    // a banner's picture is one of the server's files
    fun banners() = array("banners").map { it.deepCopy().apply { addProperty("imgUrl", baseUrl + "files/" + get("imgUrl").asString) } }
    route("GET", "common/banner/findAllBanner") { ok(banners()) }
    route("GET", "common/banner/findByType") { r -> ok(banners().filter { it["type"].asString == r.param("type") }) }
    route("GET", "exercise/classificationOne/getHomeType") {
        ok(array("homeTabs").filter { it["isShowHome"].asInt == 1 }.sortedBy { it["sort"].asInt })
    }
    authed("GET", "user/stStudentMsg/findAllMsgNoReadCount") { _, student ->
        val unread = array("messages").count { it["studentId"] == student["id"] && it["isRead"].asInt == 0 }
        ok(mapOf("isNoRead" to if (unread == 0) 1 else 0))
    }
    // type 1 is every category, each with its count and its results; another type lists its own results one by one
    route("GET", "search/s") { r ->
        val q = r.param("q")
        val names = mapOf(2 to "教材", 3 to "考试", 4 to "视频微课", 5 to "新手教程")
        val type = r.param("type").toIntOrNull() ?: 1
        val size = r.param("pageSize").toIntOrNull() ?: 10
        val page = r.param("startPage").toIntOrNull() ?: 1
        fun paged(all: List<Map<String, Any?>>) = all.drop((page - 1) * size).take(size)
        fun category(catId: Int, items: List<Map<String, Any?>>, itemType: Int, rows: Int = items.size) = mapOf("catId" to catId, "catName" to names[catId],
            "currentPage" to page, "list" to items.map { it + ("catId" to catId) }, "perSize" to size, "rows" to rows, "totalPage" to (rows + size - 1) / size, "itemType" to itemType)
        if (type == 1) ok(names.keys.map { found(it, q).let { all -> category(it, paged(all), 1, all.size) } }.filter { it["rows"] != 0 })
        else ok(paged(found(type, q)).map { category(type, listOf(it), type) })
    }
    // the follow-us picture, at its path on the host the setting download_host names (this server): a QR code of the follow-us link
    val followUs = data["followUs"].asJsonObject
    val followUsQr = qrPng(followUs["url"].asString)
    route("GET", followUs["imgUrl"].asString) { fileAnswer("image/png", followUsQr) }
    authed("GET", "user/student/share") { _, student ->
        ok(data["share"].asJsonObject.deepCopy().apply { addProperty("url", get("url").asString + "?inviter=" + student["id"].asLong) })
    }
}
