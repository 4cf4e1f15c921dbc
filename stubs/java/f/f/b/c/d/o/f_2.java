/*
 * Stand-in for a Google Play services class that StringHelper names in its shortened form: only the
 * member called.
 */
package f.f.b.c.d.o;

import java.util.List;

public class f_2 {
    /**
     * Takes its arguments and changes nothing.
     */
    public static void r4(String name, int index, List items) {
    }
}
