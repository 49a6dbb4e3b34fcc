// Stand-in server: the routes of the wrong-question book and word study.
// The wrong-question book is data["wrongQuestions"] (seed-word.json): one entry per wrong question
// of a student, either a word or sentence of a textbook unit (paperType 1: book = textbook, unit =
// textbook unit, topicType = word/sentence) or a question of a paper (paperType 2: book = paper,
// unit = the paper's big question, "group" = that big question). Submitted papers add to it
// through recordWrong, and a question answered right again (in a paper, or in the redo of a
// paper's wrong questions, scored here) leaves it through answeredRight.
package com.example.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
private const val DAY = 24 * 3600 * 1000L

private val StandInServer.wrongQuestions: JsonArray get() = data.getAsJsonArray("wrongQuestions")

/**
 * A question a student got wrong in a submitted paper joins their wrong-question book (the submit
 * routes call this). paperType 1: a word or sentence of a textbook, bookId/bookName the textbook
 * (classificationTwo), unitId/unitName its unit (classificationThree), topicType/topicName its
 * kind ("22" 单词, "23" 句子). paperType 2: a question of a paper, bookId/bookName the paper,
 * unitId/unitName the big question holding it (testQuestionOne), group that big question as the
 * app reads it (QuestionListBean: id, title, titleDescribe, testPaperId, type, topicType).
 * question is the small question as the app reads it (TestQuestionThreeVO: httpid,
 * questionDescribe, content, itemType, fraction, standardAnswer, testQuestionFourList...).
 * A question already in the book is dated anew instead of added twice.
 */
internal fun StandInServer.recordWrong(
    studentId: Long, paperType: Int, bookId: Long, bookName: String, unitId: Long, unitName: String,
    topicType: String, topicName: String, question: JsonObject, group: JsonObject? = null,
) {
    val questionId = question["httpid"].asLong
    wrongQuestions.map { it.asJsonObject }
        .firstOrNull { it["studentId"].asLong == studentId && it["question"].asJsonObject["httpid"].asLong == questionId }
        ?.let { return it.addProperty("date", dateFormat.format(Date())) }
    wrongQuestions.add(JsonObject().apply {
        addProperty("id", (wrongQuestions.maxOfOrNull { it.asJsonObject["id"].asLong } ?: 0) + 1)
        addProperty("studentId", studentId)
        addProperty("date", dateFormat.format(Date()))
        addProperty("paperType", paperType)
        addProperty("bookId", bookId)
        addProperty("bookName", bookName)
        addProperty("unitId", unitId)
        addProperty("unitName", unitName)
        addProperty("topicType", topicType)
        addProperty("topicName", topicName)
        add("question", question.deepCopy())
        group?.let { add("group", it.deepCopy()) }
    })
}

/** A question the student has now answered right leaves their wrong-question book. */
internal fun StandInServer.answeredRight(studentId: Long, testQuestionThreeId: Long) {
    wrongQuestions.removeAll { it.asJsonObject["studentId"].asLong == studentId && it.asJsonObject["question"].asJsonObject["httpid"].asLong == testQuestionThreeId }
}

