/*
 * Hosts the call-show picker: a two-column staggered grid of show entries whose applied, unlocked
 * and animation flags are refreshed on resume and on scroll. Tapping an entry goes through
 * UnlockRequestHandler, and the unlock dialog's button loads and shows a rewarded ad, sharing one
 * IntRef among the reward helpers. A CallReceiver is registered in onCreate and unregistered in
 * onDestroy. Back navigation may show a cached interstitial before finishing, and that ad is
 * preloaded in onCreate.
 */
package com.raltara.color.free

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ad.manager.AdManager
import app.ads.config.AdPlace
import app.ads.google.InterstitialAdProvider
import app.ads.google.RewardedAdCallback
import app.ads.google.RewardedAdProvider
import app.ads.google.ShowRewardAction
import app.ads.google.StateHolder
import app.ad.helper.ManagerHelper
import app.analytics.AnalyticsHelper
import app.raltara.overlay.config.RaltaRaConfig
import app.raltara.overlay.config.DefaultRaltaRaConfig
import app.raltara.overlay.receiver.CallReceiver
import app.callscreen.CancelJobAction
import app.callscreen.IntComparator
import app.callscreen.MainBackListener
import app.callscreen.MainScrollListener
import app.callscreen.RewardResultHandler
import app.callscreen.UnlockRequestHandler
import app.callscreen.UnlockTimeoutTask
import app.callshow.adapter.CallShowAdapter
import app.callshow.data.CallShowStore
import app.callscreen.viewmodel.CallShowViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.jvm.internal.Ref

class MainActivity : AppCompatActivity(), View.OnClickListener {

    val viewModel by viewModels<CallShowViewModel>()
    /**
     * Built on first read of adapter in onCreate, from the shared default show list in
     * CallShowStore. Each entry is marked applied only when its id equals the stored applied
     * show's id. The stored show is reloaded for every entry.
     */
    val adapterLazy = lazy {
        val shows = viewModel.run { CallShowStore.defaultShows.value }
        shows.forEach {
            it.applied = it.id == CallShowStore.loadAppliedShowData()?.id
        }
        // Ensures index 0 is the placeholder entry (id -1) and inserts one if needed. The
        // list must be non-empty here, and it needs at least one real entry after the placeholder
        // for shows[1] below.
        if (shows[0].id != -1) {
            shows.add(0, RaltaRaConfig(-1, -1, -1, "", "", -1, -1, ""))
        }
        // The first real entry after the placeholder starts out animated, until
        // updateSelectedRange moves the flag.
        shows[1].hasAnimation = true
        CallShowAdapter(shows)
    }


    /**
     * Delegates to adapterLazy, so every later access reuses the one adapter built above.
     */
    val adapter by adapterLazy
    /**
     * Read only to tag the reward_unlock event; an unset selection logs the text "null".
     */
    var selectedItem: RaltaRaConfig? = null
    var job : Job? = null
    val callReceiver = CallReceiver()

