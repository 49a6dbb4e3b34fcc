// Stand-in server: the routes of class homework, and the speaking tests' recording
// upload (Qiniu's form upload and its token), which several areas use.
//
// A homework (seed-homework.json "homeworks") is set to a class, with its questions; its dates are
// days relative to today, so that what is due and what has expired holds on any day. What a
// student submits is scored against the stored questions and kept in "homeworkRecords"; a
// homework's state for a student follows from them: 未完成 (to do), 未达标 (submitted, below the
// pass rate; still to do), 已完成 (passed) or 已过期 (not done by its deadline).
package com.example.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

private val DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

internal fun StandInServer.homeworkRoutes() {
    val records = data.getAsJsonArray("homeworkRecords")
    // the seed's records were submitted some days before today
    records.map { it.asJsonObject }.filter { it.has("submittedDaysAgo") }.forEach {
        it.addProperty("submitTime", LocalDate.now().minusDays(it["submittedDaysAgo"].asLong).atTime(19, 30).format(MINUTE))
    }
    val deleted = data.getAsJsonArray("homeworkDeleted")

    fun sent(h: JsonObject): LocalDate = LocalDate.now().minusDays(h["sentDaysAgo"].asLong)
    fun due(h: JsonObject): LocalDateTime = LocalDate.now().plusDays(h["dueInDays"].asLong).atTime(23, 59)
    fun smalls(h: JsonObject) = h.getAsJsonArray("quests").flatMap { it.asJsonObject.getAsJsonArray("threes").map { t -> t.asJsonObject } }
    fun total(h: JsonObject) = smalls(h).sumOf { it["fraction"].asDouble }
    fun homework(assignId: String) = array("homeworks").firstOrNull { it["assignId"].asString == assignId }
    fun byClasses(assignClassesId: String) = array("homeworks").firstOrNull { it["assignClassesId"].asString == assignClassesId }
    fun latest(student: JsonObject, h: JsonObject) = records.map { it.asJsonObject }
        .lastOrNull { it["studentId"].asLong == student["id"].asLong && it["assignId"].asLong == h["assignId"].asLong }
    fun isDeleted(student: JsonObject, h: JsonObject) =
        deleted.any { it.asJsonObject["studentId"].asLong == student["id"].asLong && it.asJsonObject["id"].asLong == h["id"].asLong }
    fun stateName(student: JsonObject, h: JsonObject) = latest(student, h)?.let { if (it["pass"].asInt == 2) "已完成" else "未达标" }
        ?: if (due(h).isBefore(LocalDateTime.now())) "已过期" else "未完成"
    fun seconds(s: Long) = if (s >= 60) "${s / 60}分${s % 60}秒" else "${s}秒"

    /** A homework as the class list shows it, for one student. */
    fun row(student: JsonObject, h: JsonObject): JsonObject = h.deepCopy().apply {
        listOf("quests", "sentDaysAgo", "dueInDays", "illustrate", "minuteTime", "previewSeconds").forEach { remove(it) }
        val record = latest(student, h)
        val state = stateName(student, h)
        addProperty("stateName", state)
        addProperty("state", mapOf("未完成" to 1, "未达标" to 1, "已完成" to 2, "已过期" to 3)[state])
        addProperty("finishStatus", if (record != null) 1 else 0)
        addProperty("sendTime", sent(h).format(DAY))
        addProperty("createTime", sent(h).format(DAY))
        addProperty("receiveTime", due(h).format(MINUTE))
        addProperty("allCount", smalls(h).size)
        addProperty("finishCount", record?.getAsJsonArray("answers")?.size() ?: 0)
        addProperty("score", record?.get("score")?.asDouble ?: 0.0)
        addProperty("totalScore", total(h))
        addProperty("isPass", record?.get("pass")?.asLong ?: 0)
        addProperty("wrongCount", record?.get("wrongCount")?.asInt ?: 0)
        addProperty("submitTime", record?.get("submitTime")?.asString ?: "")
        addProperty("startTime", "")
        addProperty("studentId", student["id"].asLong)
        addProperty("studentName", student["realname"].asString)
        addProperty("studentNo", student["studentNo"].asLong)
        addProperty("classesName", array("classes").first { it["classesId"].asLong == h["classesId"].asLong }["classesName"].asString)
        val ones = h.getAsJsonArray("quests").map { it.asJsonObject["id"] }
        add("bigQuest", JsonArray().apply { ones.forEach { add(it) } })
        add("paperQuest", JsonArray().apply { ones.forEach { add(it) } })
        add("smallQuest", JsonArray().apply { smalls(h).forEach { add(it["httpid"]) } })
    }

    // The student's homework of their class: state 1 to do, 2 done, 3 expired; dateType 1 only
    // what was set in the last seven days; newest first, a page at a time.
    authed("GET", "task/assignStudent/queryPageByStudent") { r, student ->
        val state = r.param("state").toIntOrNull()
        val all = array("homeworks")
            .filter { it["classesId"].asLong == student["classesId"].asLong && !isDeleted(student, it) }
            .filter { r.param("dateType") != "1" || !sent(it).isBefore(LocalDate.now().minusDays(7)) }
            .sortedByDescending { sent(it) }
            .map { row(student, it) }
            .filter { state == null || it["state"].asInt == state }
        val index = r.param("pageIndex").toIntOrNull() ?: 1
        val size = r.param("pageSize").toIntOrNull() ?: 10
        ok(mapOf("count" to all.size, "pageIndex" to index, "pageSize" to size, "list" to all.drop((index - 1) * size).take(size)))
    }

    // A homework before it starts: its name, time, questions, marks, pass rate and attempts.
    authed("GET", "task/assignSubject/queryDialogReady") { r, student ->
        val h = homework(r.param("id")) ?: return@authed fail("作业不存在")
        ok(mapOf("name" to h["assignName"].asString, "illustrate" to h["illustrate"].asString, "minuteTime" to h["minuteTime"].asInt,
            "topicsNum" to smalls(h).size, "totalScore" to total(h).toInt(), "type" to h["assignType"].asInt,
            "number" to records.count { it.asJsonObject["studentId"].asLong == student["id"].asLong && it.asJsonObject["assignId"] == h["assignId"] },
            "paperId" to h["assignId"].asString, "passRate" to h["requirement"].asString, "previewSeconds" to h["previewSeconds"].asInt,
            "classificationFourId" to 0, "examId" to 0, "schoolId" to student["schoolId"].asInt, "stageDetailId" to 0))
    }

    // The questions of a speaking (dialogue) or written homework, without their answers.
    fun questions(r: StandInServer.Request): StandInServer.Answer {
        val h = homework(r.param("id")) ?: return fail("作业不存在")
        return ok(h.getAsJsonArray("quests").map { q ->
            q.deepCopy().asJsonObject.apply { getAsJsonArray("threes").forEach { t ->
                t.asJsonObject.remove("standardAnswer")
                // the question's audio is kept on this server
                t.asJsonObject["mp3Url"].asString.takeIf { it.isNotEmpty() }?.let { t.asJsonObject.addProperty("mp3Url", baseUrl + it) }
            } }
        })
    }
    authed("GET", "task/assignSubject/queryDialogQuest") { r, _ -> questions(r) }
    authed("GET", "task/assignSubject/queryTestQuest") { r, _ -> questions(r) }

    // A submitted homework: each answer is scored against its stored question (a written answer
    // against the standard answer; a spoken one keeps the speech engine's score, up to the
    // question's marks), and passes at the homework's pass rate.
    authed("POST", "task/assignRecord/batchInsert") { r, student ->
        val body = JsonParser.parseString(r.body).asJsonObject
        val h = homework(body["assignId"].asString) ?: return@authed fail("作业不存在")
        val rate = h["requirement"].asDouble
        val answers = JsonArray()
        for (a in body.getAsJsonArray("records").map { it.asJsonObject }) {
            val q = smalls(h).firstOrNull { it["httpid"].asLong == a["subjectSubId"].asLong } ?: return@authed fail("题目不存在")
            val marks = q["fraction"].asDouble
            val standard = q["standardAnswer"]?.asString ?: ""
            val score = if (standard.isNotEmpty()) (if (a["answer"].asString.trim().equals(standard, true)) marks else 0.0)
                else a["score"].asDouble.coerceIn(0.0, marks)
            answers.add(JsonObject().apply {
                addProperty("subjectSubId", q["httpid"].asLong)
                addProperty("answer", a["answer"].asString)
                addProperty("score", score)
                addProperty("isPass", if (score * 100 >= rate * marks) 2 else 1)
            })
        }
        if (answers.size() == 0) return@authed fail("没有作答")
        val score = answers.sumOf { it.asJsonObject["score"].asDouble }
        records.add(JsonObject().apply {
            addProperty("studentId", student["id"].asLong)
            addProperty("assignId", h["assignId"].asLong)
            addProperty("score", score)
            addProperty("pass", if (score * 100 >= rate * total(h)) 2 else 1)
            addProperty("wrongCount", answers.count { it.asJsonObject["isPass"].asInt != 2 })
            addProperty("answerTime", body["answerTime"].asString.toLongOrNull() ?: 0)
            addProperty("submitTime", LocalDateTime.now().format(MINUTE))
            add("answers", answers)
        })
        ok("")
    }

    // A homework's result: score, wrong count, time, and each question with the student's answer.
    authed("GET", "task/assignRecord/getAnalyse") { r, student ->
        val h = byClasses(r.param("assignClassesId")) ?: return@authed fail("作业不存在")
        val record = latest(student, h) ?: return@authed fail("作业未提交")
        ok(mapOf("assignClassesId" to h["assignClassesId"].asLong, "assignType" to h["assignType"].asInt,
            "score" to record["score"].asDouble, "wrongCount" to record["wrongCount"].asInt,
            "answerTimeName" to seconds(record["answerTime"].asLong), "pass" to record["pass"].asInt,
            "quests" to answered(h, record)))
    }

    // Deleting homework from the student's lists: the ids given, or (none given) all of a state.
    authed("POST", "task/assignStudent/delete") { r, student ->
        val ids = r.param("ids").split(',').filter { it.isNotBlank() }
        val state = r.param("state").toIntOrNull()
        val gone = array("homeworks").filter { it["classesId"].asLong == student["classesId"].asLong && !isDeleted(student, it) }
            .filter { if (ids.isEmpty()) row(student, it)["state"].asInt == state else it["id"].asString in ids }
        if (gone.isEmpty()) return@authed fail("请选择需要删除的作业")
        gone.forEach { h -> deleted.add(JsonObject().apply { addProperty("studentId", student["id"].asLong); addProperty("id", h["id"].asLong) }) }
        StandInServer.Answer(200, "删除成功", "")
    }

    // A submitted written or speaking homework's analysis: each question with the answer given.
    authed("GET", "task/assignRecord/testQuery") { r, student ->
        val h = byClasses(r.param("assignClassesId")) ?: return@authed fail("作业不存在")
        val record = latest(student, h) ?: return@authed fail("作业未提交")
        ok(mapOf("datums" to answered(h, record)))
    }

    // A word homework's word types (tabs), before it starts and after it is submitted.
    fun wordTypes(h: JsonObject) = h.getAsJsonArray("quests").map { it.asJsonObject }.distinctBy { it["topicType"].asString }
        .map { mapOf("id" to it["topicType"].asLong, "name" to it["wordTypeName"].asString) }
    authed("GET", "task/assignSubject/queryWordType") { r, _ -> homework(r.param("id"))?.let { ok(wordTypes(it)) } ?: fail("作业不存在") }
    authed("GET", "task/assignRecord/wordTopicType") { r, _ -> byClasses(r.param("assignClassesId"))?.let { ok(wordTypes(it)) } ?: fail("作业不存在") }
    // A submitted word homework's words, by type, with what was read and its score.
    authed("GET", "task/assignRecord/wordQuery") { r, student ->
        val h = byClasses(r.param("assignClassesId")) ?: return@authed fail("作业不存在")
        val record = latest(student, h) ?: return@authed fail("作业未提交")
        ok(answered(h, record).map { it.asJsonObject }.groupBy { it["topicType"].asString }
            .mapValues { (_, ones) -> ones.flatMap { it.getAsJsonArray("threes").toList() } })
    }
    // The questions of a word homework, by their big questions' ids (the homework's paperQuest,
    // comma-joined). The path is the practice papers'; this answers homework ids only.
    authed("GET", "exercise/testQuestionOne/findPaper") { r, _ ->
        val ids = r.param("id").split(',').filter { it.isNotBlank() }
        val ones = array("homeworks").flatMap { it.getAsJsonArray("quests").map { q -> q.asJsonObject } }.filter { it["id"].asString in ids }
        if (ones.isEmpty()) fail("试卷不存在") else ok(mapOf("datums" to ones.map { q ->
            q.deepCopy().apply { getAsJsonArray("threes").forEach { it.asJsonObject.remove("standardAnswer") } }
        }))
    }

    // The growth record of the month of startTime (yyyy/MM/dd): homework done, average score (as
    // a percentage of the marks) and time, and each day's average score.
    authed("GET", "task/assignRecord/queryLearn") { r, student ->
        val month = runCatching { LocalDate.parse(r.param("startTime"), DateTimeFormatter.ofPattern("yyyy/MM/dd")) }.getOrNull()
            ?: return@authed fail("日期格式错误")
        val done = records.map { it.asJsonObject }.filter { it["studentId"].asLong == student["id"].asLong }
            .mapNotNull { rec -> homework(rec["assignId"].asString)?.let { rec to it } }
            .filter { (rec, _) -> LocalDateTime.parse(rec["submitTime"].asString, MINUTE).let { it.year == month.year && it.month == month.month } }
        fun rate(pairs: List<Pair<JsonObject, JsonObject>>) =
            if (pairs.isEmpty()) 0.0 else Math.round(pairs.map { (rec, h) -> rec["score"].asDouble * 100 / total(h) }.average() * 10) / 10.0
        fun time(pairs: List<Pair<JsonObject, JsonObject>>) = if (pairs.isEmpty()) 0.0 else pairs.map { it.first["answerTime"].asDouble }.average()
        val days = done.groupBy { it.first["submitTime"].asString.take(10) }.toSortedMap().map { (day, pairs) ->
            mapOf("startTime" to "$day 00:00:00", "endTime" to "$day 23:59:59", "avgScore" to rate(pairs), "avgTime" to time(pairs),
                "fixNum" to pairs.size, "classesId" to student["classesId"].asLong, "studentId" to student["id"].asLong)
        }
        ok(mapOf("fixNum" to done.size, "avgScore" to rate(done), "avgTime" to time(done), "list" to days,
            "studentId" to student["id"].asLong, "studentName" to student["realname"].asString, "studentNo" to student["studentNo"].asLong,
            "classesId" to student["classesId"].asLong, "classesName" to student["classesName"].asString,
            "startTime" to month.withDayOfMonth(1).format(DAY), "endTime" to month.withDayOfMonth(month.lengthOfMonth()).format(DAY)))
    }

    upToken()
    testRecords()
}

