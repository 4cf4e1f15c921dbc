package app.callscreen;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsHelper;

import com.raltara.color.free.IndexActivity;
import com.raltara.color.free.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs "firstPage_call" before opening MainActivity from the owning IndexActivity, so the event is
 * recorded even if the start fails.
 */
public final class IndexStartListener implements View.OnClickListener {
    public final IndexActivity owner;

    @Override
    public final void onClick( View view) {
        IndexActivity indexActivity = owner;
        boolean started = IndexActivity.started;
        Intrinsics.checkNotNullParameter(indexActivity, "this$0");
        AnalyticsHelper.logEvent("firstPage_call", null);
        indexActivity.startActivity(new Intent(indexActivity, MainActivity.class));
    }

    public IndexStartListener(IndexActivity indexActivity) {
        this.owner = indexActivity;
    }
}
