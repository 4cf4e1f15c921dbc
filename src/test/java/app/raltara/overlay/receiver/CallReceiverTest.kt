/*
 * Runs CallReceiver under Robolectric with overlay drawing allowed, contacts readable through a
 * provider that knows one number, and an applied show stored in preferences. Checks that ringing
 * shows the overlay with number and name until off-hook or idle. Checks that answer reaches the
 * telecom service and decline reaches the phone binder. Checks that a missing applied show or a
 * missing overlay permission shows nothing.
 */
package app.raltara.overlay.receiver

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import app.callshow.data.CallShowStore
import app.callshow.data.Prefs
import app.telephony.TelephonyTest
import com.raltara.color.free.R
import com.raltara.color.free.TestSupport
import com.raltara.color.free.TestSupport.idle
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelecomManager
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CallReceiverTest.RecordingTelecomManager::class])
class CallReceiverTest {

    /** The telecom service, which records that the ringing call was accepted. */
    @Implements(TelecomManager::class)
    class RecordingTelecomManager : ShadowTelecomManager() {
        @Implementation
        public override fun acceptRingingCall() {
            // Counts the call instead of acting on a real call.
            accepted++
        }

        companion object {
            /**
             * Static so the test can read it; the test that checks it sets it to zero first.
             */
            var accepted = 0
        }
    }

    /** A contacts provider in which 5551234 is Ada. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)).apply {
                // The lookup URI ends with the encoded number, so only that number yields a row.
                // Any other number gives an empty cursor, which contactName turns into null.
                if (uri.lastPathSegment == "5551234") addRow(arrayOf("Ada"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.reset()
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // A stored show with id 5. Receivers built afterwards read it when they are constructed.
        Prefs.putString2("applyedCallShowData", """{"id": 5}""")
    }

    /**
     * Sends a phone-state broadcast. A null number reads back as null, which the receiver turns
     * into an empty string.
     */
    private fun CallReceiver.call(state: String, number: String? = null) = onReceive(app,
        Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))

    /**
     * Reads a text view of the live overlay, and fails if none is shown.
     */
    private fun text(id: Int) = CallReceiver.overlay!!.findViewById<TextView>(id).text.toString()

    @Test
    fun aRingingCallShowsTheAppliedShowUntilItIsAnsweredOrEnds() {
        val receiver = CallReceiver()
        receiver.call(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        idle(100)
        val overlay = CallReceiver.overlay!!
        // The overlay was really added to the window manager.
        assertTrue(overlay.isAttachedToWindow)
        assertEquals(listOf("5551234", "Ada"), listOf(text(R.id.callNumber), text(R.id.callName)))
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.setBtnBg).visibility)
        receiver.call(TelephonyManager.EXTRA_STATE_OFFHOOK)
        idle(100)
        assertNull(CallReceiver.overlay)
        // The old view, kept here only as a local, is detached, and the shared field is cleared.
        assertFalse(overlay.isAttachedToWindow)

        receiver.call(TelephonyManager.EXTRA_STATE_RINGING, "5550000")
        // An unknown number shows an empty name rather than the previous caller's.
        assertEquals("", text(R.id.callName))
        receiver.call(TelephonyManager.EXTRA_STATE_IDLE)
        assertNull(CallReceiver.overlay)
    }

    @Test
    fun answerAcceptsTheCallAndDeclineEndsItThroughThePhoneService() {
        val phone = TelephonyTest.PhoneBinder(1)
        // Replaces the binder Robolectric's service manager hands out for the phone service, so
        // decline's reflective lookup reaches PhoneBinder, which records transaction codes.
        val services = ReflectionHelpers.getStaticField<Map<String, Any>>(ShadowServiceManager::class.java, "binderServices")
        ReflectionHelpers.setField(services.getValue(Context.TELEPHONY_SERVICE), "cachedBinder", phone)
        RecordingTelecomManager.accepted = 0
        CallReceiver().call(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        CallReceiver.overlay!!.findViewById<View>(R.id.answerBtn).performClick()
        assertEquals(1, RecordingTelecomManager.accepted)
        CallReceiver.overlay!!.findViewById<View>(R.id.declineBtn).performClick()
        // Decline sent exactly one transaction, with code 1, to the phone binder.
        assertEquals(listOf(1), phone.codes)
    }

    @Test
    fun nothingShowsWithoutAnAppliedShowUntilRefreshViewOrWithoutTheOverlayPermission() {
        // An empty stored value leaves the new receiver with no show.
        Prefs.putString2("applyedCallShowData", "")
        val receiver = CallReceiver()
        receiver.call(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        assertNull(CallReceiver.overlay)
        // Caches the default show with id 19 as the applied one, then makes the receiver reload
        // it.
        CallShowStore.cachedData = CallShowStore.defaultShows.value.first { it.id == 19 }
        receiver.onReceive(app, Intent("refreshView"))
        // Even with a show in hand, no overlay permission means no overlay.
        ShadowSettings.setCanDrawOverlays(false)
        receiver.call(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        assertNull(CallReceiver.overlay)
        ShadowSettings.setCanDrawOverlays(true)
        receiver.call(TelephonyManager.EXTRA_STATE_RINGING, "5551234")
        // That show has no video path, so its picture is what shows.
        assertEquals(View.VISIBLE, CallReceiver.overlay!!.findViewById<View>(R.id.callImage).visibility)
    }
}
