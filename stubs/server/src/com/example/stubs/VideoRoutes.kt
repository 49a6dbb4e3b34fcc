// Stand-in server: the routes of micro-lessons (issue 18).
package com.example.stubs

internal fun StandInServer.videoRoutes() {
}
