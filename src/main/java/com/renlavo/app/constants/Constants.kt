/*
 * Holds the app's shared constants: a request code for asking to become the default dialer, keys
 * and default thresholds for poor signal, event name strings, JSON labels for stored cell tower
 * and Wi-Fi data, and string names for call states and disconnect causes. Every member is an
 * immutable val of one object.
 */
package com.renlavo.app.constants

object Constants {
    // static codes
    val REQUEST_CODE_SET_DEFAULT_DIALER = 111

    val ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED = "ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED"
    val KEY_POOR_SIGNAL_LEVEL_THRESHOLD = "POOR_SIGNAL_LEVEL_THRESHOLD"
    /**
     * Default level threshold stored under the key above; the key string and this value are
     * separate constants, so each must be changed on its own.
     */
    val POOR_SIGNAL_LEVEL_THRESHOLD = 0
    val KEY_POOR_SIGNAL_DBM_THRESHOLD = "POOR_SIGNAL_DBM_THRESHOLD"
    /**
     * In dBm, so it is below zero and a more negative reading means a weaker signal.
     */
    val POOR_SIGNAL_DBM_THRESHOLD = -109

    // EVENTS
    val EVENT_SYSTEM_DIAL = "EVENT_SYSTEM_DIAL"
    val EVENT_PHONE_STATE_CHANGED = "EVENT_PHONE_STATE_CHANGED"

    /**
     * These event strings mix camelCase and upper-case styles; the string value is what gets
     * compared, so change it only together with every sender and listener.
     */
    val EVENT_ACCOUNT_SETTINGS_UPDATE = "settingsUpdated"
    val EVENT_UPDATE_REQUEST = "updateRequest"
    val EVENT_DISABLE = "disable"
    val EVENT_MR_ACCESS = "mrAccess"
    val EVENT_NOTIFICATION_OPENED = "EVENT_NOTIFICATION_OPENED"
    val EVENT_DYNAMIC_LINK = "dynamicLink"
    val EVENT_SET_CELL_TOWER_IN_DEBUG = "EVENT_SET_CELL_TOWER_IN_DEBUG"

    // Labels of the stored cell tower / Wi-Fi access point JSON (getCellTowerIDsAndWifiMacAddresses)
    val CELL_TOWER_STORED_LABEL = "cellTowers"
    /**
     * These labels are the JSON keys themselves, so renaming one stops stored data written under
     * the old key from matching.
     */
    val NETWORK_ACCESS_POINTS_STORED_LABEL = "wifiAccessPoints"
    val NETWORK_ACCESS_POINT_MAC_STORED_LABEL = "macAddress"
    val NETWORK_ACCESS_POINT_SIGNAL_STORED_LABEL = "signalStrength"

    // CALL STATES
    val STATE_NEW = "STATE_NEW"
    /**
     * Each call state and disconnect cause string equals its constant's name.
     */
    val STATE_DIALING = "STATE_DIALING"
    val STATE_RINGING = "STATE_RINGING"
    val STATE_HOLDING = "STATE_HOLDING"
    val STATE_ACTIVE = "STATE_ACTIVE"
    val STATE_DISCONNECTED = "STATE_DISCONNECTED"
    val STATE_SELECT_PHONE_ACCOUNT = "STATE_SELECT_PHONE_ACCOUNT"
    val STATE_CONNECTING = "STATE_CONNECTING"
    val STATE_DISCONNECTING = "STATE_DISCONNECTING"
    val STATE_PULLING_CALL = "STATE_PULLING_CALL"
    val STATE_UNKNOWN = "STATE_UNKNOWN"

    // disconnect cause
    val DISCONNECT_ANSWERED_ELSEWHERE = "DISCONNECT_ANSWERED_ELSEWHERE"
    val DISCONNECT_BUSY = "DISCONNECT_BUSY"
    val DISCONNECT_CALL_PULLED = "DISCONNECT_CALL_PULLED"
    val DISCONNECT_CANCELED = "DISCONNECT_CANCELED"
    val DISCONNECT_CONNECTION_MANAGER_NOT_SUPPORTED = "DISCONNECT_CONNECTION_MANAGER_NOT_SUPPORTED"
    val DISCONNECT_ERROR = "DISCONNECT_ERROR"
    val DISCONNECT_LOCAL = "DISCONNECT_LOCAL"
    val DISCONNECT_MISSED = "DISCONNECT_MISSED"
    val DISCONNECT_OTHER = "DISCONNECT_OTHER"
    val DISCONNECT_REJECTED = "DISCONNECT_REJECTED"
    val DISCONNECT_REMOTE = "DISCONNECT_REMOTE"
    val DISCONNECT_RESTRICTED = "DISCONNECT_RESTRICTED"
    val DISCONNECT_UNKNOWN = "DISCONNECT_UNKNOWN"
}
