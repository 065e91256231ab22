/*
 * Acts as a no-op success listener for a location-settings check, ignoring the response.
 */
package com.renlavo.app.nativemodules

import com.google.android.gms.location.LocationSettingsResponse

internal object LocationSettingsResponseHandler :
    (LocationSettingsResponse?) -> Unit {
    override operator fun invoke(response: LocationSettingsResponse?) {
    }
}
