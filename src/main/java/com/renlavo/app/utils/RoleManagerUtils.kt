/*
 * Checks and requests the default dialer role through RoleManager. The returned request Intent
 * does nothing until a caller launches it, which prompts the user to grant the role.
 */
package com.renlavo.app.utils

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent

object RoleManagerUtils {
  fun getRoleManager(context: Context): RoleManager {
    return context.getSystemService(Context.ROLE_SERVICE) as RoleManager
  }

  fun isDefaultPhoneApp(context: Context): Boolean {
    return getRoleManager(context).isRoleHeld(RoleManager.ROLE_DIALER)
  }

  fun requestToBeDefaultPhoneApp(context: Context): Intent {
    return getRoleManager(context).createRequestRoleIntent(RoleManager.ROLE_DIALER)
  }
}
