/*
 * Checks Telephony.Stub.Proxy against a local Binder that plays the phone service. Its onTransact
 * enforces the interface token, records each transaction code, and writes either a no-exception
 * reply with an int answer or an exception. endCall is expected to send code 1, return true for
 * answer 1 and false for 0, and rethrow an exception written into the reply.
 */
package app.telephony

import android.os.Binder
import android.os.Parcel
import android.os.RemoteException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelephonyTest {

    /** A local phone service that answers endCall with [answer], or with an exception. */
    class PhoneBinder(private val answer: Int, private val failure: Exception? = null) : Binder() {
        val codes = mutableListOf<Int>()

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // enforceInterface throws SecurityException unless the proxy wrote this token first,
            // so each passing call shows that the token was sent.
            data.enforceInterface("com.android.internal.telephony.ITelephony")
            codes += code
            if (failure != null) {
                reply!!.writeException(failure)
            } else {
                reply!!.writeNoException()
                reply.writeInt(answer)
            }
            return true
        }
    }

    @Test
    fun endCallSendsTransactionOneWithTheTokenAndReadsTheAnswer() {
        val phone = PhoneBinder(1)
        assertTrue(Telephony.Stub.Proxy(phone).endCall())
        assertEquals(listOf(1), phone.codes)
        assertFalse(Telephony.Stub.Proxy(PhoneBinder(0)).endCall())
    }

    @Test(expected = SecurityException::class)
    fun aRemoteExceptionIsThrown() {
        Telephony.Stub.Proxy(PhoneBinder(1, SecurityException("not allowed"))).endCall()
    }
}
