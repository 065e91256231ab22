/*
 * Signal strength ordered by level first, with dbm breaking ties.
 */
package com.renlavo.app.models

import kotlin.comparisons.compareValuesBy

class SignalStrengthModel(
    val level: Int,
    val dbm: Int
) : Comparable<SignalStrengthModel> {
    /**
     * For example, level 3 at -90 dBm ranks above level 2 at -70 dBm.
     */
    override fun compareTo(other: SignalStrengthModel): Int {
        return compareValuesBy(this, other, { it.level }, { it.dbm })
    }
}
