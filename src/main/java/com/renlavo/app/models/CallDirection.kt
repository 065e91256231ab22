/*
 * Two-value enum telling whether a call was outgoing or incoming.
 */
package com.renlavo.app.models

enum class CallDirection {
    DIRECTION_OUTGOING,
    DIRECTION_INCOMING,
}
