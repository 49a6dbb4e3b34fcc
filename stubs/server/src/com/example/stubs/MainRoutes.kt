// Stand-in server: the routes of the main screen, its tabs, search and scan (issue 11).
package com.example.stubs

internal fun StandInServer.mainRoutes() {
}
