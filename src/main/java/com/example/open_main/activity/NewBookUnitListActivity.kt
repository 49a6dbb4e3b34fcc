package com.example.open_main.activity

/** The units of a textbook: the book lists open the same screen as the man-machine entry. */
typealias NewBookUnitListActivity = NewBookUnitListForManMachineActivity
