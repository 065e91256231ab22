/*
 * Pairs each of five constants with the string held in value.
 */
package com.renlavo.app.utils

enum class Type(val value: String) {
    ACCOUNT_SETTING("accountSetting"),
    REFETCH("refetch"),
    ADHOC_HEARTBEAT("adHocHeartbeat"),
    DISABLE("disable"),
    MR_ACCESS("mrAccess");
}
