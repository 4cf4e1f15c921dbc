/*
 * Stand-in for a Google Play services class that StringHelper names in its shortened form: only the
 * member called.
 */
package f.f.b.c.g.f;

public enum l0 {
    a
}
