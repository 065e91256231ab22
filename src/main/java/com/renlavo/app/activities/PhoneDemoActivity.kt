/*
 * Lets the user ask the system to make this app the default dialer, and places outgoing calls
 * through the telecom service. onCreate inflates the layout, shows whether the dialer role is
 * held, and wires two buttons. One button launches the system role request, and the other requests
 * CALL_PHONE at runtime before placing a call to the typed number. The role request's outcome
 * comes back through onActivityResult, matched by REQUEST_CODE_SET_DEFAULT_DIALER, which refreshes
 * the status label when the request is accepted.
 */
package com.renlavo.app.activities

import android.app.Activity
import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.TelecomManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.renlavo.app.R
import com.renlavo.app.databinding.ActivityMainBinding
import com.renlavo.app.extension.printLog
import com.renlavo.app.extension.toast
import com.tbruyelle.rxpermissions3.RxPermissions

class PhoneDemoActivity : AppCompatActivity() {
    var binding: ActivityMainBinding? = null
    /**
     * Ties the role-request result in onActivityResult back to this launch; any value works as
     * long as both sides use the same one.
     */
    val REQUEST_CODE_SET_DEFAULT_DIALER = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        // The label is set once here and refreshed again only after an accepted request in
        // onActivityResult.
        updatePhoneAppStatus()

        printLog("PhoneDemoActivity onCreate")
        binding?.let { binding ->
            binding.changeDefaultPhoneAppButton.setOnClickListener {
                // The system prompt is launched only when the role is not already held.
                if (!isDefaultPhoneApp()) {
                    // Android Q and later use the role API; older versions use the change-dialer
                    // intent carrying this package name, so the system knows which app to offer.
                    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        getRoleManager().createRequestRoleIntent(RoleManager.ROLE_DIALER)
                    } else {
                        @Suppress("DEPRECATION")
                        Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                            .putExtra(
                                TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                packageName
                            )
                    }
                    startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_DIALER)
                } else {
                    toast(this, "This is already the default phone app")
                }
            }


            binding.makeACallButton.setOnClickListener {
                // Permission is requested on every tap, and the callback gets true only when it is
                // granted.
                RxPermissions(this).request(android.Manifest.permission.CALL_PHONE).subscribe {
                    if (it) {
                        // The edit text contents are used as the number without checks, so text
                        // "5551234" yields tel:5551234.
                        val phoneUri = Uri.fromParts("tel", "${binding.outgoingNumberEditText.text}", null)
                        getTelecomManager().placeCall(phoneUri, Bundle())
                    } else {
                        toast(this, "Permission [CALL_PHONE] is not granted.")
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored here.
        if (requestCode == REQUEST_CODE_SET_DEFAULT_DIALER) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    toast(this, "Accept to be default phone app")
                    // Re-reads the role state so the label matches the user's choice.
                    updatePhoneAppStatus()
                }
                Activity.RESULT_CANCELED -> {
                    toast(this, "Reject to be default phone app")
                }
                else -> {
                    toast(this, "Unknown")
                }
            }
        }


    }

    fun getTelecomManager(): TelecomManager {
        return getSystemService(TELECOM_SERVICE) as TelecomManager
    }

    /**
     * Callers reach this only behind a Build.VERSION.SDK_INT >= Q check.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getRoleManager(): RoleManager {
        return getSystemService(ROLE_SERVICE) as RoleManager
    }

    private fun updatePhoneAppStatus() {
        binding?.isDefaultPhoneAppStatusTextView?.text =
            "Is Northwind the default phone app: ${if (isDefaultPhoneApp()) "Yes" else "No"}"
    }

    private fun isDefaultPhoneApp(): Boolean {
        // Q and later ask whether the dialer role is held; older versions compare this package
        // name with the system's default dialer package.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getRoleManager().isRoleHeld(RoleManager.ROLE_DIALER)
        } else {
            packageName == getTelecomManager().defaultDialerPackage
        }
    }
}
