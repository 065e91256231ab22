/*
 * Stores app state in one private SharedPreferences file, mostly as Gson JSON strings keyed by Key
 * enum names, with typed getters and setters on top. The generic set serializes any value, so
 * writing null stores the JSON text "null", and getObject reads that back as null. The token and
 * volume tag skip JSON and go through setString and getString instead. A missing key reads as an
 * empty string, which Gson turns into null, so list getters fall back to empty lists and
 * getHeartbeatFreq falls back to DEFAULT_HEART_BEAT. setGeneralSettings also ties the heartbeat
 * frequency to the location tracking service, and logout clears the per-user keys.
 */
package com.renlavo.app.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlavo.app.MainApplication
import com.renlavo.app.models.AccountSettings
import com.renlavo.app.models.GeneralSettings
import com.renlavo.app.models.NotificationExtra
import com.renlavo.app.models.TrackingData
import com.renlavo.app.models.UploadAccountLogRequestBody
import com.renlavo.app.services.LocationTrackingService
import java.lang.reflect.Type

object DataUtils {
    val KEY_SHARED_PREFERENCE = "com.renlavo.app.utils.sharedPreference"
    /**
     * Opened once, when the object is first used, so MainApplication.context must be set before
     * any DataUtils access.
     */
    private val sharedPreferences: SharedPreferences =
        MainApplication.context.getSharedPreferences(KEY_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun getSharedPreferences(): SharedPreferences = sharedPreferences

    enum class Key {
        KEY_TOKEN,
        ACCOUNT_SETTINGS,
        GENERAL_SETTINGS,
        HEARTBEAT,
        HEARTBEAT_FREQ_EXPIRY_TIME,
        VOLUME_TAG,
        SHOULD_ACCCOUNT_SETTINGS_FORCE_UPDATE,
        SOS_NUMBER_LIST,
        BURST_NUMBER_LIST,
        UNSUCCESS_HEARTBEAT_REQUEST_BODY_LIST,
        NOTIFICATION_EXTRA,
        LAST_ACTIVE_TIME
    }

    /**
     * T::class.java carries no type arguments, so for a generic T Gson sees only the raw class.
     */
    inline fun <reified T> getObject(key: String): T? {
        val gson = Gson()
        val jsonString = getSharedPreferences().getString(key, "") ?: ""
        return gson.fromJson(jsonString, T::class.java)
    }

    /**
     * getString can return "" for a missing key; Gson then returns null, which reads as an empty
     * list.
     */
    inline fun <reified T> getList(key: String): ArrayList<T> {
        val gson = Gson()
        val jsonString = getString(key) ?: ""
        val type: Type = object : TypeToken<ArrayList<T>>() {}.type
        return gson.fromJson<ArrayList<T>?>(jsonString, type) ?: ArrayList()
    }

    fun <T> set(key: String, value: T) {
        val gson = Gson()
        val jsonString = gson.toJson(value)
        sharedPreferences.edit().putString(key, jsonString).apply()
    }

    /**
     * Per SharedPreferences.Editor, a null value removes the key.
     */
    fun setString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * Returns an empty string, not null, for a missing key.
     */
    fun getString(key: String): String? = sharedPreferences.getString(key, "")
    fun getToken(): String {
        return getString(Key.KEY_TOKEN.name) ?: ""
    }

    fun setToken(value: String?) {
        setString(Key.KEY_TOKEN.name, value)
    }

    fun setAccountSettings(value: AccountSettings?) {
        set(Key.ACCOUNT_SETTINGS.name, value)
    }
    fun getAccountSettings(): AccountSettings? {
        return getObject(Key.ACCOUNT_SETTINGS.name)
    }

    fun setGeneralSettings(value: GeneralSettings?) {
        set(Key.GENERAL_SETTINGS.name, value)
        // While a heartbeat expiry time is stored, the current frequency is kept; otherwise it
        // follows the settings' default, or DEFAULT_HEART_BEAT when value is null.
        if (getHeartbeatFreqExpiryTime() == null) {
            val oldHeartbeatFreq = getHeartbeatFreq()
            if (value != null) {
                setHeartbeatFreq(value.defaultHeartbeatFrequency)
            } else {
                setHeartbeatFreq(DEFAULT_HEART_BEAT)
            }
            val newHeartbeatFreq = getHeartbeatFreq()
            // Only a real change restarts tracking. For example, a stored 1800 and a new default
            // of 600 stop the service, and 1000 ms later on the main thread it starts again if the
            // account is a user. Equal values leave the service running.
            if (oldHeartbeatFreq != newHeartbeatFreq) {
                LocationTrackingService.stop(MainApplication.context)
                Handler(Looper.getMainLooper()).postDelayed({
                    if (getAccountSettings()?.isUser == true) {
                        LocationTrackingService.start(MainApplication.context)
                    }
                }, 1000)
            }
        }
    }

    fun getGeneralSettings(): GeneralSettings? {
        return getObject(Key.GENERAL_SETTINGS.name)
    }

    fun getHeartbeatFreq(): Int {
        // A missing key gives null here, which falls back to 1800.
        return getObject<Int?>(Key.HEARTBEAT.name) ?: DEFAULT_HEART_BEAT
    }

    fun setHeartbeatFreq(value: Int) {
        set(Key.HEARTBEAT.name, value)
    }

    fun getHeartbeatFreqExpiryTime(): Double? {
        return getObject(Key.HEARTBEAT_FREQ_EXPIRY_TIME.name)
    }

    fun setHeartbeatFreqExpiryTime(value: Double?) {
        set(Key.HEARTBEAT_FREQ_EXPIRY_TIME.name, value)
    }

    fun getVolumeTag(): String {
        return getString(Key.VOLUME_TAG.name) ?: DEFAULT_VOLUME_TAG
    }

    fun setVolumeTag(value: String) {
        setString(Key.VOLUME_TAG.name, value)
    }

    fun getVolume(): Double {
        // Maps the tag to a level: LOW gives 0.33, NORMAL gives 0.66, and any other text,
        // including LOUD and the empty string of a missing key, gives 1.0.
        return when (getVolumeTag()) {
            VolumeTag.LOW.value -> 0.33
            VolumeTag.NORMAL.value -> 0.66
            else -> 1.0
        }
    }

    fun getSettingsToForceUpdate(): ArrayList<String> {
        return getObject<ArrayList<String>>(Key.SHOULD_ACCCOUNT_SETTINGS_FORCE_UPDATE.name) ?: ArrayList()
    }

    fun setSettingsToForceUpdate(value: ArrayList<String>) {
        set(Key.SHOULD_ACCCOUNT_SETTINGS_FORCE_UPDATE.name, value)
    }

    fun getSosNumberList(): ArrayList<String> {
        return getObject<ArrayList<String>>(Key.SOS_NUMBER_LIST.name) ?: ArrayList()
    }

    fun setSosNumberList(value: ArrayList<String>) {
        set(Key.SOS_NUMBER_LIST.name, value)
    }

    fun getBurstNumberList(): ArrayList<String> {
        return getObject<ArrayList<String>>(Key.BURST_NUMBER_LIST.name) ?: ArrayList()
    }

    fun setBurstNumberList(value: ArrayList<String>) {
        set(Key.BURST_NUMBER_LIST.name, value)
    }
    fun getUnsuccessHeartbeatRequestBodyList(): ArrayList<UploadAccountLogRequestBody<TrackingData>> {
        val gson = Gson()
        val listString = getString(Key.UNSUCCESS_HEARTBEAT_REQUEST_BODY_LIST.name) ?: ""
        // The explicit TypeToken keeps the nested generic element type, so Gson builds
        // UploadAccountLogRequestBody<TrackingData> items.
        val type: Type = object : TypeToken<ArrayList<UploadAccountLogRequestBody<TrackingData>>>() {}.type
        return gson.fromJson<ArrayList<UploadAccountLogRequestBody<TrackingData>>?>(listString, type) ?: ArrayList()
    }

    fun setUnsuccessHeartbeatRequestBodyList(value: ArrayList<UploadAccountLogRequestBody<TrackingData>>) {
        set(Key.UNSUCCESS_HEARTBEAT_REQUEST_BODY_LIST.name, value)
    }

    /**
     * 30 * 60 = 1800; this is also the fallback in getHeartbeatFreq and
     * getDefaultheartbeatFrequency.
     */
    val DEFAULT_HEART_BEAT: Int = 30 * 60
    val DEFAULT_VOLUME_TAG: String = VolumeTag.LOUD.value

    fun getDefaultheartbeatFrequency(): Int {
        return getGeneralSettings()?.defaultHeartbeatFrequency ?: DEFAULT_HEART_BEAT
    }

    /**
     * Reset the user's data when user logout
     */
    fun logout() {
        // Clears per-user keys only; general settings, heartbeat expiry time and notification
        // extra stay stored.
        setToken(null)
        setAccountSettings(null)
        setHeartbeatFreq(DEFAULT_HEART_BEAT)
        setVolumeTag(DEFAULT_VOLUME_TAG)
        setSettingsToForceUpdate(ArrayList())
        setSosNumberList(ArrayList())
        setBurstNumberList(ArrayList())
        setUnsuccessHeartbeatRequestBodyList(ArrayList())
        setLastActivteTime(null)
    }

    fun setLastActivteTime(value: Long?) {
        set(Key.LAST_ACTIVE_TIME.name, value)
    }

    fun getLastActivteTime(): Long? {
        return getObject(Key.LAST_ACTIVE_TIME.name)
    }

    fun setNotificationExtra(value: NotificationExtra?){
        set(Key.NOTIFICATION_EXTRA.name, value)
    }

    fun getNotificationExtra(): NotificationExtra? {
        return getObject(Key.NOTIFICATION_EXTRA.name)
    }
}
