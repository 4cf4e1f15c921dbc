package app.callshow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callshow.holder.BaseViewHolder
import app.callshow.holder.VideoHolder
import app.raltara.overlay.config.RaltaRaConfig

/**
 * The theme grid: the placeholder row (id -1) spans both columns and shows nothing; every other
 * row is inflated from its layoutId and bound by BindRunnable.
 */
class CallShowAdapter(@JvmField val shows: MutableList<RaltaRaConfig>) : RecyclerView.Adapter<BaseViewHolder>() {

    @JvmField
    var onShowClick: ((RaltaRaConfig) -> Unit)? = null

    val helper = Helper()

    companion object {
        /**
         * True while the default show is on screen.
         */
        var defaultShowVisible = false
    }

    inner class Helper {
        /**
         * Rebinds the rows, so the newly animated row plays and the others stop.
         */
        fun refresh() = notifyDataSetChanged()
    }

    override fun getItemCount() = shows.size

    override fun getItemViewType(position: Int) = if (shows[position].id == -1) -1 else shows[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == -1) {
            val view = View(parent.context)
            view.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                .apply { isFullSpan = true }
            return BaseViewHolder(view)
        }
        return VideoHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is VideoHolder) BindRunnable(this, position, holder).run()
    }
}
