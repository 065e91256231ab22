/*
 * Gives Gson the GeneralSettings type at runtime for JSON deserialization.
 */
package com.renlavo.app.nativemodules

import com.google.gson.reflect.TypeToken
import com.renlavo.app.models.GeneralSettings

internal class GeneralSettingsType : TypeToken<GeneralSettings>()
