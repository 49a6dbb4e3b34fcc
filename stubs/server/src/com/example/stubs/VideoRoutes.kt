// Stand-in server: the routes of micro-lessons: categories, subjects, editions and
// grades to filter by, the courses ("tutorials" of seed-main.json) filtered by them, a course's
// introduction, lessons and units ("videoCatalogs", pid 0 = top level), comments, unit prices,
// the history of courses a student opened, and the beginner tutorials ("newUserTutorials").
// A paid lesson is locked (isPaid 2) unless the student is a VIP member or has a paid order for
// its unit (orders stay unpaid unless a test marks them paid).
package com.example.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date

/** The price of video units (catalogue ids) bought together, and what is paid: a course's every unit at once takes 20% off. */
internal fun StandInServer.videoUnitsPrice(ids: List<String>): Pair<Double, Double> {
    val picked = array("videoCatalogs").filter { it.str("id") in ids }
    val price = picked.sumOf { it["price"].asDouble }
    val whole = picked.map { it.str("tutorialId") }.distinct().let { t -> t.size == 1 && array("videoCatalogs").count { it.str("tutorialId") == t[0] && it.str("pid") == "0" } == picked.size }
    return price to if (whole && picked.size > 1) Math.round(price * 80) / 100.0 else price
}

internal fun StandInServer.videoRoutes() {
    val comments = data.getAsJsonArray("videoComments")
    val history = HashMap<Long, MutableList<String>>()
    fun tutorial(id: String) = array("tutorials").firstOrNull { it.str("id") == id }
    fun url(path: String) = if (path.isEmpty() || path.startsWith("http")) path else baseUrl + path
    fun vip(student: JsonObject?) = student?.str("isOverdue") == "1002"
    /** The province, city and district ids of a district, for a filter given at any of them. */
    fun regionIds(areaId: String): List<String> {
        for (province in array("areas")) for (city in province.getAsJsonArray("cities").map { it.asJsonObject })
            if (city.getAsJsonArray("areas").any { it.asJsonObject.str("id") == areaId }) return listOf(province.str("id"), city.str("id"), areaId)
        return listOf(areaId)
    }
    fun listItem(t: JsonObject) = mapOf("id" to t.str("id"), "tutorialName" to t.str("tutorialName"), "coverImg" to url(t.str("coverImg")),
        "applyGroup" to t.str("applyGroup"), "price" to t.str("price"), "times" to "${t.str("times")}人学习",
        "defaultTitle" to t.str("defaultTitle"), "defaultVideo" to url(t.str("defaultVideo")), "itemType" to t["isSync"].asInt)
    fun period(c: JsonObject, student: JsonObject?): Map<String, Any?> {
        val price = c["price"].asDouble
        return mapOf("id" to c["id"].asLong, "tutorialId" to c["tutorialId"].asLong, "tutorialName" to tutorial(c.str("tutorialId"))?.str("tutorialName"),
            "periodName" to c.str("periodName"), "videoUrl" to url(c.str("videoUrl")), "price" to price, "times" to c["times"].asInt,
            "content" to c.str("content"), "freeTimeLength" to c["freeTimeLength"].asInt,
            "isPaid" to when { price == 0.0 -> 0; vip(student) || student != null && paidFor(student, c.str("pid").takeIf { it != "0" } ?: c.str("id"), "1003") -> 1; else -> 2 })
    }

    route("GET", "vod/cat/list") { ok(array("videoCategories")) }
    route("GET", "common/subject/findAllSubject") { ok(array("videoSubjects")) }
    route("GET", "user/const/getEditionAll") { ok(array("videoEditions")) }
    // the courses of a category, filtered by what is picked (an empty filter takes all), a page at a time
    route("GET", "vod/tutorial/list") { r ->
        val found = array("tutorials").filter { t ->
            listOf("categoryId", "subjectId", "editionId", "gradeId").all { r.param(it).isEmpty() || r.param(it) == t.str(it) } &&
                (r.param("cityId").isEmpty() || r.param("cityId") == "-1" || r.param("cityId") in regionIds(t.str("areaId")))
        }
        val size = r.param("pageSize").toIntOrNull() ?: 10
        val index = (r.param("pageIndex").toIntOrNull() ?: 1).coerceAtLeast(1)
        ok(mapOf("list" to found.drop((index - 1) * size).take(size).map { listItem(it) }, "total" to found.size))
    }
    // opening a course's introduction counts it as watched by the student
    route("GET", "vod/tutorial/detail") { r ->
        val t = tutorial(r.param("id")) ?: return@route fail("课程不存在")
        r.student?.let { s -> history.getOrPut(s["id"].asLong) { mutableListOf() }.apply { remove(t.str("id")); add(0, t.str("id")) } }
        ok(mapOf("tutorialName" to t.str("tutorialName"), "tutorialIntroduct" to t.str("tutorialIntroduct"), "applyGroup" to t.str("applyGroup"),
            "createName" to t.str("createName"), "createTime" to t.str("createTime"), "userAvatar" to url(t.str("userAvatar")), "times" to t["times"].asInt))
    }
    authed("GET", "vod/cat/tsd") { _, student -> ok(mapOf("list" to history[student["id"].asLong].orEmpty().mapNotNull { tutorial(it) }.map { listItem(it) })) }
    // a course's lessons or units (pid 0), or the lessons of the unit pid
    route("GET", "vod/catalog/list") { r ->
        val pid = r.param("pid").ifEmpty { "0" }
        ok(mapOf("list" to array("videoCatalogs").filter { if (pid == "0") it.str("tutorialId") == r.param("tutorialId") && it.str("pid") == "0" else it.str("pid") == pid }
            .map { period(it, r.student) }))
    }
    // the video module's catalogue: the lessons of a course, the units' lessons in their order
    route("GET", "vod/catalog/detail/list") { r ->
        val top = array("videoCatalogs").filter { it.str("tutorialId") == r.param("tutorialId") && it.str("pid") == "0" }
        val lessons = top.flatMap { unit -> array("videoCatalogs").filter { it.str("pid") == unit.str("id") }.ifEmpty { listOf(unit) } }
        ok(mapOf("list" to lessons.map { period(it, r.student) }))
    }
    route("GET", "vod/catalog/dynamicPrice") { r ->
        val ids = r.param("periodIds").split(',').filter { it.isNotBlank() }
        if (array("videoCatalogs").none { it.str("id") in ids }) return@route fail("请选择单元")
        val (price, discount) = videoUnitsPrice(ids)
        ok(mapOf("price" to price, "discount" to discount))
    }
    route("GET", "vod/comment/list") { r ->
        val list = comments.map { it.asJsonObject }.filter { it.str("tutorialId") == r.param("tutorialId") }.sortedByDescending { it.str("createTime") }
        ok(mapOf("list" to list, "total" to list.size))
    }
    authed("POST", "vod/comment/save") { r, student ->
        when {
            r.param("content").isBlank() -> fail("评论内容不能为空")
            tutorial(r.param("tutorialId")) == null -> fail("课程不存在")
            else -> {
                comments.add(JsonObject().apply {
                    addProperty("tutorialId", r.param("tutorialId"))
                    addProperty("content", r.param("content"))
                    addProperty("userName", student.str("realname"))
                    addProperty("userAvatar", student.str("avatar"))
                    addProperty("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                })
                StandInServer.Answer(200, "评论成功", null)
            }
        }
    }
    authed("GET", "common/userNewTutorial/findAllUserNewTutorialByStudent") { _, _ ->
        ok(array("newUserTutorials").sortedBy { it["orderNo"]?.asInt ?: 0 }.map { t ->
            mapOf("id" to t["id"].asInt, "name" to t.str("name"), "content" to t.str("content"), "imgUrl" to url(t.str("imgUrl")),
                "videoUrl" to url(t.str("videoUrl")), "orderNo" to (t["orderNo"]?.asInt ?: 0), "status" to 1)
        })
    }
}
