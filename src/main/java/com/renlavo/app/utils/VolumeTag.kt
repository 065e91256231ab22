/*
 * Pairs each of three volume tags with its lowercase string.
 */
package com.renlavo.app.utils

enum class VolumeTag(val value: String) {
    LOW("low"),
    NORMAL("normal"),
    LOUD("loud"),
}
