package com.renlavo.app.models

import org.json.JSONObject

/**
 * Holds the towers and access points of the last debug scan (getCellTowerIDsAndWifiMacAddresses)
 * for the running process.
 */
class CellTowerState private constructor() {
    var isFirstTimeGrantLocationPermission: Boolean = false
    var lastestSavedCellTowers: JSONObject? = null

    companion object {
        /**
         * One instance per process; the private constructor allows no other.
         */
        val shared = CellTowerState()
    }
}
