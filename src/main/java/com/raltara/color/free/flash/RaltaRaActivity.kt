/*
 * Shows a full-screen preview of the call theme passed in the launching intent, and lets the user
 * apply it once the phone permissions and the draw-over-other-apps setting are granted. onCreate
 * inflates the theme layout into the call frame and falls back to a black view if that fails.
 * Permission results arrive two ways: through the EasyPermissions callbacks (request code 200) or
 * through onActivityResult after the overlay settings screen (201). Both paths call apply() only
 * when isAllPermissionGranted holds. apply() animates the button, waits a bounded time for an ad,
 * then stores and broadcasts the applied theme, and the applying flag blocks leaving the screen
 * meanwhile.
 */
package com.raltara.color.free.flash

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.raltara.color.free.App
import com.raltara.color.free.R
import app.ad.manager.AdManager
import app.ads.config.AdPlace
import app.ads.google.InterstitialAdProvider
import app.analytics.AnalyticsHelper
import com.raltara.color.free.flash.data.CallShowData
import com.raltara.color.free.flash.view.ApplyClickListener
import com.raltara.color.free.flash.view.VideoPreparedListener
import app.callshow.data.CallShowStore
import app.callshow.data.Prefs
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.helper.PermissionHelper

class RaltaRaActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Read from the "extraCallData" extra in onCreate; apply() sets its applied flag and stores
     * this same object in CallShowStore and Prefs.
     */
    lateinit var callShowData: CallShowData
    /**
     * The view added to the call frame: either the inflated theme layout or the black fallback.
     * apply() looks up the button views on it.
     */
    lateinit var childView: View
    /**
     * Mutable because onCreate appends ANSWER_PHONE_CALLS on API 26 and above, so four runtime
     * permissions are checked there and three on older devices.
     */
    val permissions = arrayListOf(Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)

    /**
     * True from the start of apply() until its coroutine reaches the end; while true, back and the
     * close button do nothing.
     */
    var applying = false

    /**
     * The overlay permission is a special setting that EasyPermissions does not cover, so it is
     * checked separately with Settings.canDrawOverlays.
     */
    val isAllPermissionGranted: Boolean
        get() = EasyPermissions.hasPermissions(this, *permissions.toTypedArray())
                && Settings.canDrawOverlays(this)

    fun apply() {
        applying = true
        val imageView = childView.findViewById<ImageView>(R.id.setBtnIconImage)
        imageView?.visibility = View.VISIBLE
        childView.findViewById<TextView>(R.id.setBtnText)?.text = "Appling"
        imageView?.setImageResource(R.mipmap.apply_ringing_icon)
        // Pivots at the icon's centre (0.5 of its own size on each axis) and turns once every 2000
        // ms at constant speed. It repeats until clearAnimation runs at the end of the coroutine.
        val rotateAnimation = RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
        imageView?.startAnimation(rotateAnimation)
        lifecycleScope.launch {
            // The inner launch is a child of the timeout scope, so the block lasts at least 1000
            // ms and at most 8000 ms. For example, an ad that loads in 300 ms still ends the block
            // at about 1000 ms, and a 12 s load is cut off at 8 s. Either way, execution continues
            // below.
            withTimeoutOrNull(8000) {
                launch {
                    delay(1000)
                }
                AdManager.loadAd(AdPlace.Apply)?.join()
            }
            // The ad is shown only if one is cached and the activity is still resumed; otherwise
            // applying goes on without it.
            loadAndShowAd(AdPlace.Apply)
            // Marking the data applied before caching means both the cached object and the JSON
            // saved under "applyedCallShowData" carry applied = true.
            callShowData.applied = true
            CallShowStore.cachedData = callShowData
            App.context.sendBroadcast(Intent("refreshView"))
            Prefs.putString2("applyedCallShowData", Gson().toJson(CallShowStore.cachedData))
            AnalyticsHelper.logEvent("call_theme_apply_success")
            val iV = childView.findViewById<ImageView>(R.id.setBtnIconImage)
            iV?.clearAnimation()
            iV?.setImageResource(R.mipmap.finish_preview_icon)
            childView.findViewById<TextView>(R.id.setBtnText)?.text = "Applied"
            childView.findViewById<View>(R.id.setBtnBg)?.setBackgroundResource(R.drawable.applied_bg)
            // lifecycleScope cancels this coroutine when the activity is destroyed, and in that
            // case the lines after the pending suspension never run.
            applying = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 201 is the request code used by screenSetBtn when it opens the overlay settings screen.
        // resultCode is ignored, and the permission is checked directly instead.
        if (requestCode == 201) {
            // Defers the checks until the activity is resumed again, so apply() and its ad check
            // run in the resumed state.
            lifecycleScope.launchWhenResumed {
                if (Settings.canDrawOverlays(this@RaltaRaActivity)) {
                    AnalyticsHelper.logEvent("call_permission_allow_4")
                }

                // Granting the overlay alone only logs the event above; apply() still waits for
                // the runtime permissions too.
                if (isAllPermissionGranted) {
                    AnalyticsHelper.logEvent("call_permission_allow")
                    apply()
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super is not called, so back is swallowed entirely while applying.
     */
    override fun onBackPressed() {
        if (!applying) {
            AnalyticsHelper.logEvent("major_back")
            finish()
        }
    }


    /**
     * Shows the interstitial cached for the place, then requests a fresh load for later. It
     * returns silently if the activity isn't resumed or the cached ad is missing or isn't an
     * InterstitialAdProvider.
     */
    private fun loadAndShowAd(place: AdPlace) {
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        val cached = AdManager.getCachedAd(place) as? InterstitialAdProvider ?: return
        cached.selection = "apply"
        cached.showAd(this, BooleanConsumer)
        AdManager.loadAd(place)
    }

    /**
     * Each row shows its allowed image when granted, or its set button otherwise. Nothing changes
     * while permissionView is hidden.
     */
    fun updatePermissionViews() {
        if (findViewById<View>(R.id.permissionView).visibility == View.VISIBLE) {
            if (Settings.canDrawOverlays(this)) {
                findViewById<ImageView>(R.id.screenAllowImage).visibility = View.VISIBLE
                findViewById<Button>(R.id.screenSetBtn).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.screenAllowImage).visibility = View.GONE
                findViewById<Button>(R.id.screenSetBtn).visibility = View.VISIBLE
            }
            if (EasyPermissions.hasPermissions(this, *permissions.toTypedArray())) {
                findViewById<ImageView>(R.id.phoneAllowImage).visibility = View.VISIBLE
                findViewById<Button>(R.id.phoneSetBtn).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.phoneAllowImage).visibility = View.GONE
                findViewById<Button>(R.id.phoneSetBtn).visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeCallView -> {
                if (!applying) {
                    AnalyticsHelper.logEvent("major_back")
                    finish()
                }
            }
            // Only hides the panel and grants nothing; nothing in this class makes it visible
            // again.
            R.id.permissionClose -> {
                findViewById<View>(R.id.permissionView).visibility = View.GONE
            }
            R.id.screenSetBtn -> {
                if (!Settings.canDrawOverlays(this)) {
                    // Set before leaving for a system settings screen, the same as in
                    // onPermissionsDenied.
                    App.settingsOpened = true
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, 201)
                }
            }
            R.id.phoneSetBtn -> {
                if (EasyPermissions.hasPermissions(this, *permissions.toTypedArray())) {
                    return
                }
                // Results come back through onRequestPermissionsResult into onPermissionsGranted
                // or onPermissionsDenied with request code 200.
                EasyPermissions.requestPermissions(this, "To detect incoming call and show contacts",
                        200, *permissions.toTypedArray())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_preview)
        // The cast throws if the extra is absent or holds another type.
        callShowData = intent.getSerializableExtra("extraCallData") as CallShowData
        // permissions is a fresh field for each activity instance, so a recreated activity does
        // not add this entry twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        val applyAction = CallApplyAction(this)
        // Any inflation failure becomes null, and the black fallback below is used instead. That
        // fallback has no apply button, so apply() leaves the missing button views alone.
        var view: View? = runCatching { LayoutInflater.from(this).inflate(callShowData.previewLayoutId, null) }.getOrNull()
        if (view != null) {
            view.findViewById<TextView>(R.id.callNumber).text = callShowData.phoneNumber
            view.findViewById<TextView>(R.id.callName).text = "Taylor Reed"
            val videoView = view.findViewById<VideoView>(R.id.callVideo)
            // A non-empty bgSrcPath plays as video. The still image is used only when there is no
            // video and imageRes is not -1.
            if (callShowData.bgSrcPath.isNotEmpty()) {
                videoView.setVideoURI(Uri.parse(callShowData.bgSrcPath))
                videoView.setOnPreparedListener(VideoPreparedListener)
            } else {
                videoView.visibility = View.GONE
            }
            val previewImage = view.findViewById<ImageView>(R.id.callImage)
            if (callShowData.bgSrcPath.isEmpty() && callShowData.imageRes != -1) {
                previewImage.visibility = View.VISIBLE
                previewImage.setImageResource(callShowData.imageRes)
            }
            if (callShowData.avatarRes != -1) {
                view.findViewById<ImageView>(R.id.avatarImage).setImageResource(callShowData.avatarRes)
            }
            // The initial button text, icon and background mirror callShowData.applied.
            view.findViewById<TextView>(R.id.setBtnText).text = if (callShowData.applied) "Applied" else "Apply"
            val iconImage = view.findViewById<ImageView>(R.id.setBtnIconImage)
            if (callShowData.applied) {
                iconImage.visibility = View.VISIBLE
                iconImage.setImageResource(R.mipmap.finish_preview_icon)
            } else {
                iconImage.visibility = View.GONE
            }
            val buttonBg = view.findViewById<View>(R.id.setBtnBg)
            if (callShowData.applied) {
                buttonBg.setBackgroundResource(R.drawable.applied_bg)
            } else {
                buttonBg.setBackgroundResource(R.drawable.apply_bg)
            }
            // The apply click goes through ApplyClickListener wrapping applyAction, and only the
            // inflated layout gets it.
            buttonBg.setOnClickListener(ApplyClickListener(applyAction))
        }
        // Fall back to a plain black view when the theme layout can't be inflated
        if (view == null) {
            view = View(this)
            view.setBackgroundColor(Color.BLACK)
        }
        childView = view
        findViewById<FrameLayout>(R.id.callFrame).addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        findViewById<ImageView>(R.id.closeCallView).setOnClickListener(this)
        findViewById<ImageView>(R.id.permissionClose).setOnClickListener(this)
        findViewById<Button>(R.id.screenSetBtn).setOnClickListener(this)
        findViewById<Button>(R.id.phoneSetBtn).setOnClickListener(this)
    }

    /**
     * EasyPermissions maps the grant results onto onPermissionsGranted and onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Refreshes the rows on each return, for example from a settings screen, and hides the panel
     * once everything is granted.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionViews()
        if (isAllPermissionGranted) {
            findViewById<View>(R.id.permissionView).visibility = View.GONE
        }
    }

    /**
     * showSettings becomes true if any denied permission no longer shows a rationale, which
     * happens when it has been permanently refused. The first time this happens, "denied" is only
     * recorded as 1. On any later such denial, the app details settings screen is opened.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val permissionHelper = PermissionHelper.newInstance(this)
        var showSettings = false
        perms.forEach {
            if (!permissionHelper.shouldShowRequestPermissionRationale(it)) {
                showSettings = true
            }
        }
        if (showSettings) {
            if (Prefs.getInt2("denied", 0) != 0) {
                val intent = Intent()
                // NEW_TASK lets the settings screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                App.settingsOpened = true
                startActivity(intent)
            } else {
                Prefs.putInt2("denied", 1)
            }
        }
    }

    /**
     * Only READ_CONTACTS and CALL_PHONE log their own events. apply() runs only when every runtime
     * permission and the overlay are granted, so a partial grant just waits.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        perms.forEach {
            if (it == Manifest.permission.READ_CONTACTS) {
                AnalyticsHelper.logEvent("call_permission_allow_2")
            } else if (it == Manifest.permission.CALL_PHONE) {
                AnalyticsHelper.logEvent("call_permission_allow_1")
            }
        }
        if (isAllPermissionGranted) {
            AnalyticsHelper.logEvent("call_permission_allow")
            apply()
        }
    }
}
