/*
 * Checks that App's start-up fetch fills AdManager.config and stores the array's first object
 * under adFallConfig. Also checks that a non-JSON answer or a stopped server keeps the existing
 * config. Tests run in name order because badAnswerOrNoServerKeepsTheOldConfig stops the shared
 * server and must follow appStartFetchesTheConfigAndKeepsIt.
 */
package app.ad.manager

import adconfig.AdConfigServer
import app.ads.config.AdPlace
import app.callshow.data.Prefs
import com.raltara.color.free.TestSupport
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

/**
 * The ad-config stand-in serves a copy of stubs/adconfig.json from before App is created, so App's
 * own start asks it; the last test stops it.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AdConfigTest {

    companion object {
        /**
         * A temporary copy, so a test can overwrite what is served without touching the stub file.
         */
        private val file: Path = Files.createTempFile("adconfig", ".json")
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun serve() {
            Files.copy(Path.of("stubs/adconfig.json"), file, StandardCopyOption.REPLACE_EXISTING)
            server = AdConfigServer.start(file)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop(0)
    }

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun appStartFetchesTheConfigAndKeepsIt() {
        TestSupport.runFor(5000) { AdManager.config.config != null }
        assertEquals(30, AdManager.config.exhibitionNum)
        assertNotNull(AdManager.config.getRecord(AdPlace.CallLoading))
        assertNull(AdManager.config.getRecord(AdPlace.vpn))
        // Only the array's first object is kept in preferences, as a string.
        val first = JSONArray(Files.readString(file)).getJSONObject(0).toString()
        assertEquals(first, Prefs.getString2("adFallConfig", ""))
    }

    @Test
    fun badAnswerOrNoServerKeepsTheOldConfig() {
        TestSupport.runFor(5000) { AdManager.config.config != null }
        val old = AdManager.config
        // Rewriting the copy changes what the next fetch returns.
        Files.writeString(file, "<html>not a config</html>")
        AdManager.initAdManager()
        TestSupport.runFor(1000)
        // With the server stopped, the next fetch fails outright rather than returning bad data.
        server.stop(0)
        AdManager.initAdManager()
        TestSupport.runFor(1000)
        assertSame(old, AdManager.config)
    }
}