    companion object {
        @JvmField
        var skipMajorShow = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The filter takes both phone-state broadcasts and the custom "refreshView" action. The
        // receiver is paired with unregisterReceiver in onDestroy.
        val filter = IntentFilter()
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        filter.addAction("refreshView")
        registerReceiver(callReceiver, filter)
        findViewById<ImageView>(R.id.back).setOnClickListener(MainBackListener(this))
        // 设置 RecyclerView 的适配器和布局管理器


        findViewById<RecyclerView>(R.id.callShowRecycler).adapter = adapter
        // Two spans, matching the IntArray(2) buffers passed to the layout manager in
        // updateSelectedRange.
        findViewById<RecyclerView>(R.id.callShowRecycler).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.callShowRecycler).addOnScrollListener(MainScrollListener(this))
        adapter.onShowClick = UnlockRequestHandler(this)
        findViewById<View>(R.id.unlockView).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelTx).setOnClickListener(this)

        AdManager.loadAd(AdPlace.back)
    }



    /**
     * Gives the animation flag to exactly one entry: the first visible real entry. For example,
     * first positions [0,1] and last [5,6] give first 0, which becomes 1, so entry 1 animates and
     * entries 1 to 6 are scanned.
     */
    fun updateSelectedRange(layoutManager: StaggeredGridLayoutManager) {
            val firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(IntArray(2))
            val lastVisiblePositions = layoutManager.findLastVisibleItemPositions(IntArray(2))
            lastVisiblePositions.sortedWith(IntComparator())
            val firstVisibleItem = firstVisiblePositions.minOrNull() ?: return
            val lastVisibleItem = lastVisiblePositions.maxOrNull() ?: 0
            // A first position of -1, meaning no visible item, or a last position beyond the list
            // fails this check, so nothing changes and shows is never indexed out of range.
            if (firstVisibleItem >= 0 && lastVisibleItem < adapter.shows.size) {
                // position 0 is the placeholder entry, so start from 1
                val actualFirst = if (firstVisibleItem == 0) 1 else firstVisibleItem
                adapter.shows.forEachIndexed { i, it ->
                    it.hasAnimation = actualFirst == i
                }
                for (position in actualFirst..lastVisibleItem) {
                    val item = adapter.shows[position]
                    if (item is DefaultRaltaRaConfig) {
                        // Set while a DefaultRaltaRaConfig is on screen. It is cleared again in
                        // onStop.
                        CallShowAdapter.defaultShowVisible = true
                    }
                }
            }
    }


    /**
     * Only raises unlocked flags from CallShowStore.unlockedIds and never clears them. The full
     * notifyDataSetChanged then redraws every cell, including the flags set by
     * updateSelectedRange.
     */
    fun updateCheckedState() {
        val checks = adapter.shows
        for (datum in checks) {
            if (CallShowStore.unlockedIds.value.contains(datum.id)) {
                datum.unlocked = true
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * The pending callback runs at most once per dialog, because it is cleared right after being
     * invoked with the result.
     */
    fun hideUnlockDialog(requested: Boolean) {
        findViewById<View>(R.id.unlockDialogView).visibility = View.GONE
        findViewById<ImageView>(R.id.unlocking).clearAnimation()
        pendingCallback?.invoke(requested)
        pendingCallback = null
    }

    /**
     * Invoked and cleared only by hideUnlockDialog.
     */
    var pendingCallback: ((Boolean) -> Unit)? = null


    override fun finish() {
        super.finish()
        AnalyticsHelper.logEvent("firstPage_return")
    }

    override fun onBackPressed() {
        // With a cached interstitial, finishing waits until the ad's completion lambda runs and
        // the early return skips the plain finish below. Any other cached ad, or none, finishes at
        // once.
        val ad = AdManager.getCachedAd(AdPlace.back)
        if (ad is InterstitialAdProvider) {
            if(System.currentTimeMillis() - 0L > 10000L) {
                ad.showAd(this) {
                    finish()
                }
                return
            }
        }


        finish()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.unlockView -> {
                // Runs in lifecycleScope, so the whole unlock flow is cancelled if the activity is
                // destroyed.
                lifecycleScope.launch {
                    AnalyticsHelper.logEvent("reward_unlock", Bundle().apply {
                        putString("sel", selectedItem?.id.toString())
                    })
                    findViewById<Group>(R.id.unlockInitGroup).visibility = View.GONE
                    findViewById<Group>(R.id.unlockingGroup).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.unlocking).startAnimation(RotateAnimation(
                        0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    ).apply {
                        duration = 2000
                        repeatCount = Animation.INFINITE
                        interpolator = LinearInterpolator()
                    })

                    // withTimeout waits for its child, so the spinner stays up for at least 1.5 s
                    // even when the ad load finishes sooner. The 5 s bound limits the wait.
                    withTimeout(5000) {
                        launch {
                            delay(1500)
                        }
                        AdManager.loadAd(AdPlace.UnLock)?.join()
                    }

                    val place = AdPlace.UnLock
                    // After the wait, the activity may no longer be in front. In that case the
                    // dialog goes back to its initial buttons and no ad is shown.
                    if(!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        resetUnlockView()
                        return@launch
                    }


                    when (val ad = AdManager.getCachedAd(place)) {


                        is RewardedAdProvider -> {
                            AnalyticsHelper.logEvent("r_google_1")
                            // The timeout task's job is wrapped in CancelJobAction and handed to
                            // the full-screen callback, so the ad callbacks can stop that task.
                            val job = lifecycleScope.launch { UnlockTimeoutTask(this@MainActivity).execute() }
                            val callbackCancel = CancelJobAction(job)
                            val callbackClose = RewardResultHandler(this@MainActivity)

                            // One mutable counter, starting at 0, is shared by ShowRewardAction,
                            // RewardedAdCallback and StateHolder, so each sees the updates the
                            // others make during a single show.
                            val showResult = Ref.IntRef().apply { element = 0 }
                            val loadCallback = ShowRewardAction(ad, callbackClose, showResult )
                            // The ad is shown directly only when it is loaded, fresh and
                            // ManagerHelper.enabled is set. Otherwise ShowRewardAction is invoked
                            // with the same handler and counter.
                            if (ad.rewardedAd != null && ad.isFresh() && ManagerHelper.enabled) {
                                ad.rewardedAd!!.fullScreenContentCallback = RewardedAdCallback(ad, callbackClose, showResult, loadCallback, callbackCancel)
                                ad.rewardedAd!!.show(this@MainActivity, StateHolder(showResult))
                            } else {
                                loadCallback.invoke()
                            }
                            //下一个广告
                            AdManager.loadAd(place)
                        }

                        else -> {
                            // No rewarded ad is cached, so the dialog closes and the pending
                            // callback receives false.
                            hideUnlockDialog(false)
                        }
                    }
                }
            }

            // Unlike hideUnlockDialog, this leaves pendingCallback set and not invoked.
            R.id.cancelTx -> {
                AnalyticsHelper.logEvent("reward_no")
                findViewById<View>(R.id.unlockDialogView).visibility = View.GONE
                findViewById<ImageView>(R.id.unlocking).clearAnimation()
            }
        }
    }

    fun resetUnlockView() {
        findViewById<ImageView>(R.id.unlocking).clearAnimation()
        findViewById<Group>(R.id.unlockInitGroup).visibility = View.VISIBLE
        findViewById<Group>(R.id.unlockingGroup).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(callReceiver)
    }


    override fun onResume() {
        super.onResume()

        // The 200 ms delay and the RESUMED check skip the refresh when the activity leaves the
        // foreground quickly. The flags are updated first, then the visible range and unlocked
        // state are recomputed.
        lifecycleScope.launch {
            delay(200)
            if(!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@launch
            }

            for (item in adapter.shows) {
                item.applied = item.id == CallShowStore.loadAppliedShowData()?.id
            }

            delay(50)

            val layoutManager = findViewById<RecyclerView>(R.id.callShowRecycler).layoutManager as StaggeredGridLayoutManager
            updateSelectedRange(layoutManager)
            updateCheckedState()
        }

        // skipMajorShow suppresses major_show for exactly one resume, because it is reset here
        // after use.
        if(!skipMajorShow) {
            AnalyticsHelper.logEvent("major_show")
        }
        else {
            skipMajorShow = false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 105, App.sessionStarted is cleared whatever the result. Only RESULT_OK logs
        // the allow event.
        if (requestCode == 105) {
            App.sessionStarted = false
            if (resultCode == RESULT_OK) {
                AnalyticsHelper.logEvent("vpn_permission_allow")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        // This pairs with the set in updateSelectedRange, so the flag describes only the time the
        // activity is on screen.
        CallShowAdapter.defaultShowVisible = false
    }
}
