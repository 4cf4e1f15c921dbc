package app.callshow.adapter;

import android.view.View;

import app.raltara.overlay.config.RaltaRaConfig;

import h.q.a.l_2;
import h.q.b.g_2;

/**
 * Forwards a row click to the adapter's onShowClick, passing the config captured when the row was
 * bound.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CallShowAdapter adapter;
    public final RaltaRaConfig item;

    @Override
    public final void onClick(View view) {
        CallShowAdapter callShowAdapter = adapter;
        RaltaRaConfig raltaRaConfig = item;
        g_2.e(callShowAdapter, "this$0");
        g_2.e(raltaRaConfig, "$this_with");
        // Read at click time, so a callback set after binding is still used. If it is null, the
        // click does nothing.
        l_2 onShowClick = callShowAdapter.onShowClick;
        if (onShowClick != null) {
            onShowClick.i(raltaRaConfig);
        }
    }

    public ItemClickListener(CallShowAdapter callShowAdapter, RaltaRaConfig raltaRaConfig) {
        this.adapter = callShowAdapter;
        this.item = raltaRaConfig;
    }
}
