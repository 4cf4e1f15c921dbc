package com.raltara.color.free

import adconfig.AdConfigServer
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.file.Path
import java.time.Duration

/**
 * The app's start under Robolectric, its host here (not a test: it asserts nothing). The ad-config
 * stand-in serves stubs/adconfig.json, App is created, the launcher intent opens the loading screen,
 * and the main looper runs in step with real time, as a small activity stack, until the home screen
 * shows. The app's log (its analytics events among it) and each screen reached are printed, and each
 * screen is drawn to target/screens/; a full-screen ad is closed by its close control, as a user would.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    companion object {
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun serve() {
            server = AdConfigServer.start(Path.of("stubs/adconfig.json"))
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop(0)
    }

    private val stack = ArrayList<ActivityController<out Activity>>()
    private var pictures = 0

    @Test
    fun start() {
        ShadowLog.stream = System.out
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var topSince = 0L
        for (step in 0 until 3000) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            shadowOf(app).nextStartedActivity?.let { open(it); topSince = step.toLong() }
            stack.filter { it.get().isFinishing }.forEach { close(it); topSince = step.toLong() }
            val top = stack.lastOrNull()?.get() ?: break
            if (step - topSince == 150L) {
                picture(top)
                if (top is IndexActivity) break
                findButton(top.window.decorView)?.performClick()
            }
        }
        println("Home screen reached: ${stack.lastOrNull()?.get() is IndexActivity}")
    }

    private fun open(intent: Intent) {
        val below = stack.lastOrNull()
        below?.let { picture(it.get()); it.pause() }
        val activity = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(activity, intent).setup())
        println("Screen: ${activity.simpleName}")
        below?.stop()
    }

    private fun close(controller: ActivityController<out Activity>) {
        val wasTop = stack.last() == controller
        stack.remove(controller)
        controller.pause()
        if (wasTop) stack.lastOrNull()?.restart()?.resume()
        controller.stop().destroy()
    }

    private fun findButton(view: View): Button? =
        view as? Button ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findButton(group.getChildAt(it)) }
        }

    private fun picture(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${++pictures}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: $file")
    }
}
