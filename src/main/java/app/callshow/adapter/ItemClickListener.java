/*
 * Row click handler that passes its bound RaltaRaConfig to the adapter's onShowClick function. The
 * callback is read when the click happens, so one set after binding is still used; a null callback
 * makes the click do nothing.
 */
package app.callshow.adapter;

import android.view.View;

import app.raltara.overlay.config.RaltaRaConfig;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final CallShowAdapter adapter;
    public final RaltaRaConfig item;

    @Override
    public final void onClick(View view) {
        Function1 onShowClick = adapter.onShowClick;
        if (onShowClick != null) {
            onShowClick.invoke(item);
        }
    }

    public ItemClickListener(CallShowAdapter callShowAdapter, RaltaRaConfig raltaRaConfig) {
        this.adapter = callShowAdapter;
        this.item = raltaRaConfig;
    }
}
