// Stand-in server: the routes of VIP, orders, payment, downloads, push (issue 20).
package com.example.stubs

internal fun StandInServer.payRoutes() {
}
