/*
 * Draws live location fixes from two sources on one Google map so they can be compared:
 * LocationManager updates through LocationUtils in red, and fused provider updates in green. No
 * updates are requested until onMapReady stores the map, because addPoint draws on mMap. That
 * callback then starts both listeners, each behind its own fine-location permission request. Every
 * fix goes through addPoint, which replaces that source's previous marker and accuracy circle and
 * rewrites its text line. The marker the user last tapped is remembered so that its source keeps
 * showing an info window as new fixes arrive, and onDestroy removes the fused updates.
 */
package com.renlavo.app.activities

import android.Manifest
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.renlavo.app.R
import com.renlavo.app.databinding.ActivityMapsBinding
import com.renlavo.app.extension.goToSettings
import com.renlavo.app.extension.printLog
import com.renlavo.app.extension.toLatLng
import com.renlavo.app.utils.LocationUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer

class MapsActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private var binding: ActivityMapsBinding? = null

    /**
     * Set only in onMapReady; addPoint and both permission callbacks depend on it being assigned
     * first.
     */
    private lateinit var mMap: GoogleMap

    /**
     * Latest marker and circle per source, null until that source's first fix; addPoint reads
     * these nulls to decide whether to zoom the camera.
     */
    private var locationManagerMarker:Marker? = null
    private var fusedLocationProviderClientMarker:Marker? = null

    private var locationManagerCircle:Circle? = null
    private var fusedLocationProviderClientCircle:Circle? = null

    /**
     * The marker the user last tapped, set by the click listener; addPoint matches it by title so
     * a tap still counts after that source's marker is replaced.
     */
    private var currentlyShownMarker:Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_maps)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

    }

    /**
     * Fused location updates are removed with the screen; LocationUtils removes the
     * LocationManager's.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The callback is assigned only once permission is granted on the fused path; without this
        // check, closing the screen earlier would throw an uninitialised-property error.
        if (::locationCallback.isInitialized) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Both listeners start here rather than in onCreate, so mMap is already set before any fix
        // reaches addPoint.
        addLocationChangeListenerByLocationManager()
        addLocationChangeListenerByFusedLocationProviderClient()

        // Only the two source markers are tracked; returning false keeps the map's default click
        // behaviour, which centres the marker and opens its info window.
        mMap.setOnMarkerClickListener {
            if (it == locationManagerMarker || it == fusedLocationProviderClientMarker ) {
                currentlyShownMarker = it
            }
            false
        }
    }

    fun addPoint(location:Location, isLocationManager:Boolean) {
        val circleColor: Int
        val providerName:String

        if (isLocationManager) {
            // The source's old marker and circle are removed before new ones are added, so each
            // source shows at most one of each.
            locationManagerMarker?.remove()
            locationManagerCircle?.remove()
            binding?.managerTv?.apply {
                // Coordinates are shown to six decimals and accuracy to two, e.g. (48.858400,
                // 2.294500 - 12.50).
                text = "Red Zone: Location retrieved by LocationManager " +
                        "(${String.format("%.6f", location.latitude)}, ${
                            String.format(
                                "%.6f",
                                location.longitude
                            )
                        } - ${String.format("%.2f", location.accuracy)})"
            }
            // ARGB colour with alpha 0x40, a translucent red; the green below uses the same alpha.
            circleColor = 0x40FF0000
            providerName = "Location Manager"
        } else {
            fusedLocationProviderClientMarker?.remove()
            fusedLocationProviderClientCircle?.remove()
            binding?.fusedLocationTv?.apply {
                text = "Green Zone: Location retrieved by Fused Location Provider Client " +
                        "(${String.format("%.6f", location.latitude)}, ${
                            String.format(
                                "%.6f",
                                location.longitude
                            )
                        } - ${String.format("%.2f", location.accuracy)})"
            }
            circleColor = 0x4000FF00
            providerName = "Fused Location Provider Client"
        }

        // Read before this fix is stored, so the camera jumps to zoom 18 while either source still
        // lacks its first point; once both have a marker, the camera is left alone.
        val notUsedYetManager = (locationManagerMarker == null)
        val notUsedYetFpc = (fusedLocationProviderClientMarker == null)

        val zoomToPoint = notUsedYetManager || notUsedYetFpc
        if (zoomToPoint) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 18f))
        }


        // The accuracy in metres is used both as the snippet text and as the circle radius, so the
        // circle marks the uncertainty zone.
        val radius = location.accuracy
        val markerOptions = MarkerOptions()
            .position(location.toLatLng()) // Your LatLng position
            .title(providerName) // Marker title
            .snippet("Radius: ${radius}m") // Marker snippet

        val marker = mMap.addMarker(markerOptions)

        val noMarkerShown = (currentlyShownMarker == null)
        // Titles are the fixed provider names, so after a tap this still matches the tapped source
        // even though its marker object has since been replaced.
        val locationManagerMarkerShown = currentlyShownMarker?.title == locationManagerMarker?.title
        val fusedMarkerShown =  currentlyShownMarker?.title == fusedLocationProviderClientMarker?.title

        // Before any tap, every new marker opens its info window; after a tap, only new markers
        // from the tapped source do, so the open window follows that source.
        if (noMarkerShown) {
            marker?.showInfoWindow()
        }
        else if (isLocationManager && locationManagerMarkerShown) {
            marker?.showInfoWindow()
        }
        else if (!isLocationManager && fusedMarkerShown) {
            marker?.showInfoWindow()
        }

        // The stroke is transparent, so only the fill shows the accuracy zone.
        val circle = mMap.addCircle(
            CircleOptions()
                .center(location.toLatLng())
                .radius(radius.toDouble())
                .fillColor(circleColor)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(2f)
        )

        // Stored last, because the zoom and info-window checks above must read the previous
        // markers first.
        if (isLocationManager) {
            locationManagerMarker = marker
            locationManagerCircle = circle
        }
        else {
            fusedLocationProviderClientMarker = marker
            fusedLocationProviderClientCircle = circle
        }
    }

    fun addLocationChangeListenerByLocationManager() {
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(isAccepted: Boolean) {
                    if (isAccepted) {
                        // The my-location layer needs the permission, so it is enabled once granted.
                        mMap.isMyLocationEnabled = true
                        // Each LocationManager fix is drawn as the red point.
                        LocationUtils.getLocationUpdatesByLocationManager(this@MapsActivity) {
                            addPoint(it, true)
                        }
                    } else {
                        // A denial sends the user to settings for this source only; the fused
                        // listener asks for permission separately.
                        goToSettings(this@MapsActivity)
                    }
                }
            })
    }

    fun addLocationChangeListenerByFusedLocationProviderClient() {

        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(isAccepted: Boolean) {
                    if (isAccepted) {

                        // High accuracy with an interval and maximum wait of 0 asks for updates as
                        // fast as the provider can give them, without batching.
                        val locationRequest = LocationRequest()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setInterval(0)
                            .setMaxWaitTime(0)

                        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this@MapsActivity)
                        locationCallback = object : LocationCallback() {
                            override fun onLocationResult(locationResult: LocationResult) {
                                super.onLocationResult(locationResult)

                                // Only the newest location in a result is drawn; the return then
                                // leaves onLocationResult.
                                locationResult.lastLocation?.let { location ->
                                    printLog("FusedLocationProviderClient source: ${location.provider}")
                                    printLog("FusedLocationProviderClient location: ${location}")
                                    addPoint(location, false)
                                    return
                                }
                            }
                        }

                        // Updates keep arriving until onDestroy removes this callback.
                        fusedLocationProviderClient.requestLocationUpdates(
                            locationRequest,
                            locationCallback,
                            Looper.myLooper()
                        )
                    } else {
                        goToSettings(this@MapsActivity)
                    }
                }
            })
    }
}
