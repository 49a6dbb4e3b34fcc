// Stand-in server: the routes of textbook exercises: the practice catalogue (types,
// grades, editions, semesters, content types, books), a book's units with their prices and its
// lessons, a unit's audio download, papers and their questions, orders (general: any area's order/add), the exercise
// intro, answers scored against the stored ones, scores, analysis, records, rankings and past
// exam papers. Data: seed-practice.json; submitted attempts and orders are kept while it runs.
package com.example.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date

private fun JsonObject.num(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
private fun JsonObject.copy(vararg pairs: Pair<String, Any?>) = deepCopy().also { o ->
    pairs.forEach { (k, v) -> o.add(k, JsonParser.parseString(com.google.gson.Gson().toJson(v))) }
}
private fun JsonObject.list(name: String): List<JsonObject> = getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

private fun money(value: Double) = if (value == Math.floor(value)) value.toLong().toString() else "%.2f".format(value).trimEnd('0')

/** Letters and digits only, lower case, as the app's formatToNumAndLetter compares answers. */
private fun plain(text: String) = text.filter { it.isLetterOrDigit() }.lowercase()

/** A page of a list, as the app's paged beans read it. */
private fun page(list: List<Any>, r: StandInServer.Request, size: Int = 10): Map<String, Any> {
    val index = (r.param("pageIndex").toIntOrNull() ?: 1).coerceAtLeast(1)
    val pageSize = r.param("pageSize").toIntOrNull()?.takeIf { it > 0 } ?: size
    return mapOf("count" to list.size, "list" to list.drop((index - 1) * pageSize).take(pageSize), "pageIndex" to index, "pageSize" to pageSize)
}

internal fun StandInServer.practiceRoutes() {
    val records = data.getAsJsonArray("practiceRecords")
    if (!data.has("orders")) data.add("orders", JsonArray())
    val orders = data.getAsJsonArray("orders")
    fun vip(student: JsonObject) = student.str("isOverdue") == "1002"
    fun book(id: String) = array("practiceBooks").firstOrNull { it.str("id") == id }
    fun unit(id: String) = array("practiceUnits").firstOrNull { it.str("id") == id }
    fun paper(id: String) = array("practicePapers").firstOrNull { it.str("id") == id }
    fun lesson(id: String) = array("practiceLessons").firstOrNull { it.str("id") == id }
    fun questions(paperId: String) = array("practiceQuestions").filter { it.str("testPaperId") == paperId }
    fun threes(paperId: String) = questions(paperId).flatMap { it.list("threes") }
    fun totalScore(paperId: String) = threes(paperId).sumOf { it.num("fraction") }
    /** Free units open to all, VIP units to members; units sold alone stay locked (orders stay unpaid). */
    fun canView(unit: JsonObject, student: JsonObject) = when (unit["chargeType"].asInt) { 2 -> true; 1 -> vip(student); else -> false }
    fun lessonOut(l: JsonObject, open: Boolean) = l.copy("learnNum" to records.count { it.asJsonObject.str("classificationFourId") == l.str("id") },
        "isCanView" to open, "datums" to questions(l.str("testPaperId")).map { questionOut(it, false) })
    fun unitOut(u: JsonObject, student: JsonObject) = u.copy("canView" to if (canView(u, student)) 1 else 0,
        "classificationOneId" to (book(u.str("classificationTwoId"))?.get("classificationOneId")?.asInt ?: 0),
        "learnNum" to records.map { it.asJsonObject }.filter { lesson(it.str("classificationFourId"))?.str("classificationThreeId") == u.str("id") }
            .distinctBy { it["studentId"].asLong }.size, "isPutaway" to 1, "size" to "", "priceDiscount" to u.num("price"), "itemType" to 0,
        "fours" to array("practiceLessons").filter { it.str("classificationThreeId") == u.str("id") }.map { lessonOut(it, canView(u, student)) })
    fun mine(student: JsonObject) = records.map { it.asJsonObject }.filter { it["studentId"].asLong == student["id"].asLong }
    fun fourOf(r: StandInServer.Request) = r.param("classificationFourId").ifEmpty { lesson(r.param("id"))?.str("id") ?: "" }

    // The practice catalogue: types, its filters, and books following type, grade, edition,
    // semester, content type and sort.
    route("GET", "exercise/classificationOne/getPracticeType") { ok(array("practiceTypes")) }
    route("GET", "exercise/const/getGrade") { ok(array("practiceGrades")) }
    route("GET", "exercise/const/getEditionAll") { ok(array("practiceEditions")) }
    route("GET", "exercise/const/getFiltrate") { ok(array("practiceFiltrates")) }
    // the past papers' types (期中, 期末), as the paper zone's 类型 filter sends them (periodId)
    route("GET", "exercise/const/getSemester") { ok(array("paperOptions").flatMap { it.list("list") }.distinctBy { it.str("id") }) }
    route("GET", "exercise/common/semesterTypes") { ok(array("semesterTypes")) }
    route("GET", "exercise/common/contestTypes") { ok(array("contestTypes")) }
    authed("GET", "exercise/classificationTwo/pages") { r, _ ->
        val filters = listOf("typeId" to "classificationOneId", "gradeId" to "gradeId", "teachingEditionId" to "teachingEditionId",
            "semesterId" to "semesterId", "contestType" to "contestType", "filtrateId" to "filtrateId")
        val books = array("practiceBooks").filter { b -> filters.all { (p, f) -> r.param(p).isEmpty() || b.str(f) == r.param(p) } }
        ok(page(books.map { it.copy("itemType" to if (it["classificationOneId"].asInt == 7) 1 else 0) }, r))
    }

    // A book's units (priced, locked or open for this student), a unit's lessons, a paper's questions.
    val unitList: (StandInServer.Request, JsonObject) -> StandInServer.Answer = { r, student ->
        val units = array("practiceUnits").filter { it.str("classificationTwoId") == r.param("classificationTwoId") &&
            (r.param("semesterId").isEmpty() || it.str("semesterId") == r.param("semesterId")) }.sortedBy { it["sort"].asInt }
        // The whole book's price goes beside data (the bean's top-level dataMap): the book's price,
        // at which an order for the whole book is made.
        ok(page(units.map { unitOut(it, student) }, r), mapOf("price" to (book(r.param("classificationTwoId"))?.num("price") ?: 0.0)))
    }
    authed("GET", "exercise/classificationThree/pages") { r, s -> unitList(r, s) }
    authed("GET", "exercise/classificationThree/queryPage") { r, s -> unitList(r, s) }
    authed("GET", "exercise/classificationFour/queryPage") { r, student ->
        val unit = unit(r.param("classificationThreeId")) ?: return@authed fail("没有这个单元")
        ok(page(array("practiceLessons").filter { it.str("classificationThreeId") == unit.str("id") }.map { lessonOut(it, canView(unit, student)) }, r))
    }
    authed("GET", "exercise/testQuestionOne/queryPage") { r, _ ->
        ok(page(questions(r.param("testPaperId")).map { q ->
            q.copy("classificationOneId" to (array("practiceLessons").firstOrNull { it.str("testPaperId") == q.str("testPaperId") }?.get("classificationOneId")?.asInt ?: 0),
                "canView" to 1, "threes" to null)
        }, r, 20))
    }
    // The homework routes answer this path for word homework (registered before these): a
    // practice paper's id is answered here, any other goes on to them.
    authedShared("GET", "exercise/testQuestionOne/findPaper") { r, _ ->
        if (paper(r.param("id")) == null) null else ok(mapOf("datums" to questions(r.param("id")).map { questionOut(it, true) }))
    }

    // A speaking paper's questions: their audio is kept on this server; spoken answers have no
    // stored answer, the speech engine scores them.
    authed("GET", "exercise/testQuestionThree/findByPaperId") { r, _ ->
        if (paper(r.param("id")) == null) fail("没有这份试卷") else ok(questions(r.param("id")).map { q ->
            questionOut(q, false).apply { getAsJsonArray("threes").forEach { t ->
                t.asJsonObject.get("mp3Url")?.asString?.takeIf { it.isNotEmpty() && !it.startsWith("http") }?.let { t.asJsonObject.addProperty("mp3Url", baseUrl + it) }
            } }
        })
    }

    // A unit's audio package, as the unit lists download it: at the CDN's path, from the host the
    // setting download_host names (this server); its bytes are made here.
    val unitPackage = ByteArray(48 * 1024) { (it * 7 % 251).toByte() }
    route("GET", "yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk") { fileAnswer("application/octet-stream", unitPackage) }

    // Prices and orders: a book's sale type and price, the price of chosen units, and an order
    // for what is bought, made from the request's items (or the book it names), left unpaid.
    authed("GET", "exercise/classificationTwo/buyBook") { r, _ ->
        val book = book(r.param("id")) ?: return@authed fail("没有这本书")
        val ids = r.param("ids").split(',').filter { it.isNotBlank() }
        ok(book.copy("price" to if (ids.isEmpty()) book.num("price") else ids.mapNotNull { unit(it) }.sumOf { it.num("price") }))
    }
    authed("POST", "exercise/classificationThree/order/calcAmount") { r, _ ->
        ok(money(r.param("ids").split(',').mapNotNull { unit(it.trim()) }.filter { it["chargeType"].asInt != 2 }.sumOf { it.num("price") }))
    }
    authed("POST", "order/add") { r, student ->
        val body = runCatching { JsonParser.parseString(r.body).asJsonObject }.getOrNull() ?: JsonObject()
        r.params.forEach { (k, v) -> if (!body.has(k)) body.addProperty(k, v) }
        val items = body.list("orderItemDTOList")
        // micro-lesson units (1003) cost what their price shows, with the whole-course discount
        val amount = if (body.str("orderTypeCode") == "1003") videoUnitsPrice(items.map { it.str("itemId") }).second
            else if (items.isNotEmpty()) items.sumOf { it.num("itemPrice") * (it.get("itemQuantity")?.asInt ?: 1) }
            else book(body.str("bizId"))?.num("price") ?: 0.0
        if (items.isEmpty() && body.str("bizId").isEmpty()) return@authed fail("请选择要购买的内容")
        val id = "D" + (100000 + orders.size() + 1)
        orders.add(body.copy("orderId" to id, "studentId" to student["id"].asLong, "amount" to money(amount), "payStatus" to 0,
            "createTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())))
        ok(mapOf("orderId" to id, "title" to body.str("orderName"), "content" to "订单金额：￥${money(amount)}",
            "image" to "", "payUrl" to "${baseUrl}order/pay?orderId=$id"))
    }

    // The exercise intro: the lesson's paper, its time, questions, full mark and attempts so far.
    authed("GET", "exercise/testRecord/ready") { r, student ->
        val lesson = lesson(r.param("id")) ?: array("practiceLessons").firstOrNull { it.str("testPaperId") == r.param("paperId") }
            ?: return@authed fail("没有这份试卷")
        val paper = paper(r.param("paperId").ifEmpty { lesson.str("testPaperId") }) ?: return@authed fail("没有这份试卷")
        val info = paper.copy("topicsNum" to threes(paper.str("id")).size, "totalScore" to totalScore(paper.str("id")).toInt())
        ok(info.copy("paperId" to paper.str("id"), "classificationFourId" to lesson["id"].asInt, "paper" to info,
            "number" to mine(student).count { it.str("classificationFourId") == lesson.str("id") }, "examId" to 0, "schoolId" to 0, "stageDetailId" to 0))
    }
    // Answers: written answers are scored here against the stored ones; a spoken answer brings
    // the score the speech engine gave it (at most the question's mark).
    authed("POST", "exercise/testRecord/batchInsert") { r, student ->
        val body = runCatching { JsonParser.parseString(r.body).asJsonObject }.getOrNull() ?: return@authed fail("提交内容为空")
        val sent = body.list("records")
        val paperId = body.str("paperId").ifEmpty { lesson(body.str("classificationFourId"))?.str("testPaperId") ?: "" }
        val stored = threes(paperId).associateBy { it.str("httpid") }
        if (sent.isEmpty() || stored.isEmpty()) return@authed fail("提交内容为空")
        val answers = JsonObject()
        var score = 0.0
        for (record in sent) {
            val three = stored[record.str("testQuestionThreeId")] ?: continue
            val answer = record.str("ownerAnswer")
            val options = three.list("testQuestionFourList")
            val chosen = options.firstOrNull { answer.isNotEmpty() && plain(it.str("questionDescribe")) == plain(answer) }?.str("option") ?: answer
            val mark = when {
                three.str("standardAnswer").isNotEmpty() -> if (answer.isNotEmpty() && plain(chosen) == plain(three.str("standardAnswer"))) three.num("fraction") else 0.0
                else -> record.num("score").coerceIn(0.0, three.num("fraction"))
            }
            score += mark
            answers.add(three.str("httpid"), JsonObject().apply { addProperty("answer", answer); addProperty("score", mark) })
            // what is answered wrong goes into the wrong-question book, what is answered right comes out of it
            val q = questions(paperId).first { q -> q.list("threes").any { it.str("httpid") == three.str("httpid") } }
            if (mark < three.num("fraction")) recordWrong(student["id"].asLong, 2, paperId.toLongOrNull() ?: 0, paper(paperId)?.str("name") ?: "",
                q["id"].asLong, q.str("title"), three.str("topicType"), q.str("title"), three, q.copy("threes" to null))
            else answeredRight(student["id"].asLong, three.str("httpid").toLong())
        }
        val four = body.str("classificationFourId")
        val id = (records.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1
        records.add(JsonObject().apply {
            addProperty("id", id); addProperty("studentId", student["id"].asLong); addProperty("studentName", student.str("realname"))
            addProperty("avatar", student.str("avatar")); addProperty("classificationFourId", four.toIntOrNull() ?: 0); addProperty("paperId", paperId)
            addProperty("number", mine(student).count { it.str("classificationFourId") == four } + 1); addProperty("score", score)
            addProperty("totalScore", totalScore(paperId)); addProperty("answerTime", sent.first().str("answerTime").toIntOrNull() ?: 0)
            addProperty("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())); add("answers", answers)
        })
        ok(id)
    }

    // Past exam papers: the subjects with their paper types, and the papers following subject,
    // paper type (period), grade and region (empty or 0, 不限, for any); a paper is paid for once an
    // order for it is paid, so free and paid-for ones can be downloaded, from this server.
    authed("GET", "exam/down/selOpt") { _, _ -> ok(array("paperOptions")) }
    authed("GET", "exam/down/all") { r, student ->
        val filters = listOf("subjectId", "periodId", "gradeId", "provinceId", "cityId")
        ok(page(array("pastPapers").filter { p -> filters.all { r.param(it).isEmpty() || r.param(it) == "0" || p.str(it) == r.param(it) } }.map {
            it.copy("isPaid" to if (it.num("price") > 0 && !paidFor(student, it.str("id"))) 0 else 1, "paperAddr" to "${baseUrl}files/paper-${it.str("id")}.pdf",
                "createTime" to "2026-07-01", "updateTime" to "2026-07-01", "updateName" to "")
        }, r))
    }

    // Results: the score of the attempt asked for (else the last), the answer analysis, attempts, and the rankings.
    fun passed(rec: JsonObject) = rec.num("score") >= rec.num("totalScore") * ((paper(rec.str("paperId"))?.str("passRate")?.toDoubleOrNull() ?: 60.0) / 100)
    authed("GET", "exercise/testRecord/getAchievement") { r, student ->
        val four = r.param("classificationFourId")
        val all = records.map { it.asJsonObject }.filter { it.str("classificationFourId") == four }
        val own = all.filter { it["studentId"].asLong == student["id"].asLong }
        val last = own.firstOrNull { it.str("number") == r.param("number") } ?: own.maxByOrNull { it["id"].asInt } ?: return@authed fail("还没有成绩")
        ok(mapOf("score" to last.num("score"), "totalScore" to last.num("totalScore"), "passNumber" to all.count { passed(it) },
            "countNumber" to all.size, "avgScore" to Math.round(all.map { it.num("score") }.average() * 10) / 10.0))
    }
    authed("GET", "exercise/testQuestionOne/getAnalyse") { r, student ->
        val attempts = mine(student).filter { it.str("classificationFourId") == r.param("classificationFourId") }
        val rec = attempts.firstOrNull { it.str("number") == r.param("number") } ?: attempts.maxByOrNull { it["id"].asInt }
            ?: return@authed fail("还没有作答记录")
        ok(mapOf("datums" to questions(rec.str("paperId")).map { questionOut(it, true, rec.getAsJsonObject("answers")) }))
    }
    fun recordOut(rec: JsonObject) = rec.copy("testScore" to rec.num("score"), "isPass" to if (passed(rec)) 1 else 0,
        "testPaperId" to rec.str("paperId"), "testPaperName" to (paper(rec.str("paperId"))?.str("name") ?: ""),
        "paperName" to (paper(rec.str("paperId"))?.str("name") ?: ""), "classificationFourName" to (lesson(rec.str("classificationFourId"))?.str("name") ?: ""),
        "avgTime" to rec["answerTime"].asInt, "answers" to null)
    authed("GET", "exercise/testRecord/getAchievementList") { r, student ->
        ok(page(mine(student).filter { it.str("classificationFourId") == r.param("classificationFourId") }.sortedByDescending { it["id"].asInt }.map { recordOut(it) }, r))
    }
    /** Each student's best attempt at one lesson or paper, best first, numbered by place. */
    fun board(r: StandInServer.Request): List<JsonObject> = records.map { it.asJsonObject }
        .filter { (fourOf(r).isEmpty() || it.str("classificationFourId") == fourOf(r)) && (r.param("paperId").isEmpty() || it.str("paperId") == r.param("paperId")) }
        .groupBy { it["studentId"].asLong }.values.map { list -> list.maxWithOrNull(compareBy({ it.num("score") }, { -it["id"].asInt }))!! }
        .sortedWith(compareBy({ -it.num("score") }, { it["answerTime"].asInt }))
        .mapIndexed { i, rec -> recordOut(rec).copy("sortId" to i + 1, "avgScore" to rec.num("score")) }
    authed("GET", "exercise/testRecord/getTop") { r, student ->
        val all = board(r)
        val me = all.firstOrNull { it["studentId"].asLong == student["id"].asLong }
        ok(page(all, r).plus("myRanking" to me?.let { mapOf("ranking" to it.str("sortId"), "studentId" to it.str("studentId"), "studentName" to it.str("studentName"),
            "headPic" to it.str("avatar"), "testScore" to it.num("score"), "isPass" to it.str("isPass"), "testPaperId" to it.str("paperId"), "testPaperName" to it.str("paperName")) }))
    }
    authed("GET", "exercise/testRecord/getTopNum") { r, student ->
        board(r).firstOrNull { it["studentId"].asLong == student["id"].asLong }?.let { ok(it) } ?: fail("还没有成绩")
    }
    /** All students over all their attempts: average score, then attempts. */
    fun totalBoard() = records.map { it.asJsonObject }.groupBy { it["studentId"].asLong }.values.map { list ->
        val avg = Math.round(list.map { it.num("score") / it.num("totalScore").coerceAtLeast(1.0) * 100 }.average() * 10) / 10.0
        val time = list.sumOf { it["answerTime"].asInt } / list.size
        list.last().copy("avgScore" to avg, "score" to avg, "number" to list.size, "avgTime" to time, "avgTimeName" to "${time / 60}分${time % 60}秒", "answers" to null)
    }.sortedWith(compareBy({ -it.num("avgScore") }, { -it["number"].asInt })).mapIndexed { i, o -> o.copy("sortId" to i + 1) }
    authed("GET", "exercise/testRecord/getAllTop") { r, _ -> ok(page(totalBoard(), r)) }
    authed("GET", "exercise/testRecord/getAllTopNum") { _, student ->
        totalBoard().firstOrNull { it["studentId"].asLong == student["id"].asLong }?.let { ok(it) } ?: fail("还没有成绩")
    }
}

/** Whether the student has paid (a test's own change of payStatus) an order (of the type, if one is named) for a book (its bizId) or an item. */
internal fun StandInServer.paidFor(student: JsonObject, id: String, type: String = "") = array("orders").any { o ->
    o["studentId"].asLong == student["id"].asLong && o.str("payStatus") == "1" && (type.isEmpty() || o.str("orderTypeCode") == type) &&
        (o.str("bizId") == id || o.list("orderItemDTOList").any { it.str("itemId") == id })
}

/** A question as the paper shows it; with answers, the analysis: the right answer and the student's. */
private fun StandInServer.questionOut(q: JsonObject, withAnswers: Boolean, answers: JsonObject? = null): JsonObject =
    q.copy("imgUrl" to q.str("imgUrl").split('#').filter { it.isNotEmpty() }.joinToString("#") { if (it.startsWith("http")) it else baseUrl + it },
        "threes" to q.list("threes").map { t ->
            val given = answers?.getAsJsonObject(t.str("httpid"))
            t.copy("testQuestionOneId" to q["id"].asLong, "topicType" to t.str("itemType"),
                "standardAnswer" to if (withAnswers) t.str("standardAnswer") else "",
                "studentAnswers" to (given?.str("answer") ?: ""), "studentFraction" to (given?.num("score") ?: 0.0),
                "hasresult" to (given != null), "correctType" to when { given == null -> 0; given.num("score") > 0 -> 1; else -> 2 })
        })
