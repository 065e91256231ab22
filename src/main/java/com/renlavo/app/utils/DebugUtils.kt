/*
 * Holds fixed phone number constants; isForcedFCMUser returns true only for an exact match with
 * one of the two strings in fcmPhoneNumber.
 */
package com.renlavo.app.utils

object DebugUtils {
  val PHONE_NUMBER_FCM = "50000001"
  val PHONE_NUMBER_ANNIE = "50000002"
  val PHONE_NUMBER_ROY = "50000003"
  val PHONE_NUMBER_MYRICK = "50000004"
  val PHONE_NUMBER_CLIENT = "50000005"

  val fcmPhoneNumber = arrayListOf(PHONE_NUMBER_FCM, PHONE_NUMBER_ROY)
  fun isForcedFCMUser(phoneNumber: String): Boolean {
    return fcmPhoneNumber.contains(phoneNumber)
  }
}
