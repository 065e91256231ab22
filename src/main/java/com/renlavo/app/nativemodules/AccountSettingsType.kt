/*
 * Gives Gson the AccountSettings type at runtime so that JSON can be deserialized into it.
 */
package com.renlavo.app.nativemodules

import com.google.gson.reflect.TypeToken
import com.renlavo.app.models.AccountSettings

internal class AccountSettingsType : TypeToken<AccountSettings>()