/**
 * The student's records of practice papers (`practiceRecords`): how many passed
 * and failed, and the books (man-machine ones, or the others) whose units have attempts, each unit
 * with its last attempt.
 */
private fun StandInServer.testRecords() {
    fun mine(student: JsonObject) = array("practiceRecords").filter { it["studentId"].asLong == student["id"].asLong }
    fun passed(rec: JsonObject) = rec["score"].asDouble * 100 >= 60 * rec["totalScore"].asDouble
    authed("GET", "exercise/testRecord/queryTestAnalyse") { _, student ->
        val all = mine(student)
        val avg = if (all.isEmpty()) 0.0 else Math.round(all.map { it["score"].asDouble }.average() * 10) / 10.0
        ok(mapOf("studentId" to student["id"].asLong, "passCount" to all.count { passed(it) }, "wrongCount" to all.count { !passed(it) },
            "allScore" to all.sumOf { it["score"].asDouble }, "avgScore" to avg,
            "content" to if (all.isEmpty()) "还没有做题记录" else "共做题${all.size}次，${all.count { passed(it) }}次达标，平均${avg}分"))
    }
    fun books(student: JsonObject, manMachine: Boolean): List<Map<String, Any?>> {
        val lessons = array("practiceLessons").associateBy { it["id"].asString }
        val last = mine(student).groupBy { lessons[it["classificationFourId"].asString]?.get("classificationThreeId")?.asString }
            .mapValues { (_, recs) -> recs.maxByOrNull { it["id"].asInt }!! }
        val units = array("practiceUnits").filter { it["id"].asString in last }
        return array("practiceBooks").filter { (it["classificationOneId"].asInt in listOf(15, 17)) == manMachine }.mapNotNull { book ->
            val threes = units.filter { it["classificationTwoId"].asString == book["id"].asString }.sortedBy { it["sort"].asInt }.map { u ->
                val rec = last.getValue(u["id"].asString)
                mapOf("id" to u["id"].asInt, "unitName" to u["unitName"].asString, "classificationTwoId" to book["id"].asInt, "sort" to u["sort"].asInt,
                    "record" to mapOf("classificationFourId" to rec["classificationFourId"].asInt, "classificationThreeId" to u["id"].asInt,
                        "classificationTwoId" to book["id"].asInt, "number" to rec["number"].asInt, "paperId" to rec["paperId"].asInt,
                        "score" to rec["score"].asDouble, "createTime" to rec["createTime"].asString, "studentId" to student["id"].asLong))
            }
            if (threes.isEmpty()) null else mapOf("id" to book["id"].asInt, "textbookName" to book["textbookName"].asString,
                "apply" to book["apply"].asString, "gradeId" to book["gradeId"].asInt, "titlePicUrl" to book["titlePicUrl"].asString, "threes" to threes)
        }
    }
    authed("GET", "exercise/testRecord/queryByMachine") { _, student -> ok(books(student, true)) }
    authed("GET", "exercise/testRecord/queryByPaper") { _, student -> ok(books(student, false)) }
}

