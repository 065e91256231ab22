/*
 * Gives Gson the ServerErrorBody type at runtime for parsing error JSON.
 */
package com.renlavo.app.nativemodules

import com.google.gson.reflect.TypeToken
import com.renlavo.app.models.ServerErrorBody

internal class ServerErrorBodyType : TypeToken<ServerErrorBody>()
