/*
 * Click handler for the index screen: it logs the "firstPage_call" analytics event with no
 * parameters, then starts MainActivity from the owning IndexActivity.
 */
package app.callscreen;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsHelper;

import com.raltara.color.free.IndexActivity;
import com.raltara.color.free.MainActivity;

public final class IndexStartListener implements View.OnClickListener {
    public final IndexActivity owner;

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.logEvent("firstPage_call", null);
        owner.startActivity(new Intent(owner, MainActivity.class));
    }

    public IndexStartListener(IndexActivity indexActivity) {
        this.owner = indexActivity;
    }
}
