/*
 * Gson-mapped payload that bundles observed cell towers, Wi-Fi access points and beacon findings;
 * each source has its own last-updated string.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * cellTowers and wifiAccessPoints must be non-null lists, though they may be empty. All other
 * fields are nullable with no defaults, so callers pass null explicitly when data is missing.
 */
data class UploadGeolocationDataRequestBody(
  @SerializedName("cellTowers")
  val cellTowers: List<CellTowerData>,

  @SerializedName("wifiAccessPoints")
  val wifiAccessPoints: List<WifiAccessPoint>,

  @SerializedName("cellTowerLastUpdatedAt")
  val cellTowerLastUpdatedAt: String?,

  @SerializedName("wifiLastUpdatedAt")
  val wifiLastUpdatedAt: String?,

  @SerializedName("apDescription")
  val apDescription: String?,

  // Beacon fields
  @SerializedName("detectedBeaconNames")
  val detectedBeaconNames: List<String>?,

  @SerializedName("beaconLastUpdatedAt")
  val beaconLastUpdatedAt: String?,

  @SerializedName("unlistedBeacons")
  val unlistedBeacons: List<UnlistedBeacon>?
)
