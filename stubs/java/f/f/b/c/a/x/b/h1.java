/*
 * Stand-in for a Google Play services class that StringHelper names in its shortened form: only the
 * member called.
 */
package f.f.b.c.a.x.b;

import android.util.Log;

public class h1 {
    /**
     * Logs the message and its cause.
     */
    public static void h(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
