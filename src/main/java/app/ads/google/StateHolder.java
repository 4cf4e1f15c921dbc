package app.ads.google;

/**
 * Holds one i_2 callback, which is fixed at construction.
 */
public final class StateHolder {
    public final h.q.b.i_2 callback;

    public StateHolder(h.q.b.i_2 callback) {
        this.callback = callback;
    }
}
