package app.callscreen;

import android.view.View;

import com.raltara.color.free.MainActivity;

import h.q.b.g_2;

/**
 * Routes the click to the owning activity's onBackPressed, so it behaves like the system back key.
 */
public final class MainBackListener implements View.OnClickListener {
    public final MainActivity owner;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = owner;
        boolean skipMajorShow = MainActivity.skipMajorShow;
        g_2.e(mainActivity, "this$0");
        mainActivity.onBackPressed();
    }

    public MainBackListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }
}
