/*
 * Pins each StringHelper helper to a fixed result on fixed inputs, including readInterface on a
 * Parcel that holds a binder.
 */
package app.util

import android.os.Binder
import android.os.Parcel
import com.raltara.color.free.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringHelperTest {

    @Test
    fun helpersGiveWhatTheirCommentsSay() {
        assertEquals("n=5", StringHelper.concatWithCapacity(8, "n=", 5))
        assertEquals(4f, StringHelper.lerp(10f, 4f, 0.5f, 1f))
        assertEquals(11, StringHelper.mulDivAdd(7, 3, 2, 1))
        assertEquals("String<String>", StringHelper.appendSimpleNames(String::class.java, StringBuilder(), "<", ">"))
        assertEquals("com.raltara.color.free/", StringHelper.appendPackageName(App.ContextHolder, StringBuilder(), "/"))
        assertEquals("a1b", StringHelper.concatObject("a", 1, "b"))
        val builder = StringBuilder("x")
        assertEquals("xyz", StringHelper.appendTwo(builder, "y", "z"))
        // appendTwo writes into the builder it is given, so the caller's builder holds the result
        // too.
        assertEquals("xyz", builder.toString())

        val binder = Binder()
        val parcel = Parcel.obtain()
        parcel.writeStrongBinder(binder)
        // Rewinding to position 0 makes the read start at the binder that was just written.
        parcel.setDataPosition(0)
        assertSame(binder, StringHelper.readInterface(parcel).asBinder())
        val empty = Parcel.obtain()
        empty.writeStrongBinder(null)
        empty.setDataPosition(0)
        // A null binder in the parcel reads back as a null interface rather than a wrapper.
        assertNull(StringHelper.readInterface(empty))
    }
}
