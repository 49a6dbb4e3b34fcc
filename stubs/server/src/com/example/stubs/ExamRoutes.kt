// Stand-in server: the routes of exams and competitions (issue 14).
package com.example.stubs

internal fun StandInServer.examRoutes() {
}
