// Stand-in server: the routes of classes and messages (issue 17).
package com.example.stubs

internal fun StandInServer.classRoutes() {
}
