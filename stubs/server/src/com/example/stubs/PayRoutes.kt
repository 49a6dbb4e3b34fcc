// Stand-in server: the routes of VIP, orders, payment, downloads, push.
// VIP suites come from seed-pay.json; a trial request is only recorded (it grants nothing), and
// the payment routes answer with a QR link for the student's own unpaid order, which stays unpaid.
package com.example.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StandInServer.payRoutes() {
    if (!data.has("trialRequests")) data.add("trialRequests", JsonArray())
    val trials = data.getAsJsonArray("trialRequests")
    fun order(r: StandInServer.Request, student: JsonObject) = data.getAsJsonArray("orders").map { it.asJsonObject }
        .firstOrNull { it.str("orderId") == r.param("orderId") && it.str("studentId") == student.str("id") }

    // The suites of a user type (useObject), trial ones (isTrial 1) or those for sale (0).
    authed("GET", "user/suite/item") { r, _ ->
        ok(mapOf("list" to array("vipSuites").filter { it.str("useObject") == r.param("useObject") && it.str("isTrial") == r.param("isTrial") }))
    }
    // A trial request for the trial suite `id`: recorded once per student, nothing is granted.
    authed("POST", "user/suite/trial/student") { r, student ->
        val suite = array("vipSuites").firstOrNull { it.str("id") == r.param("id") && it.str("isTrial") == "1" && it.str("useObject") == r.param("useObject") }
            ?: return@authed fail("没有这个试用套餐")
        if (trials.any { it.asJsonObject.str("userId") == student.str("id") }) return@authed fail("已申请过试用会员")
        val request = mapOf("id" to trials.size() + 1, "suiteId" to suite["id"].asInt, "suiteName" to suite.str("suiteName"),
            "suiteCycle" to suite["suiteCycle"].asInt, "isTrial" to 1, "status" to 0, "isOverdue" to student.str("isOverdue"),
            "userId" to student["id"].asLong, "userType" to r.param("useObject"), "startTime" to "", "endTime" to "", "version" to "1",
            "createTime" to null, "createUser" to null, "deleteTime" to null, "deleteUser" to null, "updateTime" to null, "updateUser" to null)
        trials.add(gson.toJsonTree(request))
        StandInServer.Answer(200, "试用申请已提交，等待开通", request)
    }
    // Payment QR links of the student's own unpaid order.
    authed("GET", "order/wxpay/pay/native") { r, student ->
        val o = order(r, student) ?: return@authed fail("没有这个订单")
        // The code_url has the form of a WeChat Pay Native link, but its pr value is the order's
        // id rather than a code issued by WeChat Pay's ordering API.
        if (o.str("payStatus") != "0") fail("订单已支付") else ok(mapOf("code_url" to "weixin://wxpay/bizpayurl?pr=${o.str("orderId")}"))
    }
    authed("GET", "order/alipay/native/pay") { r, student ->
        val o = order(r, student) ?: return@authed fail("没有这个订单")
        if (o.str("payStatus") != "0") fail("订单已支付") else ok("${baseUrl}order/alipay/qr?orderId=${o.str("orderId")}&amount=${o.str("amount")}")
    }
    // An order's state: 1001 unpaid, 1002 paid.
    authed("GET", "order/single") { r, student ->
        val o = order(r, student) ?: return@authed fail("没有这个订单")
        ok(mapOf("orderId" to o.str("orderId"), "amount" to o.str("amount"), "status" to if (o.str("payStatus") == "1") "1002" else "1001"))
    }
    // Downloads: an ordinary (type 1) competition paper's questions, which ManMachineActivity loads after
    // the microphone check and whose audio it downloads first:
    // the exam data's questions of the paper, their audio as full URLs on this server, as a real server sends.
    authed("GET", "exam/v2/paper/one") { r, _ ->
        val questions = array("examQuestions").filter { it.str("testPaperId") == r.param("testPaperId") }
        if (questions.isEmpty()) fail("没有这份试卷") else ok(questions.map { q -> q.deepCopy().apply {
            getAsJsonArray("threes").forEach { t -> t.asJsonObject.str("mp3Url").takeIf { it.isNotEmpty() && !it.startsWith("http") }?.let { t.asJsonObject.addProperty("mp3Url", baseUrl + it) } }
        } })
    }
}
