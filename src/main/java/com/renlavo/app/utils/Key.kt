/*
 * Holds the key strings that account-setting push notifications are matched against.
 */
package com.renlavo.app.utils

enum class Key(val value: String) {
  HEARTBEAT_FREQUENCY("heartbeatFrequency"),
  VOLUME("volume")
}
