/*
 * Hands out random Ints from one SecureRandom created once per process.
 */
package com.renlavo.app.utils

import java.security.SecureRandom

object RandomNumberUtils {
  private val randomNumberGenerator: SecureRandom = SecureRandom()

  fun nextInt(): Int {
    return randomNumberGenerator.nextInt()
  }
}
