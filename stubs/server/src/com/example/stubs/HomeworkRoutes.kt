// Stand-in server: the routes of class homework (issue 12).
package com.example.stubs

internal fun StandInServer.homeworkRoutes() {
}
