/*
 * Checks the call-show preview screen, which receives a RaltaRaConfig in the extraCallData extra
 * and renders it into childView. It covers the call-layout parts shown for a video show and a
 * picture show, along with the Apply or Applied label. It also covers the Apply flow: overlay and
 * phone permissions, then an interstitial, then the show being stored, refreshView being broadcast
 * and success being logged. A show whose layouts fail still gets applied, and a second permission
 * denial opens the app settings.
 */
package com.raltara.color.free.flash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.ad.manager.AdManager
import app.callshow.data.CallShowStore
import app.raltara.overlay.config.RaltaRaConfig
import com.google.android.gms.ads.AdActivity
import com.raltara.color.free.App
import com.raltara.color.free.R
import com.raltara.color.free.TestSupport
import com.raltara.color.free.TestSupport.events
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
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class RaltaRaActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    private fun open(show: RaltaRaConfig) =
        Robolectric.buildActivity(RaltaRaActivity::class.java, Intent(app, RaltaRaActivity::class.java).putExtra("extraCallData", show))
            .setup().get()

    /**
     * first throws if no default show has this id.
     */
    private fun show(id: Int) = CallShowStore.defaultShows.value.first { it.id == id }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun visibility(view: View, id: Int) = view.findViewById<View>(id).visibility

    @Test
    fun showsTheShowInItsCallLayoutWithApplyOrApplied() {
        val video = open(show(0)).childView
        assertEquals(listOf("001-123456", "Taylor Reed", "Apply"), listOf(R.id.callNumber, R.id.callName, R.id.setBtnText).map { text(video, it) })
        assertEquals(View.VISIBLE, visibility(video, R.id.callVideo))
        assertEquals(View.GONE, visibility(video, R.id.callImage))

        // A hand-built picture show with its own number and true as its last argument is expected
        // to show that number and the Applied label.
        val applied = RaltaRaConfig(40, R.drawable.head11, R.drawable.previewbanner2, "", "type2", R.layout.item_call_show_2,
            R.layout.view_item_call_preview_inc_call2, "555-0100", true)
        val picture = open(applied).childView
        assertEquals(listOf("555-0100", "Applied"), listOf(R.id.callNumber, R.id.setBtnText).map { text(picture, it) })
        assertEquals(View.GONE, visibility(picture, R.id.callVideo))
        assertEquals(View.VISIBLE, visibility(picture, R.id.callImage))
    }

    @Test
    fun applyAsksForThePermissionsThenStoresTheShowAfterTheInterstitial() {
        AdManager.config = TestSupport.adConfig()
        val preview = open(show(0))
        preview.childView.findViewById<View>(R.id.setBtnBg).performClick()
        // Apply does not apply at once; it first shows the permission panel with both set buttons.
        assertEquals(View.VISIBLE, visibility(preview.window.decorView, R.id.permissionView))
        assertEquals(View.VISIBLE, visibility(preview.window.decorView, R.id.screenSetBtn))
        assertEquals(View.VISIBLE, visibility(preview.window.decorView, R.id.phoneSetBtn))

        preview.findViewById<View>(R.id.screenSetBtn).performClick()
        val overlay = shadowOf(preview).nextStartedActivityForResult
        // The overlay screen is started for result with code 201; once the permissions are
        // granted, returning RESULT_OK lets the apply continue.
        assertEquals(201, overlay.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(preview).receiveResult(overlay.intent, Activity.RESULT_OK, null)
        idle(10)
        preview.onBackPressed()
        preview.findViewById<View>(R.id.closeCallView).performClick()
        // During the apply, both Back and the close view are ignored.
        assertFalse(preview.isFinishing)

        // After 1100 ms the interstitial has been started and the show is already applied, before
        // the ad closes.
        idle(1100)
        assertEquals(AdActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("Applied", text(preview.childView, R.id.setBtnText))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "refreshView" })
        assertTrue("call_theme_apply_success" in events())
        // Clearing the cache makes loadAppliedShowData read the stored value, which shows the show
        // was persisted and not only cached.
        CallShowStore.cachedData = null
        assertEquals(0, CallShowStore.loadAppliedShowData()!!.id)

        preview.onBackPressed()
        assertTrue(preview.isFinishing)
        assertTrue("major_back" in events())
    }

    @Test
    fun aShowWhoseLayoutFailsIsStillAppliedOnceThePermissionsAreGranted() {
        // Layout ids of 0 cannot be inflated, yet the apply must still go through.
        val preview = open(RaltaRaConfig(41, -1, -1, "", "type1", 0, 0))
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        ShadowSettings.setCanDrawOverlays(true)
        preview.onPermissionsGranted(200, listOf(Manifest.permission.READ_CONTACTS))
        idle(1100)
        assertTrue("call_theme_apply_success" in events())
        assertEquals(41, CallShowStore.cachedData!!.id)
    }

    @Test
    fun aPermanentlyDeniedPermissionOpensTheAppSettingsTheSecondTime() {
        val preview = open(show(0))
        // The first denial starts nothing; the second, with the same code and permission, opens
        // the app-details settings and sets App.settingsOpened.
        preview.onPermissionsDenied(200, listOf(Manifest.permission.READ_CONTACTS))
        assertNull(shadowOf(app).nextStartedActivity)
        preview.onPermissionsDenied(200, listOf(Manifest.permission.READ_CONTACTS))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertTrue(App.settingsOpened)
    }
}
