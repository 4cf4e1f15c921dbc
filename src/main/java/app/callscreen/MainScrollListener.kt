/*
 * Debounces work on the main theme grid. Each scroll start cancels the pending job. Once scrolling
 * stays idle for two seconds, the activity updates its selected range from the staggered layout
 * manager and refreshes the adapter's helper.
 */
package app.callscreen

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callshow.adapter.CallShowAdapter
import kotlinx.coroutines.launch
import com.raltara.color.free.MainActivity

/**
 * Scroll listener for main call theme list with dynamic item selection tracking
 */
class MainScrollListener(private val activity: MainActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Cancelling the previous job first means only the newest idle period can trigger a
            // refresh.
            activity.job?.cancel()
            // lifecycle-bound launch of the delayed refresh
            activity.job = activity.lifecycleScope.launch {
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                // Scrolling again within 2000 ms cancels the job here.
                kotlinx.coroutines.delay(2000)
                activity.updateSelectedRange(layoutManager)
                activity.adapter.helper.refresh()
            }
        } else {
            // Any scroll movement clears defaultShowVisible.
            if (CallShowAdapter.defaultShowVisible) {
                CallShowAdapter.defaultShowVisible = false
            }
            activity.job?.cancel()
        }
    }
}
