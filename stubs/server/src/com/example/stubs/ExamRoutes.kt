// Stand-in server: the routes of exams and competitions. Exams, their stages and papers
// come from seed-exam.json; sign-ups, orders and paper records are stored as the app sends them.
package com.example.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal fun StandInServer.examRoutes() {
    // what the app stores goes into the data set itself
    fun signUps() = array("examStudents")
    fun records() = array("examRecords")
    val now = { LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) }
    fun exam(id: String) = array("exams").firstOrNull { it["id"].asString == id }
    fun stage(id: String) = array("examStages").firstOrNull { it["id"].asString == id }
    fun signUp(student: JsonObject, stageId: String) =
        signUps().firstOrNull { it["studentId"].asLong == student["id"].asLong && it["stageDetailId"].asString == stageId }
    fun studentRecords(student: JsonObject, stageId: String) =
        records().filter { it["studentId"].asLong == student["id"].asLong && it["stageDetailId"].asString == stageId }
    /** A student's score in a stage: the sum of the best score of each of its papers. */
    fun stageScore(studentId: Long, stageId: String) = records().filter { it["studentId"].asLong == studentId && it["stageDetailId"].asString == stageId }
        .groupBy { it["examPaperId"].asString }.values.sumOf { list -> list.maxOf { it["score"].asDouble } }

    route("GET", "exam/v2/exam/list") { ok(array("exams").sortedByDescending { it["startDate"].asString }) }

    authed("GET", "exam/v2/stage/list") { r, student ->
        val exam = exam(r.param("examId")) ?: return@authed fail("没有这个竞赛")
        val stages = array("examStages").filter { it["examId"].asString == r.param("examId") }.sortedBy { it["sort"].asInt }
        // the stage now open for sign-up, else the latest one
        val current = stages.firstOrNull { it["status"].asInt != 3 } ?: stages.last()
        val items = stages.map { s ->
            val id = s["id"].asString
            val joined = signUp(student, id)?.get("status")?.asInt == 4
            val status = s["status"].asInt
            val passed = stageScore(student["id"].asLong, id).let { it > 0 && it >= s["passScore"].asDouble }
            s.deepCopy().apply {
                addProperty("examName", exam["examName"].asString)
                addProperty("joinSts", if (joined) 4 else 1)
                addProperty("totalScore", stageScore(student["id"].asLong, id))
                addProperty("circleStatus", when {
                    status == 3 && joined -> if (passed) 4 else 5
                    status == 3 -> 6
                    joined && status == 2 -> 2
                    else -> 1
                })
                addProperty("showText", when {
                    status == 3 -> "晋级名单"
                    joined && status == 2 -> "开始考试"
                    joined -> "已报名"
                    else -> "立即报名"
                })
            }
        }
        ok(mapOf("id" to exam["id"], "examName" to exam["examName"], "examDetail" to exam["examDetail"],
            "stage" to current["stage"], "stageName" to current["stageName"], "cost" to current["cost"],
            "stageDetailId" to current["id"].asString, "isAllow" to if (current["status"].asInt == 3) 0 else 1,
            "detailStageList" to items))
    }

    // the sign-up form: the student's sign-up for the exam's open stage, else one filled from the profile
    authed("GET", "exam/v2/student/detail") { r, student ->
        val own = signUps().lastOrNull { it["studentId"].asLong == student["id"].asLong && it["examId"].asString == r.param("examId") }
        ok(own ?: JsonObject().apply {
            addProperty("id", 0)
            addProperty("studentId", student["id"].asLong)
            for (key in listOf("realname", "telephone", "avatar", "regionProvinceCode", "regionProvinceName", "regionCityCode",
                    "regionCityName", "regionDistrictId", "regionDistrictName", "schoolId", "schoolName", "gradeId", "gradeName", "teacherName"))
                add(key, student[key])
            addProperty("pid", student["studentLd"].asString)
            addProperty("classisId", student["classesId"].asLong)
            addProperty("classisName", student["classesName"].asString)
            addProperty("teacherPhone", student["teacherTel"].asString)
            addProperty("examId", r.param("examId").toIntOrNull() ?: 0)
        })
    }

    authed("POST", "exam/v2/student/join") { r, student ->
        val stage = stage(r.param("stageDetailId")) ?: return@authed fail("没有这个竞赛阶段")
        when {
            r.param("realname").isBlank() -> return@authed fail("请填写真实姓名")
            r.param("schoolId").toIntOrNull() ?: 0 == 0 -> return@authed fail("请选择学校")
        }
        val entry = signUp(student, stage["id"].asString) ?: JsonObject().also {
            it.addProperty("id", (signUps().maxOfOrNull { s -> s["id"].asLong } ?: 0) + 1)
            it.addProperty("studentId", student["id"].asLong)
            it.addProperty("status", 1)
            it.addProperty("examNo", "")
            data.getAsJsonArray("examStudents").add(it)
        }
        for (key in listOf("realname", "pid", "telephone", "regionProvinceName", "regionCityName", "regionDistrictName", "gradeName",
                "classisName", "teacherName", "teacherPhone", "avatar", "schoolName"))
            r.params[key]?.let { entry.addProperty(key, it) }
        for (key in listOf("regionProvinceCode", "regionCityCode", "regionDistrictId", "schoolId", "gradeId", "classisId"))
            r.params[key]?.toLongOrNull()?.let { entry.addProperty(key, it) }
        entry.addProperty("examId", stage["examId"].asInt)
        entry.addProperty("examName", exam(stage["examId"].asString)!!["examName"].asString)
        entry.addProperty("stageDetailId", stage["id"].asInt)
        entry.addProperty("stageName", stage["stageName"].asString)
        // the fee is the stage's, whatever the form said
        entry.addProperty("cost", stage["cost"].asDouble)
        entry.addProperty("updateTime", now())
        ok(entry)
    }

    // a free stage's sign-up is confirmed; a paid one answers the order to pay
    authed("POST", "exam/examStudent/apply") { r, student ->
        val stage = stage(r.param("stageDetailId")) ?: return@authed fail("没有这个竞赛阶段")
        val entry = signUp(student, stage["id"].asString) ?: return@authed fail("请先填写报名信息")
        if (stage["cost"].asDouble > 0 && entry["status"].asInt != 4)
            return@authed ok(mapOf("orderName" to "考试支付", "orderTypeCode" to "1002", "userTypeCode" to "1001", "orderItemDTOList" to
                listOf(mapOf("itemId" to entry["id"].asString, "itemName" to entry["examName"].asString, "itemPrice" to stage["cost"].asString, "itemQuantity" to 1))))
        entry.addProperty("status", 4)
        entry.addProperty("examNo", "%s%04d".format(stage["id"].asString, entry["id"].asInt))
        ok(mapOf("orderItemDTOList" to null, "status" to 4))
    }

    fun paper(id: String) = array("examPapers").firstOrNull { it["id"].asString == id }
    fun best(list: List<JsonObject>) = list.maxOfOrNull { it["score"].asDouble }

    // a stage's papers, with what the student has done of each
    authed("GET", "exam/v2/paper/list") { r, student ->
        val joined = signUp(student, r.param("stageDetailId"))?.get("status")?.asInt == 4
        ok(array("examPapers").filter { it["examId"].asString == r.param("examId") && it["stageDetailId"].asString == r.param("stageDetailId") }.map { p ->
            val done = studentRecords(student, r.param("stageDetailId")).filter { it["examPaperId"].asString == p["id"].asString }
            val left = p["maxTimes"].asInt - done.size
            val hasExam = when { done.isEmpty() -> 1; left > 0 -> 2; else -> 3 }
            p.deepCopy().apply {
                addProperty("count", left)
                addProperty("isLock", if (joined) 0 else 1)
                addProperty("hasExam", hasExam)
                addProperty("hasExamText", when (hasExam) { 1 -> "开始考试"; 2 -> "再考一次"; else -> "已完成" })
                addProperty("isLook", if (done.isEmpty()) 0 else 1)
                addProperty("isLookText", "查看成绩")
                addProperty("isPromotion", if ((best(done) ?: -1.0) >= p["passScore"].asDouble) 1 else 0)
            }
        })
    }

    // the student's records of one paper, newest first
    authed("GET", "exam/v2/record/list") { r, student ->
        val paper = paper(r.param("examPaperId")) ?: return@authed fail("没有这份试卷")
        val done = studentRecords(student, r.param("stageDetailId")).filter { it["examPaperId"].asString == paper["id"].asString }
        ok(mapOf("maxScore" to (best(done)?.let { "%.0f".format(it) } ?: "0"), "list" to done.sortedByDescending { it["createTime"].asString }.map {
            it.deepCopy().apply {
                addProperty("examName", paper["testPaperName"].asString); addProperty("grossScore", it["score"].asDouble)
                addProperty("testPaperId", paper["testPaperId"].asString); addProperty("isShow", 1)
            }
        }))
    }

    // who signed up for a stage, each promoted when the stage's total reaches its pass score
    authed("GET", "exam/v2/student/promotion") { r, student ->
        val stage = stage(r.param("stageDetailId")) ?: return@authed fail("没有这个竞赛阶段")
        ok(signUps().filter { it["stageDetailId"].asString == stage["id"].asString && it["status"].asInt == 4 }
            .sortedByDescending { stageScore(it["studentId"].asLong, stage["id"].asString) }.map {
                it.deepCopy().apply {
                    addProperty("isPromotion", if (stageScore(it["studentId"].asLong, stage["id"].asString) >= stage["passScore"].asDouble) 1 else 0)
                    addProperty("isMine", if (it["studentId"].asLong == student["id"].asLong) 1 else 0)
                }
            })
    }

    // Taking a paper: its instructions, its questions (written, or speaking), and the answers
    // handed in, scored against the stored ones and kept as a record of the paper.
    fun questions(testPaperId: String) = array("examQuestions").filter { it["testPaperId"].asString == testPaperId }
    fun threes(testPaperId: String) = questions(testPaperId).flatMap { q -> q.getAsJsonArray("threes").map { it.asJsonObject } }
    authed("GET", "exam/v2/paper/ready") { r, student ->
        val paper = paper(r.param("id"))?.takeIf { it["testPaperId"].asString == r.param("testPaperId") } ?: return@authed fail("没有这份试卷")
        val done = studentRecords(student, paper["stageDetailId"].asString).count { it["examPaperId"].asString == paper["id"].asString }
        ok(mapOf("name" to paper["testPaperName"].asString, "illustrate" to "共${threes(paper["testPaperId"].asString).size}题，限时${paper["time"].asInt}分钟，交卷后计分。",
            "minuteTime" to paper["time"].asInt, "topicsNum" to threes(paper["testPaperId"].asString).size, "totalScore" to paper["score"].asInt,
            "number" to done + 1, "paperId" to paper["testPaperId"].asString, "type" to 4, "examId" to paper["examId"].asInt,
            "schoolId" to student["schoolId"].asInt, "stageDetailId" to paper["stageDetailId"].asInt, "passRate" to "60", "previewSeconds" to 0))
    }
    authed("GET", "exam/v2/paper/get") { r, _ ->
        if (questions(r.param("testPaperId")).isEmpty()) fail("没有这份试卷") else ok(mapOf("datums" to questions(r.param("testPaperId"))))
    }
    authed("GET", "exam/testQuestionThree/findByPaperId") { r, _ ->
        // the questions' audio is served by this server
        if (questions(r.param("id")).isEmpty()) fail("没有这份试卷") else ok(questions(r.param("id")).map { q ->
            q.deepCopy().apply { getAsJsonArray("threes").forEach { t -> t.asJsonObject.addProperty("mp3Url", baseUrl + t.asJsonObject["mp3Url"].asString) } }
        })
    }
    /** Stores the record of a paper handed in; a question's mark is the stored answer's (an option's letter or its text), or, with none stored, [spoken]. */
    fun handIn(r: StandInServer.Request, student: JsonObject, spoken: (JsonObject, JsonObject) -> Double): StandInServer.Answer {
        val body = runCatching { JsonParser.parseString(r.body).asJsonObject }.getOrNull() ?: return fail("提交内容为空")
        val paper = array("examPapers").firstOrNull { it["testPaperId"].asString == body["paperId"]?.asString && it["stageDetailId"].asString == body["stageId"]?.asString }
            ?: return fail("没有这份试卷")
        if (signUp(student, paper["stageDetailId"].asString)?.get("status")?.asInt != 4) return fail("未报名该阶段")
        val done = studentRecords(student, paper["stageDetailId"].asString).count { it["examPaperId"].asString == paper["id"].asString }
        if (done >= paper["maxTimes"].asInt) return fail("答题次数已用完")
        val sent = body.getAsJsonArray("records")?.map { it.asJsonObject }?.associateBy { it["testQuestionThreeId"].asString } ?: emptyMap()
        fun plain(text: String) = text.filter { it.isLetterOrDigit() }.lowercase()
        val score = threes(paper["testPaperId"].asString).sumOf { three ->
            val record = sent[three["httpid"].asString] ?: return@sumOf 0.0
            val answer = record["ownerAnswer"]?.asString ?: ""
            val key = three["standardAnswer"]?.asString ?: ""
            val chosen = three.getAsJsonArray("testQuestionFourList")?.map { it.asJsonObject }
                ?.firstOrNull { answer.isNotEmpty() && plain(it["questionDescribe"].asString) == plain(answer) }?.get("option")?.asString ?: answer
            when {
                key.isNotEmpty() -> if (answer.isNotEmpty() && plain(chosen) == plain(key)) three["fraction"].asDouble else 0.0
                else -> spoken(three, record).coerceIn(0.0, three["fraction"].asDouble)
            }
        }
        val id = (records().maxOfOrNull { it["id"].asLong } ?: 0) + 1
        data.getAsJsonArray("examRecords").add(JsonObject().apply {
            addProperty("id", id); addProperty("studentId", student["id"].asLong); addProperty("examId", paper["examId"].asInt)
            addProperty("stageDetailId", paper["stageDetailId"].asInt); addProperty("examPaperId", paper["id"].asInt); addProperty("score", score)
            addProperty("number", done + 1); addProperty("createTime", now())
        })
        return ok(id)
    }
    // written answers: a question without a stored answer scores 0
    authed("POST", "exam/v2/record/save/written") { r, student -> handIn(r, student) { _, _ -> 0.0 } }
    // Spoken answers are recordings, scored as the speech stand-ins score (loudness times the full
    // mark): one uploaded to this server (or through the Qiniu stand-in, by the key its URL ends in),
    // or one the speech engine stand-in keeps, whose audioUrl (the app sends "https://" + audioUrl +
    // ".mp3") is the recording's path on this machine, in place of the engine's cloud record store.
    authed("POST", "exam/eval") { r, student ->
        handIn(r, student) { three, record ->
            val url = record["ownerAnswer"]?.asString ?: ""
            val recording = storedFile((uploaded(url.substringAfterLast('/')) ?: url).substringAfter(baseUrl + "files/", ""))
                ?.let { bytes -> java.io.File.createTempFile("answer", ".wav").apply { writeBytes(bytes); deleteOnExit() } }
                ?: java.io.File(url.removePrefix("https://").removeSuffix(".mp3")).takeIf { url.isNotEmpty() && it.isFile }
            recording?.let { com.stkouyu.util.AiUtil.loudness(it) * three["fraction"].asDouble } ?: 0.0
        }
    }

    /** The student's latest stage whose results are out, with an award for each paper kind by its best score. */
    fun results(student: JsonObject): Map<String, Any?>? {
        val entry = signUps().filter { it["studentId"].asLong == student["id"].asLong && it["status"].asInt == 4 }
            .lastOrNull { stage(it["stageDetailId"].asString)!!["resultPublicStatus"].asInt == 1 } ?: return null
        val done = studentRecords(student, entry["stageDetailId"].asString)
        fun score(kind: String) = array("examPapers").filter { it["kind"].asString == kind && it["stageDetailId"].asString == entry["stageDetailId"].asString }
            .sumOf { p -> best(done.filter { it["examPaperId"].asString == p["id"].asString }) ?: 0.0 }
        fun award(score: Double) = when { score >= 90 -> "一等奖"; score >= 80 -> "二等奖"; score >= 60 -> "三等奖"; else -> null }
        val oralTotal = array("examPapers").filter { it["kind"].asString == "oral" && it["stageDetailId"].asString == entry["stageDetailId"].asString }.sumOf { it["score"].asDouble }
        return mapOf("realname" to entry["realname"].asString, "avatar" to entry["avatar"].asString, "examNo" to entry["examNo"].asString,
            "examName" to entry["examName"]?.asString, "stageName" to entry["stageName"]?.asString,
            "writtenScore" to score("written"), "writtenWinName" to award(score("written")),
            "oralScore" to score("oral"), "oralTotalScore" to oralTotal, "oralWinName" to award(score("oral")))
    }

    authed("GET", "exam/v2/win/result") { _, student -> results(student)?.let { ok(it) } ?: fail("暂无成绩") }

    // The two PDFs, each answered as a file
    fun pdf(path: String, document: (JsonObject) -> List<String>?) =
        authed("GET", path) { _, student -> document(student)?.let { fileAnswer("application/pdf", pdfOf(it)) } ?: fail("暂无文件") }
    // the admission ticket of the student's latest sign-up that is confirmed
    pdf("exam/v2/student/off") { student ->
        signUps().lastOrNull { it["studentId"].asLong == student["id"].asLong && it["status"].asInt == 4 }?.let {
            listOf("Admission ticket", "Exam No: ${it["examNo"].asString}", "Stage: ${it["stageDetailId"].asString}", "Student: ${student["id"].asString}")
        }
    }
    // the award certificate of the latest stage whose results are out, if it won an award
    pdf("exam/v2/win/cert") { student ->
        results(student)?.takeIf { it["writtenWinName"] != null || it["oralWinName"] != null }?.let {
            listOf("Award certificate", "Exam No: ${it["examNo"]}", "Oral: ${it["oralScore"]}", "Written: ${it["writtenScore"]}")
        }
    }
}

/** A one-page PDF showing the lines (ASCII). */
internal fun pdfOf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, line -> "BT /F1 14 Tf 60 ${760 - i * 24} Td (${line.replace("(", "[").replace(")", "]")}) Tj ET" }.joinToString("\n")
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}
