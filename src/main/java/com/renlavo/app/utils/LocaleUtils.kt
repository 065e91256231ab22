package com.renlavo.app.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

object LocaleUtils {
    /**
     * Returns a context whose resources answer in the given locale; the context passed in is left
     * as it was, and the locale also becomes the process default. Everything but the resources
     * goes to the application context, so system services, preferences and receivers registered
     * through the returned context are the application's own, whichever locale was set last.
     */
    fun setLocale(context: Context, locale: Locale): Context {
        // This changes the default for the whole process, so formatting that uses the default
        // locale follows as well.
        Locale.setDefault(locale)
        // A copy, so the configuration of the context passed in stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        val localizedResources = context.createConfigurationContext(configuration).resources
        return object : ContextWrapper(context.applicationContext ?: context) {
            override fun getResources(): Resources = localizedResources
        }
    }
}
