/*
 * Checks two location screens under Robolectric. The module's map action must start MapsActivity,
 * whose layout holds a SupportMapFragment. LocationDemoActivity must start and stop the tracking
 * service from its buttons, and it must turn a fix delivered through the shadow LocationManager
 * into a toast before finishing.
 */
package com.renlavo.app.location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.renlavo.app.AppTest
import com.renlavo.app.R
import com.renlavo.app.activities.LocationDemoActivity
import com.renlavo.app.activities.MapsActivity
import com.renlavo.app.services.LocationTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LocationScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun showGoogleMapDemoActivityOpensTheMapScreen() {
        AppTest.module().showGoogleMapDemoActivity()
        // Pops the intent the module started, and then builds MapsActivity from that same intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MapsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MapsActivity::class.java, intent).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
    }

    @Test
    fun locationDemoActivityStartsAndEndsTrackingAndShowsTheLocationManagerFix() {
        // Stored data is cleared first, so state saved by an earlier test cannot change the
        // screen.
        AppTest.clearData()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = LocationDemoActivity.getIntentToLocationDemoActivity(false)
        val activity = Robolectric.buildActivity(LocationDemoActivity::class.java, intent).setup().get()
        fun view(id: Int) = activity.findViewById<TextView>(id)!!
        // The source label must name the location manager, so the fix below is expected to come
        // through LocationManager.
        val source = view(R.id.locationSourceTextView).text.toString()
        assertTrue(source, source.contains("Location manager"))

        // Each click is checked against the next started or stopped service intent, which
        // Robolectric queues per application.
        view(R.id.startServiceButton).performClick()
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        view(R.id.endServiceButton).performClick()
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.3; longitude = 114.2 }
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager.
        // The idle then runs the posted main-looper work that shows the toast and finishes the
        // activity.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        // The toast text is passed as the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("LocationManager: Location[gps 22.3"))
        assertTrue(activity.isFinishing)
    }
}
