// Stand-in server: the routes of textbook exercises (issue 13).
package com.example.stubs

internal fun StandInServer.practiceRoutes() {
}
