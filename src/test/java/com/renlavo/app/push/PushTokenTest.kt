/*
 * Tests the module's push-token, FCM-user, Play services and initial-link answers under
 * Robolectric, where Play services are missing. Each answer is read from a RecordingPromise after
 * it settles. The link test first asks with no activity, then launches MainActivity with a VIEW
 * intent and checks that the Dynamic Links failure is logged while the promise still resolves with
 * null.
 */
package com.renlavo.app.push

import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.renlavo.app.AppTest
import com.renlavo.app.MainActivity
import com.renlavo.app.utils.DebugUtils
import com.renlavo.stubs.reactnative.RecordingPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    @Before
    fun setUp() = AppTest.clearData()

    /**
     * Passes a new promise to the call and blocks until it settles.
     */
    private fun answer(call: (RecordingPromise) -> Unit): RecordingPromise =
        RecordingPromise().also(call).await()

    @Test
    fun pushTokenAndFcmUserFollowTheForcedNumbersAndPlayServices() {
        val module = AppTest.module()
        val forced = answer { module.getPushToken(DebugUtils.PHONE_NUMBER_FCM, it) }
        assertFalse(forced.toString(), forced.resolved)
        // The forced number is rejected with the module's code and "MISSING_INSTANCEID_SERVICE",
        // while any other number resolves with null.
        assertEquals(module.FCM_ERROR_CODE, forced.code)
        assertEquals("MISSING_INSTANCEID_SERVICE", forced.message)
        val other = answer { module.getPushToken("91234567", it) }
        assertTrue(other.resolved)
        assertNull(other.value)

        assertEquals(true, answer { module.isFCMUser(DebugUtils.PHONE_NUMBER_ROY, it) }.value)
        assertEquals(false, answer { module.isFCMUser("91234567", it) }.value)
        assertEquals(false, answer { module.isGooglePlayServiceAvailable(it) }.value)
    }

    @Test
    fun initialLinkSettlesOnTheDynamicLinksAnswer() {
        assertTrue(answer { AppTest.module().getInitialLink(it) }.resolved)

        val app = RuntimeEnvironment.getApplication()
        // MainActivity is launched from a VIEW intent carrying a link, so the second ask has an
        // activity with data.
        Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://renlavo.page.link/reminder"), app, MainActivity::class.java)).setup()
        // The log is cleared, so only messages from this ask are searched.
        ShadowLog.clear()
        val module = AppTest.module()
        val link = answer { module.getInitialLink(it) }
        assertTrue(link.toString(), link.resolved)
        assertNull(link.value)
        val failure = ShadowLog.getLogsForTag(module.TAG).single { it.msg == "getDynamicLink:onFailure" }
        // The failure is logged exactly once, with an ApiException whose status code is 17.
        assertEquals(17, (failure.throwable as ApiException).statusCode)
    }
}
