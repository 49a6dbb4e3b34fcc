// Stand-in server: the routes of reading and listening.
// Data (seed-reading.json): readBooks (a stage's books; daily ones are the daily English),
// readPassages (a book's passages, by testPaperId), readSentences (a passage's sentences),
// readResults (scores already submitted), listenGrades and listenPapers (competition listening).
// A VIP passage (isVip 1) can be viewed (canView 1) by VIP members only. A passage is the paper its
// results go by (paperId, its id): submitted sentence scores are kept, capped at each sentence's
// stored full mark, and rank the passage's leaderboard.
package com.example.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal fun StandInServer.readingRoutes() {
    val tone = storeFile(toneWav())
    val results = array("readResults").toMutableList()
    fun audio(o: JsonObject, key: String) = o.deepCopy().apply { if (get(key).asString == "tone") addProperty(key, tone) }
    fun page(r: StandInServer.Request, all: List<Any>): Map<String, Any> {
        val index = r.param("pageIndex").toIntOrNull() ?: 1
        val size = r.param("pageSize").toIntOrNull() ?: 10
        return mapOf("count" to all.size, "list" to all.drop((index - 1) * size).take(size), "pageIndex" to index, "pageSize" to size)
    }
    fun books(r: StandInServer.Request, daily: Boolean) =
        ok(mapOf("list" to array("readBooks").filter { it["daily"].asBoolean == daily && it["stageType"].asString == r.param("stageType") }))
    fun passages(r: StandInServer.Request, student: JsonObject) = ok(page(r, array("readPassages")
        .filter { it["testPaperId"].asString == r.param("testPaperId") }
        .map { audio(it, "mp3Url").apply { addProperty("canView", if (get("isVip").asInt == 0 || student["isOverdue"].asString == "1002") 1 else 0) } }))
    fun sentences(r: StandInServer.Request) = array("readSentences").filter { it["testQuestionOneId"].asString == r.param("testQuestionOneId") }.map { audio(it, "mp3Url") }

    authed("GET", "exercise/classificationTwo/readClass/queryPage") { r, _ -> books(r, false) }
    authed("GET", "exercise/classificationTwo/readClass/daily/queryPage") { r, _ -> books(r, true) }
    authed("GET", "exercise/testQuestionOne/read/queryPage") { r, student -> passages(r, student) }
    authed("GET", "exercise/testQuestionOne/read/daily/queryPage") { r, student -> passages(r, student) }
    // beside the sentences, dataMap names the passage's paper and kind, which its hand-in and leaderboard carry
    authed("GET", "exercise/testQuestionThree/read/content") { r, _ ->
        val passage = array("readPassages").firstOrNull { it["id"].asString == r.param("testQuestionOneId") }
        ok(page(r, sentences(r)), passage?.let { mapOf("testPaperId" to it["id"].asInt, "classificationOneId" to it["classificationOneId"].asInt) })
    }
    authed("GET", "exercise/testQuestionThree/queryPage") { r, _ -> ok(page(r, sentences(r))) }

    // A passage read aloud: the sentences' scores, each capped at its full mark, add up to the result.
    authedShared("POST", "exercise/testRecord/batchInsert") { r, student ->
        val paper = JsonParser.parseString(r.body.ifEmpty { "{}" }).asJsonObject
        val records = paper.getAsJsonArray("records")?.map { it.asJsonObject }.orEmpty()
        val oneId = records.firstOrNull()?.get("testQuestionOneId")?.asString
        val passage = array("readPassages").firstOrNull { it["id"].asString == oneId }
        if (passage == null) return@authedShared null
        val stored = array("readSentences").filter { it["testQuestionOneId"].asString == oneId }
        var score = 0.0
        for (record in records) {
            val sentence = stored.firstOrNull { it["id"].asString == record["testQuestionThreeId"].asString } ?: return@authedShared fail("没有这道题")
            score += minOf(record["score"].asString.toDoubleOrNull() ?: 0.0, sentence["fraction"].asDouble)
        }
        val result = JsonObject().apply {
            addProperty("id", results.size + 1)
            addProperty("studentId", student["id"].asLong)
            addProperty("studentName", student["realname"].asString)
            addProperty("avatar", student["avatar"].asString)
            addProperty("testQuestionOneId", oneId)
            addProperty("paperId", passage["id"].asInt)
            addProperty("paperName", passage["title"].asString)
            addProperty("score", score)
            addProperty("totalScore", stored.sumOf { it["fraction"].asDouble })
        }
        results.add(result)
        ok(result["id"].asInt)
    }

    // The leaderboard of a passage (paperId; RankListActivity sends the classification as
    // testQuestionOneId): each student's best result, best first.
    fun ranking(r: StandInServer.Request): List<JsonObject> = results
        .filter { it["paperId"].asString == r.param("paperId") }
        .groupBy { it["studentId"].asLong }.values.map { mine -> mine.maxByOrNull { it["score"].asDouble }!! }
        .sortedByDescending { it["score"].asDouble }
        .mapIndexed { i, it -> it.deepCopy().apply { addProperty("sortId", i + 1) } }
    /** A leaderboard of a read passage, not a practice paper's. */
    fun reading(r: StandInServer.Request) = array("readPassages").any { it["id"].asString == r.param("paperId") }
    authedShared("GET", "exercise/testRecord/getTop") { r, _ ->
        if (reading(r)) ok(page(r, ranking(r)).let { it + ("page" to it["pageIndex"]!!) }) else null
    }
    authedShared("GET", "exercise/testRecord/getTopNum") { r, student ->
        if (!reading(r)) null else ranking(r).firstOrNull { it["studentId"].asLong == student["id"].asLong }?.let { ok(it) } ?: fail("暂无成绩")
    }

    authed("GET", "subject/comp/listen/list") { _, _ -> ok(array("listenGrades")) }
    authed("GET", "subject/comp/listen/grader") { r, _ ->
        ok(mapOf("records" to array("listenPapers").filter { it["graderId"].asString == r.param("graderId") }.map { audio(it, "audioPath") }))
    }
}

/** One second of a 440 Hz tone, as 16-bit mono WAV: what the passages' audio is served as. */
internal fun toneWav(): ByteArray {
    val rate = 16000
    val pcm = ByteBuffer.allocate(rate * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until rate) pcm.putShort((Math.sin(2 * Math.PI * 440 * i / rate) * 8000).toInt().toShort())
    val out = ByteArrayOutputStream()
    out.write(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + rate * 2)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(rate * 2).array())
    out.write(pcm.array())
    return out.toByteArray()
}
