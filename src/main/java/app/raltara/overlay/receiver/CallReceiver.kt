/*
 * A ringing state inflates the applied show's call layout and fills in the number, contact name,
 * video or picture, and avatar. It wires up answer and decline, then adds the view to the window
 * manager. The applied show is read once when the receiver is built and again on each refresh
 * broadcast. Because the overlay is held in a companion field, at most one is up at a time, and a
 * repeated ringing broadcast is ignored while it is shown.
 */
package app.raltara.overlay.receiver

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import app.callshow.data.CallShowStore
import app.callshow.model.show.CallShowModel
import app.telephony.Telephony
import com.raltara.color.free.R
import com.raltara.color.free.flash.view.VideoPreparedListener

/**
 * Shows the applied show over other apps while a call rings, and takes it away once the call is
 * answered or ends. On "refreshView" it takes up the newly applied show.
 */
class CallReceiver : BroadcastReceiver() {

    /**
     * Null leaves every ring without an overlay until a refresh reloads a show.
     */
    private var show: CallShowModel? = CallShowStore.loadAppliedShowData()

    companion object {
        /**
         * The call screen on the window manager, shared by every registered receiver.
         */
        var overlay: View? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "refreshView") {
            show = CallShowStore.loadAppliedShowData()
            return
        }
        // Any other state, such as off-hook or idle, removes the overlay. A missing number becomes
        // an empty string.
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) == TelephonyManager.EXTRA_STATE_RINGING) {
            showCall(context.applicationContext, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) ?: "")
        } else {
            hideCall(context.applicationContext)
        }
    }

    private fun showCall(context: Context, number: String) {
        val show = show ?: return
        // Skips when an overlay is already up, so a repeated ringing broadcast never adds a second
        // view. Also skips when drawing over other apps is not allowed.
        if (overlay != null || !Settings.canDrawOverlays(context)) return
        val view = LayoutInflater.from(context).inflate(show.previewLayoutId, null)
        view.findViewById<TextView>(R.id.callNumber).text = number
        view.findViewById<TextView>(R.id.callName).text = contactName(context, number) ?: ""
        val videoView = view.findViewById<VideoView>(R.id.callVideo)
        // With no video path, the video view is removed from layout and the picture takes its
        // place.
        if (show.bgSrcPath.isNotEmpty()) {
            videoView.setVideoURI(Uri.parse(show.bgSrcPath))
            videoView.setOnPreparedListener(VideoPreparedListener)
        } else {
            videoView.visibility = View.GONE
            view.findViewById<ImageView>(R.id.callImage).apply {
                visibility = View.VISIBLE
                setImageResource(show.imageRes)
            }
        }
        view.findViewById<ImageView>(R.id.avatarImage).setImageResource(show.avatarRes)
        view.findViewById<View>(R.id.setBtnBg).visibility = View.GONE
        view.findViewById<View>(R.id.answerBtn).setOnClickListener { answer(context) }
        view.findViewById<View>(R.id.declineBtn).setOnClickListener { decline() }
        // Full screen, drawn above other apps and shown over the lock screen.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT
        )
        context.getSystemService(WindowManager::class.java).addView(view, params)
        // Recorded only after addView returns, so a failed add leaves the next ring free to try
        // again.
        overlay = view
    }

    private fun hideCall(context: Context) {
        val view = overlay ?: return
        // Cleared before removal, so a removeView that throws does not leave a stale overlay that
        // blocks every later call.
        overlay = null
        context.getSystemService(WindowManager::class.java).removeView(view)
    }

    /**
     * The contact's name for the number, when READ_CONTACTS is held and the number is a contact.
     */
    private fun contactName(context: Context, number: String): String? {
        // An empty number or a missing contacts permission gives no name, which the caller shows
        // as an empty string.
        if (number.isEmpty() || context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) return null
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) return it.getString(0) }
        return null
    }

    @SuppressLint("MissingPermission")
    private fun answer(context: Context) {
        context.getSystemService(TelecomManager::class.java).acceptRingingCall()
    }

    /**
     * Ends the call through ITelephony on the phone service's binder.
     */
    private fun decline() {
        // ServiceManager is reached by reflection. Any failure, such as a missing method or
        // binder, is caught and only printed, and the call keeps ringing.
        try {
            val binder = Class.forName("android.os.ServiceManager").getMethod("getService", String::class.java)
                .invoke(null, Context.TELEPHONY_SERVICE) as android.os.IBinder
            Telephony.Stub.Proxy(binder).endCall()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