/** The homework's questions with the student's answers in the record: the result and the analysis. */
private fun answered(h: JsonObject, record: JsonObject): JsonArray = h.getAsJsonArray("quests").deepCopy().onEach { q ->
    q.asJsonObject.getAsJsonArray("threes").forEach { t ->
        val small = t.asJsonObject
        val answer = record.getAsJsonArray("answers").map { it.asJsonObject }.firstOrNull { it["subjectSubId"].asLong == small["httpid"].asLong }
        small.addProperty("studentAnswers", answer?.get("answer")?.asString ?: "")
        small.addProperty("studentFraction", answer?.get("score")?.asDouble ?: 0.0)
        small.addProperty("isPass", answer?.get("isPass")?.asInt ?: 1)
        small.addProperty("correctType", if (answer?.get("isPass")?.asInt == 2) 1 else 2)
    }
}

/**
 * Recordings go up through the Qiniu SDK with a token from common/file/getUpToken. Qiniu's upload
 * service can't be had: the app's `qiniu_up_host` setting points the SDK at `<base_url>qiniu`,
 * where this server takes Qiniu's form upload (a multipart POST of token, key and file), stores
 * the file and answers as Qiniu does, with the key and a hash (not in the app's envelope, so
 * beside the routes, on the same port).
 */
