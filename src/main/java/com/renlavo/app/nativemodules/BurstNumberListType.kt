/*
 * Keeps the full ArrayList<PhoneNumber> type at runtime so Gson can deserialize lists.
 */
package com.renlavo.app.nativemodules

import com.google.gson.reflect.TypeToken
import com.renlavo.app.models.PhoneNumber

internal class BurstNumberListType : TypeToken<ArrayList<PhoneNumber>>()
