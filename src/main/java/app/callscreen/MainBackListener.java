/*
 * Click handler that forwards every click to the owning MainActivity's onBackPressed, so the view
 * acts like the system back button.
 */
package app.callscreen;

import android.view.View;

import com.raltara.color.free.MainActivity;

public final class MainBackListener implements View.OnClickListener {
    public final MainActivity owner;

    @Override
    public final void onClick(View view) {
        owner.onBackPressed();
    }

    public MainBackListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }
}
