/*
 * Server error with a numeric code and a bilingual message, which can be converted into a React
 * Native bridge map.
 */
package com.renlavo.app.models

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.annotations.SerializedName

data class ServerErrorBody(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: MultilingualText
)
{
    /**
     * Builds a nested map for the bridge: the code, plus a message map holding the en and zhHant
     * strings.
     */
    fun toWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putInt("code", this.code)
        val messageMap = Arguments.createMap()
        messageMap.putString("en", this.message.en)
        messageMap.putString("zhHant", this.message.zhHant)
        map.putMap("message", messageMap)
        return map
    }
}
