// Stand-in for the app's server, which can't be had: a small HTTP server on this machine that
// answers the paths of the app's request interfaces in the app's envelope ({code, msg, data},
// 200 for success), from the data set in stubs/server/seed.json and from what earlier requests
// stored. SMS codes are kept, not sent: tests and the start command read them with smsCode().
// Orders stay unpaid and no VIP membership or trial is granted.
package com.example.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.random.Random

/** A field of a stored object as text; missing or null is empty. */
internal fun JsonObject.str(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

class StandInServer(seed: File = File("stubs/server/seed.json")) {
    /** One request: its parameters (query, form and multipart text), files, JSON body and student. */
    class Request(val params: Map<String, String>, val files: Map<String, ByteArray>, val student: JsonObject?, val body: String = "",
                  val token: String? = null) {
        fun param(name: String) = params[name] ?: ""
    }

    /**
     * The app's envelope; an answer that is a file (a PDF, say) goes out as its bytes instead. A
     * dataMap, where an answer has one (a book's whole price beside its units), goes beside data.
     */
    class Answer(val code: Int, val msg: String, val data: Any?, @Transient val file: Pair<String, ByteArray>? = null,
                 @Transient val dataMap: Any? = null)

    internal val gson = GsonBuilder().serializeNulls().create()
    /** The data set: seed.json, and beside it one seed-<area>.json for each area's routes. */
    internal val data = JsonParser.parseString(seed.readText()).asJsonObject.also { all ->
        seed.absoluteFile.parentFile.listFiles { f -> f.name.startsWith("seed-") && f.name.endsWith(".json") }!!.sorted().forEach { f ->
            JsonParser.parseString(f.readText()).asJsonObject.entrySet().forEach { (key, value) -> all.add(key, value) }
        }
    }
    internal val students = data.getAsJsonArray("students").map { it.asJsonObject }.toMutableList()
    private val tokens = HashMap<String, JsonObject>()
    private val smsCodes = HashMap<String, String>()
    private val files = HashMap<String, ByteArray>()
    private val routes = HashMap<String, (Request) -> Answer>()
    private val rawRoutes = HashMap<String, Pair<Map<String, String>, (Request) -> Pair<Int, String>>>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String
        get() = "http://127.0.0.1:${http.address.port}/"

    init {
        loginRoutes()
        mainRoutes()
        homeworkRoutes()
        practiceRoutes()
        examRoutes()
        wordRoutes()
        readingRoutes()
        classRoutes()
        videoRoutes()
        settingsRoutes()
        payRoutes()
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)

    /** The last SMS code "sent" to a phone. */
    fun smsCode(phone: String): String? = synchronized(this) { smsCodes[phone] }

    /** A test's own call, and the only way to membership: the student is a VIP member (code 1002) until the date. */
    fun grantVip(phone: String, until: String = "2099-12-31") = synchronized(this) {
        student(phone)!!.run { addProperty("isOverdue", "1002"); addProperty("suiteEndTime", until) }
    }

    internal fun ok(data: Any? = null, dataMap: Any? = null) = Answer(200, "成功", data, dataMap = dataMap)

    internal fun fail(msg: String, code: Int = 500) = Answer(code, msg, null)

    /** One path's handler; a path has one handler only. */
    internal fun route(method: String, path: String, handler: (Request) -> Answer) {
        check(routes.put("$method $path", handler) == null) { "two handlers for $method $path" }
    }

    /** A route for logged-in students only: others get the token-expired answer (code 401). */
    internal fun authed(method: String, path: String, handler: (Request, JsonObject) -> Answer) =
        route(method, path) { request -> request.student?.let { handler(request, it) } ?: fail("登录已过期，请重新登录", 401) }

    /**
     * A path two areas answer (the app sends practice papers and read passages to the same
     * paths): this handler answers what is its own and gives null for the rest, which goes to the
     * path's handler registered before it.
     */
    internal fun authedShared(method: String, path: String, handler: (Request, JsonObject) -> Answer?) {
        val before = routes.getValue("$method $path")
        routes["$method $path"] = { request -> request.student?.let { handler(request, it) } ?: before(request) }
    }

    /** A path of another service's protocol, answered outside the envelope: its status and JSON, with the service's headers. */
    internal fun rawRoute(path: String, headers: Map<String, String>, handler: (Request) -> Pair<Int, String>) {
        rawRoutes[path] = headers to handler
    }

    /** A file as a route's answer: its content type and bytes. */
    internal fun fileAnswer(type: String, bytes: ByteArray) = Answer(200, "成功", null, type to bytes)

    /** A file stored on this server (an upload), by the name in its URL. */
    internal fun storedFile(name: String): ByteArray? = files[name]

    /** Logging out or cancelling the account: the request's token no longer logs anyone in. */
    internal fun endSession(request: Request) = tokens.remove(request.token)

    internal fun array(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun student(phone: String) = students.firstOrNull { it["telephone"].asString == phone }

    private fun sendCode(phone: String): Answer {
        smsCodes[phone] = "%06d".format(Random.nextInt(1_000_000))
        return ok(mapOf("telephone" to phone, "sendId" to UUID.randomUUID().toString(), "successCount" to 1))
    }

    /** A code holds until the next one is sent to the same phone. */
    private fun codeMatches(phone: String, code: String) = code.isNotEmpty() && smsCodes[phone] == code

    private fun loginAnswer(student: JsonObject): Answer {
        val token = UUID.randomUUID().toString()
        tokens[token] = student
        val dto = mapOf("id" to student["id"], "realname" to student["realname"], "isOverdue" to student["isOverdue"],
            "avatar" to student["avatar"], "suiteEndTime" to student["suiteEndTime"], "isImprove" to student["isImprove"])
        return ok(mapOf("token" to token, "studentDTO" to dto))
    }

    /** Applies a profile form (complete profile, edit personal info) to a student. */
    private fun updateProfile(student: JsonObject, request: Request) {
        val p = request.params
        p["name"]?.let { student.addProperty("realname", it) }
        p["idNumber"]?.let { student.addProperty("studentLd", it) }
        p["parentPhoneNumber"]?.let { student.addProperty("parentTel", it) }
        p["teacherName"]?.let { student.addProperty("teacherName", it) }
        p["teacherPhoneNumber"]?.let { student.addProperty("teacherTel", it) }
        p["areaId"]?.toIntOrNull()?.let { areaId ->
            for (province in array("areas")) for (city in province.getAsJsonArray("cities").map { it.asJsonObject })
                city.getAsJsonArray("areas").map { it.asJsonObject }.firstOrNull { it["id"].asInt == areaId }?.let { area ->
                    student.addProperty("regionProvinceCode", province["id"].asInt)
                    student.addProperty("regionProvinceName", province["name"].asString)
                    student.addProperty("regionCityCode", city["id"].asInt)
                    student.addProperty("regionCityName", city["name"].asString)
                    student.addProperty("regionDistrictId", areaId)
                    student.addProperty("regionDistrictName", area["name"].asString)
                }
        }
        p["schoolId"]?.toIntOrNull()?.let { id -> array("schools").firstOrNull { it["id"].asInt == id }?.let {
            student.addProperty("schoolId", id)
            student.addProperty("schoolName", it["schoolName"].asString)
        } }
        p["gradeId"]?.toIntOrNull()?.let { id -> array("grades").firstOrNull { it["gradeId"].asInt == id }?.let {
            student.addProperty("gradeId", id)
            student.addProperty("gradeName", it["gradeName"].asString)
        } }
        (p["classesId"] ?: p["classesId2"])?.toLongOrNull()?.let { id -> array("classes").firstOrNull { it["classesId"].asLong == id }?.let {
            student.addProperty("classesId", id)
            student.addProperty("classesName", it["classesName"].asString)
        } }
        request.files.values.firstOrNull()?.let { student.addProperty("avatar", storeFile(it)) }
    }

    internal fun storeFile(bytes: ByteArray): String {
        val name = UUID.randomUUID().toString()
        files[name] = bytes
        return baseUrl + "files/" + name
    }

    private fun loginRoutes() {
        route("GET", "common/content/queryPage") { r -> ok(mapOf("list" to array("texts").filter { it["title"].asString == r.param("title") })) }
        route("GET", "sso/student/sms") { r -> if (student(r.param("telephone")) == null) fail("该手机号未注册") else sendCode(r.param("telephone")) }
        route("POST", "sso/student/accountLogin") { r ->
            student(r.param("telephone"))?.takeIf { it["password"].asString == r.param("password") }?.let { loginAnswer(it) }
                ?: fail("账号或密码错误")
        }
        route("POST", "sso/student/mobileLogin") { r ->
            val student = student(r.param("telephone"))
            when {
                student == null -> fail("该手机号未注册")
                !codeMatches(r.param("telephone"), r.param("verificationCode")) -> fail("验证码错误")
                else -> loginAnswer(student)
            }
        }
        route("GET", "sso/student/phone/isExists") { r -> if (student(r.param("telephone")) != null) fail("该手机号已注册") else sendCode(r.param("telephone")) }
        route("POST", "sso/student/register") { r ->
            val phone = r.param("telephone")
            when {
                student(phone) != null -> fail("该手机号已注册")
                !codeMatches(phone, r.param("verificationCode")) -> fail("验证码错误")
                else -> {
                    val student = students.first().deepCopy()
                    student.entrySet().forEach { (key, value) ->
                        if (value.isJsonPrimitive) student.add(key, if (value.asJsonPrimitive.isNumber) JsonParser.parseString("0") else JsonParser.parseString("\"\""))
                    }
                    student.addProperty("id", students.maxOf { it["id"].asLong } + 1)
                    student.addProperty("telephone", phone)
                    student.addProperty("password", r.param("password"))
                    student.addProperty("isOverdue", "1001")
                    students.add(student)
                    loginAnswer(student)
                }
            }
        }
        route("GET", "user/stStudentAccount/findPasswordSendSms") { r -> if (student(r.param("mobile")) == null) fail("该手机号未注册") else sendCode(r.param("mobile")) }
        route("POST", "user/stStudentAccount/findPasswordCheckAndChange") { r ->
            val student = student(r.param("mobile"))
            when {
                student == null -> fail("该手机号未注册")
                !codeMatches(r.param("mobile"), r.param("smsCode")) -> fail("验证码错误")
                else -> ok().also { student.addProperty("password", r.param("password")) }
            }
        }
        route("GET", "common/area/findAllList") { ok(array("areas")) }
        route("GET", "common/school/findSchoolByAreaId") { r -> ok(array("schools").filter { it["area"].asString == r.param("areaId") }) }
        route("GET", "common/grade/findAllGrade") { ok(array("grades").map { it.deepCopy().apply { addProperty("status", true) } }) }
        route("GET", "common/classes/findAllClasses") { ok(array("classes")) }
        authed("GET", "sso/student/refresh/token") { _, student -> loginAnswer(student) }
        authed("GET", "user/stStudentAccount/findAccount") { _, student ->
            ok(student.deepCopy().apply {
                remove("password")
                // the class as the login package reads it
                if (get("classesId").asLong != 0L) {
                    addProperty("classesId2", get("classesId").asString)
                    addProperty("classesName2", get("classesName").asString)
                }
            })
        }
        authed("GET", "user/student/staff") { _, _ -> ok(data["staff"].asJsonObject.deepCopy().apply { addProperty("imgUrl", baseUrl + "files/" + get("imgUrl").asString) }) }
        authed("POST", "user/stStudentAccount/improveAccount") { r, student ->
            updateProfile(student, r)
            student.addProperty("isImprove", 1)
            ok("")
        }
        authed("POST", "user/stStudentAccount/changeAccount") { r, student -> ok("").also { updateProfile(student, r) } }
        authed("POST", "exam/file/upload") { r, _ -> r.files.values.firstOrNull()?.let { ok(storeFile(it)) } ?: fail("没有文件") }
        authed("GET", "user/stStudentAccount/sendCheckOldMobileSms") { _, student -> sendCode(student["telephone"].asString) }
        authed("GET", "user/stStudentAccount/checkOldMobileSms") { r, student ->
            if (codeMatches(student["telephone"].asString, r.param("smsCode"))) ok() else fail("验证码错误")
        }
        authed("GET", "user/stStudentAccount/sendCheckNewMobileSms") { r, _ -> if (student(r.param("newMobile")) != null) fail("该手机号已注册") else sendCode(r.param("newMobile")) }
        authed("GET", "user/stStudentAccount/checkNewMobileSmsAndChange") { r, student ->
            if (codeMatches(r.param("newMobile"), r.param("smsCode"))) ok().also { student.addProperty("telephone", r.param("newMobile")) } else fail("验证码错误")
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val body = exchange.requestBody.readBytes()
        if (path.startsWith("files/")) {
            // a file not stored here is what its name says: a paper a one-page PDF naming it, audio a
            // short tone, the update package an archive naming it, anything else (a picture, say) one grey pixel
            val name = path.removePrefix("files/")
            return reply(exchange, 200, files[name] ?: when (name.substringAfterLast('.').lowercase()) {
                "pdf" -> pdfOf(listOf(name))
                "mp3", "wav" -> toneWav()
                "apk" -> java.io.ByteArrayOutputStream().also { out ->
                    java.util.zip.ZipOutputStream(out).use { it.putNextEntry(java.util.zip.ZipEntry(name)); it.write(name.toByteArray()) }
                }.toByteArray()
                else -> PLACEHOLDER_PNG
            }, "application/octet-stream")
        }
        val params = HashMap<String, String>()
        val uploads = HashMap<String, ByteArray>()
        exchange.requestURI.rawQuery?.let { params.putAll(decodeForm(it)) }
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            type.startsWith("application/x-www-form-urlencoded") -> params.putAll(decodeForm(String(body)))
            type.startsWith("multipart/") -> readMultipart(body, type.substringAfter("boundary="), params, uploads)
        }
        rawRoutes[path.trimEnd('/')]?.let { (headers, raw) ->
            val (status, json) = raw(Request(params, uploads, null))
            headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
            return reply(exchange, status, json.toByteArray())
        }
        // a path parameter, as in sso/student/sms/{telephone}
        var key = "${exchange.requestMethod} $path"
        if (key !in routes && "${exchange.requestMethod} ${path.substringBeforeLast('/')}" in routes) {
            params["telephone"] = path.substringAfterLast('/')
            key = "${exchange.requestMethod} ${path.substringBeforeLast('/')}"
        }
        val handler = routes[key] ?: return reply(exchange, 404, gson.toJson(fail("没有这个接口: $key", 404)).toByteArray())
        val token = exchange.requestHeaders.getFirst("token")
        val student = token?.let { tokens[it] }
        val json = if (type.startsWith("application/json")) String(body, Charsets.UTF_8) else ""
        val answer = handler(Request(params, uploads, student, json, token))
        answer.file?.let { (fileType, bytes) -> return reply(exchange, 200, bytes, fileType) }
        reply(exchange, 200, gson.toJson(gson.toJsonTree(answer).asJsonObject.apply { answer.dataMap?.let { add("dataMap", gson.toJsonTree(it)) } }).toByteArray())
    }

    private fun reply(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String = "application/json; charset=utf-8") {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decodeForm(form: String): Map<String, String> = form.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun readMultipart(body: ByteArray, boundary: String, params: MutableMap<String, String>, uploads: MutableMap<String, ByteArray>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1).dropLast(1)) {
            val headers = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            if ("filename=" in headers) uploads[name] = content.toByteArray(Charsets.ISO_8859_1)
            else params[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }

    companion object {
        /** What a stored picture is served as until one is uploaded: one grey pixel. */
        private val PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaGj4DwAFhgKAVg6TqAAAAABJRU5ErkJggg==")
    }
}
