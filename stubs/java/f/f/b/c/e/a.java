/*
 * Stand-in for a Google Play services class that StringHelper names in its shortened form: only the
 * member called.
 */
package f.f.b.c.e;

import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {
    abstract class a_2 {
        /**
         * The binder as an f.f.b.c.e.a; null for null.
         */
        public static a j0(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