internal fun StandInServer.wordRoutes() {
    // seed entries are dated so many days before the server starts
    val now = System.currentTimeMillis()
    wrongQuestions.map { it.asJsonObject }.filter { it.has("daysAgo") }.forEach {
        it.addProperty("date", dateFormat.format(Date(now - it.remove("daysAgo").asLong * DAY)))
    }

    /** The student's wrong questions, optionally of one kind (1 words, 2 papers) and within a time range. */
    fun wrongOf(student: JsonObject, paperType: String = "", timeType: String = "") = wrongQuestions.map { it.asJsonObject }.filter {
        val days = when (timeType) { "2" -> 7; "3" -> 30; "6" -> 183; else -> null }
        it["studentId"].asLong == student["id"].asLong &&
            (paperType.isEmpty() || it["paperType"].asString == paperType) &&
            (days == null || dateFormat.parse(it["date"].asString).time >= System.currentTimeMillis() - days * DAY)
    }

    // the book: textbooks (or papers) with their units (or big questions) and how many wrong questions each holds
    authed("GET", "exercise/testRecord/queryPageBag") { r, student ->
        val books = wrongOf(student, r.param("paperType"), r.param("timeType")).sortedByDescending { it["date"].asString }.groupBy { it["bookId"].asLong }
        val page = r.param("pageIndex").toIntOrNull() ?: 1
        val size = r.param("pageSize").toIntOrNull() ?: 10
        ok(books.values.drop((page - 1) * size).take(size).map { entries ->
            mapOf("id" to entries[0]["bookId"].asString, "name" to entries[0]["bookName"].asString,
                "son" to entries.groupBy { it["unitId"].asLong }.toSortedMap().values.map { unit ->
                    mapOf("id" to unit[0]["unitId"].asString, "name" to unit[0]["unitName"].asString, "wrongNum" to unit.size)
                })
        })
    }
    // removes a book (classificationTwoId / paperId), a unit (classificationThreeId / testQuestionOneId) or one question (testQuestionThreeId)
    authed("POST", "exercise/testRecord/deleteBag") { r, student ->
        val keys = mapOf("classificationTwoId" to "bookId", "paperId" to "bookId", "classificationThreeId" to "unitId", "testQuestionOneId" to "unitId")
        val (name, value) = r.params.entries.firstOrNull { it.key in keys || it.key == "testQuestionThreeId" }?.toPair() ?: return@authed fail("缺少参数")
        val gone = wrongOf(student).filter {
            val kindMatches = when (name) { "classificationTwoId", "classificationThreeId" -> it["paperType"].asInt == 1; "paperId", "testQuestionOneId" -> it["paperType"].asInt == 2; else -> true }
            kindMatches && (if (name == "testQuestionThreeId") it["question"].asJsonObject["httpid"].asString else it[keys[name]].asString) == value
        }
        if (gone.isEmpty()) return@authed fail("没有这些错题")
        wrongQuestions.removeAll { it in gone }
        ok(gone.size)
    }
    // the kinds (word, sentence) of one unit's wrong words
    authed("GET", "exercise/testRecord/queryBagUnit") { r, student ->
        ok(wrongOf(student, "1").filter { it["unitId"].asString == r.param("classificationThreeId") }
            .map { it["topicType"].asString to it["topicName"].asString }.distinct().sortedBy { it.first }
            .map { mapOf("id" to it.first.toInt(), "name" to it.second) })
    }
    // one unit's wrong words of one kind
    authed("GET", "exercise/testRecord/queryBagUnitByType") { r, student ->
        ok(wrongOf(student, "1").filter { it["unitId"].asString == r.param("classificationThreeId") && it["topicType"].asString == r.param("topicType") }
            .map { it["question"] })
    }
    // a paper's big question with the student's wrong questions in it, to do again
    authed("GET", "exercise/testRecord/queryBag") { r, student ->
        val wrong = wrongOf(student, "2").filter { it["unitId"].asString == r.param("testQuestionOneId") }
        if (wrong.isEmpty()) return@authed fail("没有错题")
        ok(wrong[0]["group"].asJsonObject.deepCopy().apply { add("testQuestionThreeVOList", JsonArray().apply { wrong.forEach { add(it["question"]) } }) })
    }
    // The redo handed in: it goes to the practice papers' path with no lesson (classificationFourId
    // 0) and the paper its questions carry. The wrong questions of papers the practice routes don't
    // store are scored here against the answers kept in the book (the others go on to them); one
    // answered right leaves the book, one answered wrong stays, dated anew. The attempt is kept with
    // the practice attempts, where the score page (exercise/testRecord/getAchievement) reads it.
    authedShared("POST", "exercise/testRecord/batchInsert") { r, student ->
        val body = runCatching { JsonParser.parseString(r.body).asJsonObject }.getOrNull() ?: return@authedShared null
        val sent = body.getAsJsonArray("records")?.map { it.asJsonObject }.orEmpty()
        val book = wrongOf(student, "2").associateBy { it["question"].asJsonObject["httpid"].asString }
        val practiced = (data.getAsJsonArray("practiceQuestions") ?: JsonArray()).flatMap { q ->
            q.asJsonObject.getAsJsonArray("threes")?.map { it.asJsonObject["httpid"].asString }.orEmpty()
        }
        val lesson = body["classificationFourId"]?.takeIf { !it.isJsonNull }?.asInt ?: 0
        if (lesson != 0 || sent.isEmpty() || sent.any { val id = it["testQuestionThreeId"].asString; id !in book || id in practiced }) return@authedShared null
        fun plain(text: String) = text.filter { it.isLetterOrDigit() }.lowercase()
        val answers = JsonObject()
        var score = 0.0
        var total = 0.0
        for (record in sent) {
            val entry = book.getValue(record["testQuestionThreeId"].asString)
            val question = entry["question"].asJsonObject
            val answer = record["ownerAnswer"]?.asString ?: ""
            val letter = question.getAsJsonArray("testQuestionFourList")?.map { it.asJsonObject }
                ?.firstOrNull { plain(it["questionDescribe"].asString) == plain(answer) }?.get("option")?.asString ?: answer
            val standard = plain(question["standardAnswer"].asString)
            val mark = if (answer.isNotEmpty() && (plain(answer) == standard || plain(letter) == standard)) question["fraction"].asDouble else 0.0
            score += mark
            total += question["fraction"].asDouble
            answers.add(question["httpid"].asString, JsonObject().apply { addProperty("answer", answer); addProperty("score", mark) })
            if (mark > 0) answeredRight(student["id"].asLong, question["httpid"].asLong) else entry.addProperty("date", dateFormat.format(Date()))
        }
        val attempts = data.getAsJsonArray("practiceRecords")
        val id = (attempts.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1
        attempts.add(JsonObject().apply {
            addProperty("id", id); addProperty("studentId", student["id"].asLong); addProperty("studentName", student["realname"].asString)
            addProperty("avatar", student["avatar"]?.takeIf { !it.isJsonNull }?.asString ?: ""); addProperty("classificationFourId", 0)
            addProperty("paperId", body["paperId"]?.asString ?: ""); addProperty("score", score); addProperty("totalScore", total)
            addProperty("number", attempts.count { it.asJsonObject["studentId"].asLong == student["id"].asLong && it.asJsonObject["classificationFourId"].asInt == 0 } + 1)
            addProperty("answerTime", sent.first()["answerTime"]?.asString?.toIntOrNull() ?: 0)
            addProperty("createTime", dateFormat.format(Date())); add("answers", answers)
        })
        ok(id)
    }
}
