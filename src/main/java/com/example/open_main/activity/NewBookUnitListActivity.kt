package com.example.open_main.activity

/**
 * The units of a textbook: the book lists open the normal unit list for every book that is not a
 * man-machine one (those open NewBookUnitListForManMachineActivity).
 */
typealias NewBookUnitListActivity = BookUnitListActivity
