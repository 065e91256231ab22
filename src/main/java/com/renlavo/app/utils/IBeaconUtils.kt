/*
 * Reads raw advertisement bytes. isIBeacon and parseUuid look for the marker pair 0x02, 0x15,
 * parseUuid formats the 16 bytes after it as a dashed hex UUID, and getMajor and getMinor read
 * 16-bit values at fixed offsets.
 */
package com.renlavo.app.utils

fun isIBeacon(packetData: ByteArray): Boolean {
    // With i from 2 to 5 the marker sits at i+2 and i+3, so it is searched at bytes 4..8. The size
    // check keeps index i+3 inside the array.
    for(i in 2..5) {
      if (packetData.size > i + 3 && (packetData[i+2].toInt() and 0xff) == 0x02 && (packetData[i+3].toInt() and 0xff) == 0x15) {
        return true
      }
    }
    return false
}

fun bytesToHex(bytes: ByteArray): String {
  val hexArray = "0123456789ABCDEF".toCharArray()
  val hexChars = CharArray(bytes.size * 2)
  for (j in bytes.indices) {
    // Masking maps a signed byte to 0..255. For example, -1 becomes 255 and prints as "FF";
    // unmasked, ushr would index far past the table.
    val v: Int = bytes[j].toInt() and 0xFF
    hexChars[j * 2] = hexArray[v ushr 4]
    hexChars[j * 2 + 1] = hexArray[v and 0x0F]
  }
  return String(hexChars)
}

fun parseUuid(rawByteData: ByteArray): String? {
  for(i in 2..5) {
    // The 16-byte copy starting at i+4 ends at i+20, so requiring i+20 bytes keeps it within the
    // array.
    if (rawByteData.size >= i + 20 && (rawByteData[i+2].toInt() and 0xff) == 0x02 && (rawByteData[i+3].toInt() and 0xff) == 0x15) {
      val uuidBytes = ByteArray(16)
      System.arraycopy(rawByteData, i+4, uuidBytes, 0, 16)
      val hex = bytesToHex(uuidBytes)
      if (hex.isNotEmpty()) {
        return hex.substring(0,8) + "-" + hex.substring(8,12) + "-" + hex.substring(12,16) + "-" + hex.substring(16,20) + "-" + hex.substring(20,32)
      }
    }
  }
  return null
}

fun getMajor(rawByteData: ByteArray): Int {
  if (rawByteData.size <= 26) {
    return 0
  }
  // The value is big-endian, so bytes 0x01, 0x02 give 258. These offsets follow the UUID when the
  // marker sits at i = 5 (UUID in bytes 9..24). Shorter arrays give 0.
  return (rawByteData[25].toInt() and 0xff) * 0x100 + (rawByteData[26].toInt() and 0xff)
}

fun getMinor(rawByteData: ByteArray): Int {
  if (rawByteData.size <= 28) {
    return 0
  }
  return (rawByteData[27].toInt() and 0xff) * 0x100 + (rawByteData[28].toInt() and 0xff)
}

fun validateName(name: String, stationCodes: List<String>): Boolean {
// accepted name format: [stationCode]-[digits]
  var nameStartsWithStation = stationCodes.any {name.startsWith(it)}
  var nameSplit = name.split('-')
  var nameWithSubsNumber =  name.contains('-') && nameSplit.size == 2
  var subsNumberIsDigit = if (nameSplit.size == 2) nameSplit[1].isNotEmpty() && nameSplit[1].all { it.isDigit() } else false
  return nameStartsWithStation && nameWithSubsNumber && subsNumberIsDigit
}
