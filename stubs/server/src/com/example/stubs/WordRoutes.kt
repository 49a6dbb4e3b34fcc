// Stand-in server: the routes of the wrong-question book and word study (issue 15).
package com.example.stubs

internal fun StandInServer.wordRoutes() {
}
