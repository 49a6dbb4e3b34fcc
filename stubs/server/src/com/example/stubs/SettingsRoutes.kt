// Stand-in server: the routes of settings, cards, feedback, customer service, promotion (issue 19).
package com.example.stubs

internal fun StandInServer.settingsRoutes() {
}