private fun StandInServer.upToken() {
    authed("GET", "common/file/getUpToken") { _, _ ->
        val policy = """{"scope":"recordings","deadline":${System.currentTimeMillis() / 1000 + 3600}}"""
        // The token has the three-part shape of a Qiniu upload token (access key, signature,
        // url-safe Base64 put policy). Its signature here is a plain SHA-1 of the raw policy with
        // no secret key. Qiniu instead signs the encoded policy with HMAC-SHA1 under the account's
        // secret key.
        ok("standin:" + Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(policy.toByteArray())) + ":" +
            Base64.getUrlEncoder().encodeToString(policy.toByteArray()))
    }
    rawRoute("qiniu", mapOf("X-Reqid" to "stand-in")) { r ->
        val file = r.files["file"]
        when {
            // Only the token's prefix is checked here; its signature and the policy's deadline are
            // not. Qiniu rejects a token whose signature does not match or whose deadline has
            // passed.
            !r.param("token").startsWith("standin:") -> 401 to """{"error":"bad token"}"""
            file == null -> 400 to """{"error":"file is empty"}"""
            else -> {
                // With no key given, the key is the stored file's name. Qiniu, given no key and no
                // saveKey in the policy, names the file by its hash.
                val key = r.params["key"] ?: storeFile(file).substringAfterLast('/')
                if (!data.has("qiniuUploads")) data.add("qiniuUploads", JsonObject())
                data.getAsJsonObject("qiniuUploads").addProperty(key, storeFile(file))
                // The hash here is the url-safe Base64 of the file's SHA-1 alone. Qiniu's hash
                // (its etag) puts a one-byte prefix before that SHA-1, and for files over 4 MB it
                // hashes the blocks' SHA-1s instead.
                200 to gson.toJson(mapOf("key" to key, "hash" to Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file))))
            }
        }
    }
}

/** Where the file uploaded to the Qiniu stand-in under a key is kept (its URL on this server), if one was. */
fun StandInServer.uploaded(key: String): String? = synchronized(this) { data.getAsJsonObject("qiniuUploads")?.get(key)?.asString }
