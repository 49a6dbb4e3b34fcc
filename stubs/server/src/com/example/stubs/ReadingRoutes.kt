// Stand-in server: the routes of reading and listening (issue 16).
package com.example.stubs

internal fun StandInServer.readingRoutes() {
}
