/*
 * Holds the SDK's process-wide ad state: per-format caches of loaded ads keyed by slot id, the
 * slots waiting for one report, show counters and flags, and a single-thread executor for
 * waterfall walks. Several fields are aliases set to the same map object, so a write made through
 * one name is visible through all of them. preloadDrawAdWf submits one fetch task at a time and
 * uses a one-party barrier to decide on the next.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared ad caches, keyed by slot id. A cache that the code names in several ways is one map
 * under each of those names.
 */
public final class AdCacheStore {
    private static final AdCacheStore INSTANCE = new AdCacheStore();

    // 激励视频
    public static final Map<Long, List<UnionRewardVideoAd>> biddingCache = new ConcurrentHashMap<>();
    /**
     * These three names refer to the same ConcurrentHashMap as biddingCache, not to copies.
     */
    public static final Map<Long, List<UnionRewardVideoAd>> cacheBiddingVideoAd = biddingCache;
    public static final Map<Long, List<UnionRewardVideoAd>> rewardBiddingCache = biddingCache;
    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoBiddingCache = biddingCache;
    /**
     * A map separate from biddingCache; the next two fields are its aliases.
     */
    public static final Map<Long, List<UnionRewardVideoAd>> newBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> cacheBiddingVideoAdNew = newBiddingCache;
    public static final Map<Long, List<UnionRewardVideoAd>> newRewardBiddingCache = newBiddingCache;
    /**
     * Waterfall reward ads; RewardVideoAdHandler adds loaded ads here, and cacheWfVideoAd points
     * at the same map.
     */
    public static final Map<Long, List<UnionRewardVideoAd>> rewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> cacheWfVideoAd = rewardCache;
    public static final Map<Long, List<UnionRewardVideoAd>> highRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> cacheHighVideoAd = highRewardCache;
    /**
     * A CopyOnWriteArrayList, so iterating while another thread adds works on a fixed snapshot;
     * cacheOtherVideoAd is the same list.
     */
    public static final List<UnionRewardVideoAd> vivoMultiStepCache = new CopyOnWriteArrayList<>();
    public static final List<UnionRewardVideoAd> cacheOtherVideoAd = vivoMultiStepCache;
    public static final Map<Long, List<UnionAd>> slotCache = new ConcurrentHashMap<>();

    // 全屏视频
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> cacheBiddingFullAd = fullBiddingCache;
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenVideoBiddingCache = fullBiddingCache;
    /**
     * Waterfall full screen ads; VideoAdFlowHandler adds loaded ads here.
     */
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> highFullScreenCache = new ConcurrentHashMap<>();

    // 信息流
    public static final Map<Long, List<UnionFeedAd>> feedCache = new ConcurrentHashMap<>();
    /**
     * Both names point at feedCache, so bidding and plain feed ads share one map.
     */
    public static final Map<Long, List<UnionFeedAd>> feedBiddingCache = feedCache;
    public static final Map<Long, List<UnionFeedAd>> cacheBiddingFeedAd = feedCache;
    public static final Map<Long, List<UnionFeedAd>> feedWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> newBiddingBuffCache = feedWfCache;

    // 插屏
    public static final Map<Long, List<UnionInteractionAd>> interBiddingCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionBiddingCache = interBiddingCache;
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interWfCache = interactionCache;

    // 开屏
    public static final Map<Long, List<UnionSplashAd>> splashBiddingCache = new ConcurrentHashMap<>();
    /**
     * drawCache is the same map as splashBiddingCache and holds UnionSplashAd values.
     */
    public static final Map<Long, List<UnionSplashAd>> drawCache = splashBiddingCache;
    public static final Map<Long, List<UnionSplashAd>> splashCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashWfCache = splashCache;

    /** Slots queued for one merged ad_real_slot_union report. */
    public static final Map<Long, List<UnionAdSlot>> pendingSlots = new ConcurrentHashMap<>();
    /** The cpms of the latest shows, oldest first. */
    public static final List<Double> showCpmList = new ArrayList<>();
    public static int showCounter;
    public static boolean isHighValueUser;
    /**
     * RewardStateHelper.reset sets this flag and rewardGranted back to false.
     */
    public static boolean isSecondStep;
    public static boolean rewardGranted;
    /** Consecutive shows at or below the lcpc setting. */
    public static int lowCpmCount;

    /**
     * A single worker thread, so fetch tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AdCacheStore getInstance() {
        return INSTANCE;
    }

    /**
     * The head of a waterfall list, or null when it is empty; the caller removes it.
     */
    public static AdTypeInfo takeFirstInfo(List list) {
        // Each element of the raw list is cast when read, so a head that is not an AdTypeInfo
        // throws ClassCastException.
        return list.isEmpty() ? null : (AdTypeInfo) list.get(0);
    }

    /**
     * Walks the slot's waterfall units one at a time on the store's executor, until one loads or
     * none is left.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        // Works on a copy, so changes made during the walk leave the manager's list as it was.
        List<AdTypeInfo> units = new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfList(slot.getSlotId()));
        AtomicInteger loadCount = new AtomicInteger();
        AtomicInteger showCount = new AtomicInteger();
        // A one-element array lets the lambda reach a barrier that is created after it; next reads
        // barrier[0] only when it runs, and by then it is set.
        CyclicBarrier[] barrier = new CyclicBarrier[1];
        Runnable next = () -> executor.execute(new WfRewardFetchTask(this, slot, units, loadCount, showCount, null, null, barrier[0], executor));
        // With one party, every await trips at once, runs this action on the awaiting thread and
        // then resets. After a failed unit, loadCount is still 0, so another task is submitted if
        // units is not empty; after a load, loadCount is 1 and no task follows.
        barrier[0] = new CyclicBarrier(1, () -> {
            if (loadCount.get() == 0 && !units.isEmpty()) {
                next.run();
            }
        });
        // Submits the first task; the call returns without waiting for the walk.
        next.run();
    }
}
