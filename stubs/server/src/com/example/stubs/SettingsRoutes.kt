// Stand-in server: the routes of settings, cards, feedback, customer service, promotion.
package com.example.stubs

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

/** The student's speech engine choice (engineType 1..3, the first by default) as the settings read it. */
private fun StandInServer.engineOf(student: JsonObject): JsonObject =
    array("engines").first { it["engineType"].asInt == (student["engineType"]?.asInt ?: 1) }

/** A customer-service message: its text and the questions (with their answers) it offers. */
private fun StandInServer.serviceMessage(content: String, list: List<Any>) =
    mapOf("avatar" to baseUrl + "files/service-avatar.png", "content" to content, "list" to list)

/** A QR code of the text, as a PNG picture. */
internal fun qrPng(text: String): ByteArray {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
    val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

internal fun StandInServer.settingsRoutes() {
    authed("GET", "user/stStudentAccount/getEngine") { _, student -> ok(engineOf(student)) }
    authed("GET", "user/stStudentAccount/changeEngine") { r, student ->
        val engine = array("engines").firstOrNull { it["engineType"].asString == r.param("engine") } ?: return@authed fail("没有这个引擎")
        student.addProperty("engineType", engine["engineType"].asInt)
        StandInServer.Answer(200, "已切换为" + engine["engineTypeName"].asString, engine)
    }
    authed("POST", "user/stStudentAccount/changePassword") { r, student ->
        when {
            r.param("oldPassword") != student["password"].asString -> fail("旧密码错误")
            r.param("newPassword").isEmpty() -> fail("新密码不能为空")
            r.param("newPassword") != r.param("newPasswordAgain") -> fail("两次输入的新密码不一致")
            else -> StandInServer.Answer(200, "修改密码成功", null).also { student.addProperty("password", r.param("newPassword")) }
        }
    }
    authed("POST", "sso/student/logout") { r, _ -> endSession(r); StandInServer.Answer(200, "退出成功", null) }
    // the account is gone: its phone no longer logs in
    authed("POST", "sso/student/cancel") { r, student ->
        if (r.param("cancelReason").isBlank() || r.param("cancelStatement").isBlank()) return@authed fail("请填写注销原因和注销声明")
        students.remove(student)
        endSession(r)
        data.getAsJsonArray("cancellations").add(JsonObject().apply {
            addProperty("studentId", student["id"].asLong)
            addProperty("telephone", student["telephone"].asString)
            addProperty("cancelReason", r.param("cancelReason"))
            addProperty("cancelStatement", r.param("cancelStatement"))
            addProperty("createTime", now())
        })
        StandInServer.Answer(200, "账号已注销", null)
    }
    authed("GET", "user/coupon/list") { _, student ->
        ok(array("coupons").filter { it["userId"].asString == student["id"].asString && it["isDelete"].asInt == 0 })
    }
    authed("POST", "user/feedback/studentInsert") { r, student ->
        if (r.param("ideaContent").isBlank()) return@authed fail("反馈内容不能为空")
        data.getAsJsonArray("feedbacks").add(JsonObject().apply {
            addProperty("studentId", student["id"].asLong)
            addProperty("ideaContent", r.param("ideaContent"))
            addProperty("url", r.param("url"))
            addProperty("createTime", now())
        })
        StandInServer.Answer(200, "提交成功", null)
    }
    authed("GET", "user/msg/list") { r, _ ->
        ok(serviceMessage(data["serviceWelcome"].asString, array("serviceQuestions").filter { it["msgType"].asString == r.param("msgType") }))
    }
    // a question picked from the list, or typed: the stored question whose title holds it
    authed("GET", "user/msg/single") { r, _ ->
        val asked = r.param("msgTitle").trim().trimEnd('?', '？')
        val answer = array("serviceQuestions").firstOrNull { it["msgType"].asString == r.param("msgType") && asked.isNotEmpty() && it["msgTitle"].asString.contains(asked) }
            ?: mapOf("id" to "", "msgTitle" to r.param("msgTitle"), "msgContent" to data["serviceUnknown"].asString)
        ok(serviceMessage(r.param("msgTitle"), listOf(answer)))
    }
    // the poster: the student's profile, and a QR code of their invitation link
    authed("GET", "user/student/generalize") { _, student ->
        if (student["generalizeCode"] == null) {
            val link = data["share"].asJsonObject["url"].asString + "?inviter=" + student["id"].asLong
            student.addProperty("generalizeCode", storeFile(qrPng(link)))
        }
        ok(student.deepCopy().apply {
            remove("password")
            addProperty("generalizeName", data["generalizeName"].asString.format(student["realname"].asString))
            addProperty("engine", engineOf(student)["engine"].asInt)
            addProperty("classesNo", array("classes").firstOrNull { it["classesId"] == student["classesId"] }?.get("classesNo")?.asString ?: "")
        })
    }
}
