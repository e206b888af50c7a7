/*
 * Chooses which cached ad to show for a code id across six ad formats, and reports bidding wins
 * and losses along the way. Most methods copy a format's bidding list and waterfall list from the
 * shared static caches (AdCacheStore, or AdCache for banners) into one local list, sort it with
 * ComparatorSort, and treat index 0 as the pick. The full-screen and reward methods instead
 * compare the top cached bid against a waterfall ad passed in by the caller, or against the ADX
 * manager's average CPM, and return a map with "win" and "loss" entries. Every method reads and
 * changes shared cache lists and ad objects, and this class does no locking. Exceptions are caught
 * inside each method, which then falls back to a simpler result.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.platform.AdDownloadReporter;
import com.lannevel.union.sdk.platform.AdPlayTracker;
import com.lannevel.union.sdk.platform.GdtBiddingHandler;
import com.lannevel.union.sdk.platform.KsBiddingHandler;
import com.lannevel.union.sdk.platform.NoahBiddingHandler;
import com.lannevel.union.sdk.platform.OpBiddingHandler;
import com.lannevel.union.sdk.platform.SigmobSplashRenderer;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final and made only of static members, so it is never instantiated; the two key fields are its
 * only state.
 */
public final class BiddingAdSelector {

    /**
     * Map key for the chosen ad in the reward method. The full-screen method writes the literal
     * "win", so the two agree only while this non-final field keeps its initial value.
     */
    public static String winKey = "win";
    /**
     * Map key for the runner-up in the reward method; the full-screen method writes the literal
     * "loss" instead.
     */
    public static String lossKey = "loss";

    /**
     * Returns the top interstitial ad from the merged bidding and waterfall lists, or null. When a
     * bidding list exists it also sends win and loss reports, and may drop the head of the
     * waterfall list. When only bids are cached and the top bid does not beat a positive average
     * CPM, every bid is reported lost and the method returns null.
     */
    public static UnionInteractionAd getThirdBiddingInteractionAd(long codeId) {

        // A local copy, so sorting it does not reorder the cached lists. The ad objects themselves
        // are shared with the cache, though.
        List<UnionInteractionAd> allInterCache = new ArrayList<>();
        try {
            allInterCache.clear();
            //第三方插屏bidding广告缓存
            boolean isBidHasCache = AdCacheUtil.hasInterBuff(codeId);
            if (isBidHasCache) {
                // Runs before the bidding entries are copied, so they are logged and sorted in
                // their updated state.
                AdCacheUtil.updateInterBiddingFlags(codeId);
                allInterCache.addAll(AdCacheStore.interBiddingCache.get(codeId));
                BLogger.e("UAD_BIDDING_LOG", "插屏bidding缓存 size:" + AdCacheStore.interBiddingCache.get(codeId).size());
            }

            //插屏瀑布流广告缓存
            boolean isHasCache = AdCacheUtil.hasInteractionBuff(codeId);
            if (isHasCache) {
                allInterCache.addAll(AdCacheStore.interWfCache.get(codeId));
                BLogger.e("UAD_BIDDING_LOG", "插屏瀑布流缓存 size:" + AdCacheStore.interWfCache.get(codeId).size());
            }
            //排序
            Collections.sort(allInterCache, new ComparatorSort());
            // Logging only: it prints each merged entry's source, unit, cpm, wfSwitch, cache flag
            // and validity, in sorted order.
            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + allInterCache.size());
            for (int i = 0; i < allInterCache.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + allInterCache.get(i).getAdInfo().source + " unitId:" + allInterCache.get(i).getAdInfo().unitId + " cpm:" + allInterCache.get(i).getAdInfo().cpm + " wf_switch:" + allInterCache.get(i).getAdInfo().wfSwitch + " flag:" + allInterCache.get(i).getAdInfo().cacheFlag + " isValid:" + allInterCache.get(i).isValid());
            }
        } catch (Exception e) {
        }
        // A failure while merging was swallowed above. Selection goes on with whatever entries
        // were added before the exception.
        try {
            if (allInterCache.size() > 0) {
                //allInterCache排序,cpm大的排前面
                UnionInteractionAd interactionAd = allInterCache.get(0);
                // With two or more entries, the second-ranked one replaces the top one here. This
                // runner-up is what reportWin receives: a sorted list [bidA, wfB] sends wfB.
                if (allInterCache.size() >= 2) {
                    interactionAd = allInterCache.get(1);
                }
                // Win and loss reports run only when the bidding list for codeId is non-empty.
                // Otherwise control drops to the tail, which returns the merged top entry without
                // reporting anything.
                if (AdCacheStore.interBiddingCache.containsKey(codeId) && AdCacheStore.interBiddingCache.get(codeId) != null && AdCacheStore.interBiddingCache.get(codeId).size() > 0) {
                    // An absent or empty waterfall list means only bids are cached.
                    if (AdCacheStore.interWfCache.get(codeId) != null && AdCacheStore.interWfCache.get(codeId).size() != 0) {
                        // The loop index runs over the bidding list, but the win test reads the
                        // merged list's top entry. So bidding index 0 is reported won only when
                        // the merged top has wfSwitch "2". Every other index, and index 0
                        // otherwise, is reported lost against the merged top.
                        for (int i = 0; i < AdCacheStore.interBiddingCache.get(codeId).size(); i++) {
                            if (i == 0 && "2".equals(allInterCache.get(0).getAdInfo().wfSwitch)) {
                                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0竞胜...");

                                BiddingResultReporter.reportWin(codeId, interactionAd);
                            } else {
                                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0最大，其他bid竞败上报或wf0最大，其他bid竞败上报...");
                                BiddingResultReporter.reportLoss(codeId, i, allInterCache.get(0));
                            }
                        }
                    } else {
                        // Used only on the bids-only path, where no waterfall ad is available to
                        // compare against.
                        double averageCPM = AdTool.getAdTool().getAdxManager().getAvgCpm(codeId);
                        // Reads index 0 of the cached bidding list, not of the merged list. For
                        // example, bid 5.0 against avg 3.2 wins, while bid 5.0 against avg 0
                        // loses, because a non-positive average always fails.
                        if (Double.parseDouble(AdCacheStore.interBiddingCache.get(codeId).get(0).getCpm()) > averageCPM && averageCPM > 0) {
                            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid跟avg比价成功cpm:" + AdCacheStore.interBiddingCache.get(codeId).get(0).getAdInfo().cpm + " Source:" + AdCacheStore.interBiddingCache.get(codeId).get(0).getAdInfo().source + " unitId:" + AdCacheStore.interBiddingCache.get(codeId).get(0).getAdInfo().unitId + " avgCpm：" + averageCPM);
                            for (int i = 0; i < AdCacheStore.interBiddingCache.get(codeId).size(); i++) {
                                if (i == 0) {
                                    // The win report gets the merged runner-up, or the sole entry,
                                    // and not the bid at index 0 itself.
                                    BiddingResultReporter.reportWin(codeId, interactionAd);
                                } else {

                                    // Losing bids are reported against bidding index 0, which is
                                    // the winner on this path.
                                    BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.interBiddingCache.get(codeId).get(0));
                                }
                            }

                        } else {
                            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid跟avg比价失败" + ":" + AdCacheStore.interBiddingCache.get(codeId).get(0).getAdInfo().cpm + " Source:" + AdCacheStore.interBiddingCache.get(codeId).get(0).getAdInfo().source + " unitId:" + AdCacheStore.interBiddingCache.get(codeId).get(0).getAdInfo().unitId + " avgCpm：" + averageCPM);
                            // Every bid, including index 0, is reported lost against bidding index
                            // 0.
                            for (int i = 0; i < AdCacheStore.interBiddingCache.get(codeId).size(); i++) {
                                BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.interBiddingCache.get(codeId).get(0));

                            }

                            // Returns null even though bids are cached. They were all reported
                            // lost, and no waterfall entry exists to fall back on.
                            return null;
                        }

                    }

                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo getThridBidding " + "插屏最高cpm:" + allInterCache.get(0).getAdInfo().cpm + " Source:" + allInterCache.get(0).getAdInfo().source);
                    // When the chosen entry has wfSwitch "1", index 0 of the cached waterfall list
                    // is removed. The bidding list is never trimmed by this method.
                    if ("1".equals(allInterCache.get(0).getAdInfo().wfSwitch)) {
                        if (AdCacheStore.interWfCache.containsKey(codeId) && AdCacheStore.interWfCache.get(codeId) != null && AdCacheStore.interWfCache.get(codeId).size() > 0) {
                            AdCacheStore.interWfCache.get(codeId).remove(0);
                        }
                    }
                    // Returns the merged top entry whichever branch handled the reports.
                    return allInterCache.get(0);
                }
            }
        } catch (Exception e) {
            // The error is logged, and the fallback below may still return an ad after some
            // reports have already been sent.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
        }

        // Reached when there is no bidding list or after an exception. The same head-removal rule
        // applies, then the merged top (or null if nothing was merged) is returned without any
        // report.
        if (allInterCache.size() > 0 && "1".equals(allInterCache.get(0).getAdInfo().wfSwitch)) {
            if (AdCacheStore.interWfCache.containsKey(codeId) && AdCacheStore.interWfCache.get(codeId) != null && AdCacheStore.interWfCache.get(codeId).size() > 0) {
                AdCacheStore.interWfCache.get(codeId).remove(0);
            }
        }
        if (allInterCache.size() > 0) {
            return allInterCache.get(0);
        } else {
            return null;
        }
    }

    /**
     * Picks a splash ad from the merged splash bidding and waterfall lists. When isSplashHasFatal
     * is true, every splash bid is reported lost and null is returned. Otherwise each bid gets a
     * win or loss report sent straight to its platform handler, the bidding list is emptied, and
     * the merged top is returned.
     */
    public static UnionSplashAd getThirdBiddingSplashAd(long codeId, boolean isSplashHasFatal) {
        List<UnionSplashAd> allSplashCache = new ArrayList<>();
        try {
            //第三方开屏bidding广告缓存
            boolean isBidHasCache = AdCacheUtil.hasDrawBuff(codeId);
            // The splash bidding list is merged only when hasDrawBuff reports it for codeId. No
            // flag update runs before the copy, unlike the other formats.
            if (isBidHasCache) {
                allSplashCache.addAll(AdCacheStore.splashBiddingCache.get(codeId));
            }
            //开屏瀑布流广告缓存
            boolean isHasCache = AdCacheUtil.hasSplashBuff(codeId);
            if (isHasCache) {
                allSplashCache.addAll(AdCacheStore.splashWfCache.get(codeId));
            }
            //排序
            Collections.sort(allSplashCache, new ComparatorSort());
            // Logging only, one line per merged entry in sorted order.
            BLogger.e("UAD_SPLASH_LOG", "遍历开屏缓存size=" + allSplashCache.size());
            for (int i = 0; i < allSplashCache.size(); i++) {
                BLogger.e("UAD_SPLASH_LOG", "遍历开屏缓存 source:" + allSplashCache.get(i).getAdInfo().source + " unitId:" + allSplashCache.get(i).getAdInfo().unitId + " cpm:" + allSplashCache.get(i).getAdInfo().cpm + " wf_switch:" + allSplashCache.get(i).getAdInfo().wfSwitch);
            }
        } catch (Exception e) {
        }
        // Merge failures were swallowed above, so the list may hold only part of the cache.
        try {
            if (isSplashHasFatal) {
                //只有一个缓存时cpm按1.3倍计，并对所有bidding广告进行竞败上报
                UnionSplashAd splashAd = allSplashCache.get(0);
                // Writing the scaled value back changes the shared ad object, so the cache sees it
                // too: "10" becomes "13.0". With an empty merged list, get(0) throws. The catch
                // logs it, and the tail returns null because the flag is set.
                if (allSplashCache.size() == 1) {
                    splashAd.getAdInfo().cpm = Double.parseDouble(splashAd.getAdInfo().cpm) * 1.3 + "";
                }


                // Each bid goes by its source string to that platform's reportLoss, with splashAd
                // as the winning ad. A source other than the seven listed names gets no report.
                for (int i = 0; i < AdCacheStore.splashBiddingCache.get(codeId).size(); i++) {

                    if ("gdt".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        GdtBiddingHandler.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    } else if ("tt".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        AdDownloadReporter.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    } else if ("ks".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        KsBiddingHandler.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    } else if ("ssp".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        AdPlayTracker.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    } else if ("op".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        OpBiddingHandler.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    } else if ("noah".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        NoahBiddingHandler.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    } else if ("smb".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                        SigmobSplashRenderer.reportLoss(codeId, splashAd, AdCacheStore.splashBiddingCache.get(codeId).get(i));
                    }

                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + allSplashCache.get(0).getAdInfo().cpm + " Source:" + allSplashCache.get(0).getAdInfo().source + " isCallbackSplash:" + isSplashHasFatal);

                // Always null on this path, even though the cache still holds ads. The splash
                // bidding list is not cleared here.
                return null;

            } else if (allSplashCache.size() > 0) {
                //allSplashCache排序,cpm大的排前面
                UnionSplashAd splashAd = allSplashCache.get(0);
                // The runner-up, or the sole entry, becomes the win-report argument, just as in
                // the interstitial method.
                if (allSplashCache.size() >= 2) {
                    splashAd = allSplashCache.get(1);
                }
                // The containsKey check is re-evaluated each pass. With no bidding list for codeId
                // the loop does not run and no reports are sent.
                for (int i = 0; AdCacheStore.splashBiddingCache.containsKey(codeId) && i < AdCacheStore.splashBiddingCache.get(codeId).size(); i++) {
                    // Only bidding index 0 can be reported won, and only when the merged top has
                    // wfSwitch "2". Win calls pass the bid first and splashAd second, the reverse
                    // of the loss calls below.
                    if (i == 0 && "2".equals(allSplashCache.get(0).getAdInfo().wfSwitch)) {
                        if ("gdt".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            GdtBiddingHandler.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        } else if ("tt".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            AdDownloadReporter.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        } else if ("ks".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            KsBiddingHandler.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        } else if ("ssp".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            AdPlayTracker.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        } else if ("op".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            OpBiddingHandler.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        } else if ("noah".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            NoahBiddingHandler.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        } else if ("smb".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            SigmobSplashRenderer.reportWin(codeId, AdCacheStore.splashBiddingCache.get(codeId).get(i), splashAd);
                        }
                    } else {
                        // Loss reports name the merged top entry as the winner, even when that top
                        // entry is this bid.
                        if ("gdt".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            GdtBiddingHandler.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        } else if ("tt".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            AdDownloadReporter.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        } else if ("ks".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            KsBiddingHandler.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        } else if ("ssp".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            AdPlayTracker.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        } else if ("op".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            OpBiddingHandler.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        } else if ("noah".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            NoahBiddingHandler.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        } else if ("smb".equals(AdCacheStore.splashBiddingCache.get(codeId).get(i).getAdInfo().source)) {
                            SigmobSplashRenderer.reportLoss(codeId, allSplashCache.get(0), AdCacheStore.splashBiddingCache.get(codeId).get(i));
                        }

                    }

                }
                BLogger.d("UAD_SPLASH_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + allSplashCache.get(0).getAdInfo().cpm + " Source:" + allSplashCache.get(0).getAdInfo().source);
                // Unlike the interstitial, feed and banner methods, the splash bidding list is
                // emptied after every pick. Each cached bid therefore takes part in one selection
                // only.
                if (AdCacheStore.splashBiddingCache.containsKey(codeId)) {
                    AdCacheStore.splashBiddingCache.get(codeId).clear();
                }
                // The same rule as the other formats: wfSwitch "1" on the pick drops index 0 of
                // the cached waterfall list.
                if ("1".equals(allSplashCache.get(0).getAdInfo().wfSwitch)) {
                    if (AdCacheStore.splashWfCache.containsKey(codeId) && AdCacheStore.splashWfCache.get(codeId) != null && AdCacheStore.splashWfCache.get(codeId).size() > 0) {
                        AdCacheStore.splashWfCache.get(codeId).remove(0);
                    }
                }
                return allSplashCache.get(0);
            }
        } catch (Exception e) {
            // Errors are logged, and the tail below still decides the result from the flag.
            BLogger.e("UAD_SPLASH_LOG", "getThridBiddingSplashAd error:" + e.getMessage());
        }

        // After an exception, or with no entries, the merged top is returned only when the flag is
        // false. Otherwise the result is null.
        if (allSplashCache.size() > 0 && !isSplashHasFatal) {
            return allSplashCache.get(0);
        } else {
            return null;
        }


    }


    /**
     * Compares the top cached full-screen bid against waterfallAd, or, when waterfallAd is null,
     * against the average CPM. A winning bid goes under "win" and the loss candidate under "loss".
     * When no bid wins, the map holds only "win", mapped to waterfallAd, which may be null. This
     * method sends loss reports only, never a win report, and it removes nothing from the cache.
     */
    public static Map<String, UnionFullScreenVideoAd> getThirdBiddingFullScreenAd(long codeId, UnionFullScreenVideoAd waterfallAd) {

        Map<String, UnionFullScreenVideoAd> map = new HashMap<>();


        try {
            // Everything below runs only when this check passes. Otherwise the map gets only the
            // waterfall ad.
            boolean isBidHasCache = AdCacheUtil.hasFullBiddingBuff(codeId);
            if (isBidHasCache) {
                // Runs before any comparison, so the bid at index 0 is read after the flags are
                // updated.
                AdCacheUtil.updateFullBiddingFlags(codeId);
                //与传入的瀑布流广告比价
                if (waterfallAd != null && AdCacheStore.fullBiddingCache.get(codeId).get(0) != null && Double.parseDouble(AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().cpm) > Double.parseDouble(waterfallAd.getAdInfo().cpm)) {
                    // Reached when the top bid's cpm parses higher than waterfallAd's. For
                    // example, bids [8.0, 6.0] against waterfall 5.0: the bid at 8.0 wins, and
                    // since 5.0 < 6.0 the loss entry is the bid at 6.0.
                    BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,对bid缓存队列标记后进行比价，队列第一个数据cpm:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().cpm + " wf:" + waterfallAd.getAdInfo().cpm);
                    double ecpm = Double.parseDouble(waterfallAd.getAdInfo().cpm);
                    UnionFullScreenVideoAd sendLossAd;
                    // The loss entry is the higher of the second bid and the waterfall ad. With
                    // bids [8.0, 4.0] against 5.0, waterfallAd is chosen.
                    if (AdCacheStore.fullBiddingCache.get(codeId).size() >= 2) {
                        if (ecpm < Double.parseDouble(AdCacheStore.fullBiddingCache.get(codeId).get(1).getAdInfo().cpm)) {
                            sendLossAd = AdCacheStore.fullBiddingCache.get(codeId).get(1);
                        } else {
                            sendLossAd = waterfallAd;
                        }
                    } else {
                        sendLossAd = waterfallAd;
                    }
                    // Indices 1 and up are reported lost against the top bid. Index 0 gets no
                    // report here.
                    if (AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo() != null) {
                        for (int i = 0; i < AdCacheStore.fullBiddingCache.get(codeId).size(); i++) {
                            if (i != 0) {
                                BLogger.d("UAD_FULL_LOG", "bidding 竞败");
                                BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.fullBiddingCache.get(codeId).get(0));
                            }
                        }
                    }
                    BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,竞胜的是：" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().source + " unitId:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().unitId + " cpm:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().cpm + " Wf_switch:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().wfSwitch);

                    // Marks the winning bid object itself, which stays in the shared cache with
                    // wfSwitch "2".
                    AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().wfSwitch = "2";
                    map.put("win", AdCacheStore.fullBiddingCache.get(codeId).get(0));
                    map.put("loss", sendLossAd);

                    // Returning early skips the default "win" entry at the end.
                    return map;
                }

                //bidding跟线上avgCpm比价
                double averageCPM = AdTool.getAdTool().getAdxManager().getAvgCpm(codeId);
                // The average comes from the ADX manager and is used below only when no waterfall
                // ad was passed.
                BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,avgCpm:" + averageCPM + " bidCpm:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().cpm);
                if (waterfallAd == null && AdCacheStore.fullBiddingCache.get(codeId).get(0) != null) {
                    // A non-positive average always fails, so bids can win here only against a
                    // positive average.
                    if ((Double.parseDouble(AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().cpm) > averageCPM && averageCPM > 0)) {
                        UnionFullScreenVideoAd sendLossAd;
                        if (AdCacheStore.fullBiddingCache.get(codeId).size() >= 2) {
                            // waterfallAd is null on this path, so the "loss" entry is null unless
                            // the second bid's cpm is above the average.
                            if (averageCPM < Double.parseDouble(AdCacheStore.fullBiddingCache.get(codeId).get(1).getAdInfo().cpm)) {
                                sendLossAd = AdCacheStore.fullBiddingCache.get(codeId).get(1);
                            } else {
                                sendLossAd = waterfallAd;
                            }
                        } else {
                            sendLossAd = waterfallAd;
                        }

                        // As in the waterfall branch, only indices 1 and up are reported lost. The
                        // winner is not reported.
                        for (int i = 0; i < AdCacheStore.fullBiddingCache.get(codeId).size(); i++) {
                            if (i != 0) {
                                BLogger.d("UAD_FULL_LOG", "bidding与avg比价，竞败");
                                BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.fullBiddingCache.get(codeId).get(0));
                            }
                        }
                        BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,竞胜的是：" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().source + " unitId:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().unitId + " cpm:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().cpm + " Wf_switch:" + AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().wfSwitch);
                        // Sets wfSwitch to "2" on the shared winning ad object.
                        AdCacheStore.fullBiddingCache.get(codeId).get(0).getAdInfo().wfSwitch = "2";
                        map.put("win", AdCacheStore.fullBiddingCache.get(codeId).get(0));
                        map.put("loss", sendLossAd);
                        return map;
                    }
                }

                // Reached when the bid does not beat the waterfall ad, or the average test fails,
                // or the top bid is null.
                if (waterfallAd == null) {
                    BLogger.d("UAD_FULL_LOG", "biddingFullScreenVideoAd为空，与线上通跑广告竞价失败");
                } else {
                    BLogger.d("UAD_FULL_LOG", "与瀑布流竞价失败:" + waterfallAd.getAdInfo().cpm);
                }

                // Every bid, index 0 included, is reported lost against waterfallAd, which may be
                // null here.
                for (int i = 0; i < AdCacheStore.fullBiddingCache.get(codeId).size(); i++) {
                    BLogger.d("UAD_FULL_LOG", "比价都失败了，直接进行竞败上报处理");
                    BiddingResultReporter.reportLoss(codeId, i, waterfallAd);
                }
            }

        } catch (Exception e) {
            // An exception is logged, and the method still returns a map whose "win" entry is
            // waterfallAd.
            BLogger.e("UAD_FULL_LOG", "getThirdBiddingFullAd error:" + e.getMessage());
        }
        // Early returns skip this line. On every other path the map carries only "win" and no
        // "loss" entry.
        map.put("win", waterfallAd);
        return map;
    }


    /**
     * Chooses between the top cached reward bid and waterfallAd, and returns a map keyed by winKey
     * and lossKey. First it moves any entries from the new reward bidding list into the main
     * reward bidding list, re-sorts that list in place and empties the new one. A bid wins against
     * waterfallAd, or against the average CPM when waterfallAd is null. Otherwise all bids are
     * reported lost and only winKey is set.
     */
    public static Map<String, UnionRewardVideoAd> getThirdBiddingRewardAd(long codeId, UnionRewardVideoAd waterfallAd) {

        Map<String, UnionRewardVideoAd> map = new HashMap<>();

        try {
            // The merge below runs only when this check passes.
            boolean isBidHasCache = AdCacheUtil.hasThirdBiddingBuff(codeId);
            if (isBidHasCache) {
                if (AdCacheStore.newRewardBiddingCache.containsKey(codeId) && AdCacheStore.newRewardBiddingCache.get(codeId) != null && AdCacheStore.newRewardBiddingCache.get(codeId).size() > 0) {
                    //将新缓存队列中的数据合并到bidding缓存队列
                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:" + AdCacheStore.newRewardBiddingCache.get(codeId).size());
                    // A separate copy is required here. In the else branch this list becomes the
                    // cached bidding list itself, so clearing the new list afterwards must not
                    // empty it.
                    ArrayList<UnionRewardVideoAd> cacheBiddingVideo = new ArrayList<>(AdCacheStore.newRewardBiddingCache.get(codeId));

                    if (AdCacheStore.rewardBiddingCache.containsKey(codeId) && AdCacheStore.rewardBiddingCache.get(codeId) != null) {
                        AdCacheStore.rewardBiddingCache.get(codeId).addAll(cacheBiddingVideo);
                    } else {
                        AdCacheStore.rewardBiddingCache.put(codeId, cacheBiddingVideo);
                    }
                    // Unlike the other methods, this sorts the cached list itself, so later reads
                    // by index 0 and 1 see the sorted order.
                    Collections.sort(AdCacheStore.rewardBiddingCache.get(codeId), new ComparatorSort());

                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:" + AdCacheStore.rewardBiddingCache.get(codeId).size());
                    // Emptied after merging, so the same entries are not appended again on the
                    // next call.
                    AdCacheStore.newRewardBiddingCache.get(codeId).clear();
                }

                // Runs after the merge, so the newly moved entries are covered too.
                AdCacheUtil.updateRewardBiddingFlags(codeId);

                //进行竞价
                if ((waterfallAd != null && AdCacheStore.rewardBiddingCache.get(codeId).get(0) != null) && Double.parseDouble(AdCacheStore.rewardBiddingCache.get(codeId).get(0).getCpm()) > Double.parseDouble(waterfallAd.getAdInfo().cpm)) {
                    double ecpm = Double.parseDouble(waterfallAd.getAdInfo().cpm);
                    // Stays true unless the waterfall cpm string is exactly "1" and the lowest-CPM
                    // test fails.
                    boolean isBidBigger = true;

                    //拿到第三方SDK广告进行竞价
                    if ("1".equals(waterfallAd.getCpm())) {
                        // For example, with waterfall cpm "1", lowestCpm 3 and a top bid of 5.0,
                        // the bid wins and ecpm becomes 3. With lowestCpm 1 or below, the bid
                        // loses.
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(codeId);
                        if (lowestCpm > 1) { //注意：bid无底价默认传1
                            //缓存广告cpm大于无底价
                            if (Double.parseDouble(AdCacheStore.rewardBiddingCache.get(codeId).get(0).getCpm()) > lowestCpm) {
                                isBidBigger = true;
                                // The comparison price changes from the waterfall cpm to the
                                // lowest CPM, and this value picks the loss entry below.
                                ecpm = lowestCpm;
                                BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + lowestCpm);
                            } else {
                                isBidBigger = false;
                                BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + lowestCpm);
                            }
                        } else {
                            isBidBigger = false;
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + lowestCpm);
                        }
                    }
                    // ecpm holds either the waterfall cpm or the lowest CPM. With ecpm 3 and a
                    // second bid of 4.0, the second bid becomes the loss entry.
                    UnionRewardVideoAd sendLossAd = null;
                    if (AdCacheStore.rewardBiddingCache.get(codeId).size() >= 2) {
                        if (ecpm < Double.parseDouble(AdCacheStore.rewardBiddingCache.get(codeId).get(1).getAdInfo().cpm)) {
                            sendLossAd = AdCacheStore.rewardBiddingCache.get(codeId).get(1);
                        } else {
                            sendLossAd = waterfallAd;
                        }
                    } else {
                        sendLossAd = waterfallAd;
                    }

                    if (isBidBigger) {
                        if (AdCacheStore.rewardBiddingCache.get(codeId).get(0).getAdInfo() != null) {
                            // The winning bid's info records that it won and which codeId it was
                            // chosen for. These changes are made on the shared cached object.
                            AdCacheStore.rewardBiddingCache.get(codeId).get(0).getAdInfo().biddingWon = true;
                            AdCacheStore.rewardBiddingCache.get(codeId).get(0).getAdInfo().slotId = codeId;

                            // Only indices 1 and up are reported lost. The winner gets no report
                            // from this method.
                            for (int i = 0; i < AdCacheStore.rewardBiddingCache.get(codeId).size(); i++) {
                                if (i != 0) {
                                    BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.rewardBiddingCache.get(codeId).get(0));
                                }
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + AdCacheStore.rewardBiddingCache.get(codeId).get(0).getCpm() + " 非竞价CPM=" + waterfallAd.getCpm());
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");
                        // Setting wfSwitch to "2" changes the object that stays in the cached
                        // bidding list.
                        AdCacheStore.rewardBiddingCache.get(codeId).get(0).getAdInfo().wfSwitch = "2";
                        map.put(winKey, AdCacheStore.rewardBiddingCache.get(codeId).get(0));
                        map.put(lossKey, sendLossAd);
                        return map;
                    } else {
                        // The bid lost the lowest-CPM test. All bids, index 0 included, are
                        // reported lost, and the tail returns waterfallAd under winKey.
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");

                        for (int i = 0; i < AdCacheStore.rewardBiddingCache.get(codeId).size(); i++) {
                            BiddingResultReporter.reportLoss(codeId, i, waterfallAd);
                        }
                    }

                } else {

                    //和线上avgCpm进行比较
                    double averageCPM = AdTool.getAdTool().getAdxManager().getAvgCpm(codeId);
                    // Reached when waterfallAd is null or the top bid does not beat it. Only the
                    // null case can win here, and only against a positive average.
                    if (waterfallAd == null && AdCacheStore.rewardBiddingCache.get(codeId).get(0) != null && Double.parseDouble(AdCacheStore.rewardBiddingCache.get(codeId).get(0).getCpm()) > averageCPM && averageCPM > 0) {
                        BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + averageCPM);

                        for (int i = 0; i < AdCacheStore.rewardBiddingCache.get(codeId).size(); i++) {
                            if (i != 0) {
                                BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.rewardBiddingCache.get(codeId).get(0));
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + AdCacheStore.rewardBiddingCache.get(codeId).get(0).getCpm() + " 线上平均cpm=" + averageCPM);
                        AdCacheStore.rewardBiddingCache.get(codeId).get(0).getAdInfo().wfSwitch = "2";
                        map.put(winKey, AdCacheStore.rewardBiddingCache.get(codeId).get(0));
                        // waterfallAd is null on this path, so the loss entry is always null here,
                        // unlike the waterfall branch, which can pick a runner-up bid.
                        map.put(lossKey, waterfallAd);
                        return map;

                    } else {
                        if (waterfallAd == null) {
                            BLogger.d("UAD_BIDDING_LOG", "与线上通跑广告竞价失败");
                        } else {
                            BLogger.d("UAD_BIDDING_LOG", "与瀑布流竞价失败");
                        }
                        // Every bid is reported lost against waterfallAd, which may be null.
                        for (int i = 0; i < AdCacheStore.rewardBiddingCache.get(codeId).size(); i++) {
                            BiddingResultReporter.reportLoss(codeId, i, waterfallAd);
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Errors are logged. The map may already have lost some bids' reports, and it falls
            // back to waterfallAd.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + e.getMessage());
        }
        // Early returns skip this line. Here only the win key is set, mapped to waterfallAd, which
        // may be null.
        map.put(winKey, waterfallAd);

        return map;
    }

    /**
     * Reports every cached feed bid as lost against the top entry of the merged feed bidding and
     * waterfall lists. It returns nothing, sends no win report and removes nothing from the cache.
     * Index 0 of the bidding list is also reported lost, even when the merged top is that same
     * bid. All exceptions are swallowed.
     */
    public static void notifyBiddingFeedLoss(long codeId) {

        List<UnionFeedAd> allFeedCache = new ArrayList<>();
        try {
            allFeedCache.clear();
            //feed bidding广告缓存
            boolean isBidHasCache = AdCacheUtil.hasFeedBuff(codeId);
            if (isBidHasCache) {
                // The same flag update runs here as in getThirdBiddingFeedAd, before the bidding
                // entries are copied.
                AdCacheUtil.updateFeedBiddingFlags(codeId);
                allFeedCache.addAll(AdCacheStore.feedBiddingCache.get(codeId));
            }
            //feed瀑布流广告缓存
            boolean isHasCache = AdCacheUtil.hasNewBiddingBuff(codeId);
            // The feed waterfall list is merged only when hasNewBiddingBuff reports it for codeId.
            if (isHasCache) {
                allFeedCache.addAll(AdCacheStore.feedWfCache.get(codeId));
            }
            //排序
            Collections.sort(allFeedCache, new ComparatorSort());

            // Both a merged entry and a non-empty bidding list are required, so calling with
            // nothing cached does nothing.
            if (allFeedCache.size() > 0 && AdCacheStore.feedBiddingCache.containsKey(codeId)
                    && AdCacheStore.feedBiddingCache.get(codeId) != null && AdCacheStore.feedBiddingCache.get(codeId).size() > 0) {
                for (int i = 0; i < AdCacheStore.feedBiddingCache.get(codeId).size(); i++) {

                    BLogger.d("UAD_FEED_LOG", codeId + " getBiddingFeedAdLossNotification:" + allFeedCache.get(0).getAdInfo().unitId + " cpm:" + allFeedCache.get(0).getAdInfo().cpm);
                    // The index passed is the position in the bidding list, and the merged top is
                    // named as the winner.
                    BiddingResultReporter.reportLoss(codeId, i, allFeedCache.get(0));
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns the top feed ad from the merged bidding and waterfall lists, or null, following the
     * interstitial method's pattern with one extra win case. Bidding index 0 is also reported won
     * when the merged top's source is "noah". With only bids cached and no bid beating a positive
     * average CPM, all bids are reported lost and null is returned.
     */
    public static UnionFeedAd getThirdBiddingFeedAd(long codeId) {

        List<UnionFeedAd> allFeedCache = new ArrayList<>();

        try {
            allFeedCache.clear();
            //feed bidding广告缓存
            boolean isBidHasCache = AdCacheUtil.hasFeedBuff(codeId);
            if (isBidHasCache) {
                AdCacheUtil.updateFeedBiddingFlags(codeId);
                allFeedCache.addAll(AdCacheStore.feedBiddingCache.get(codeId));
            }
            //feed瀑布流广告缓存
            boolean isHasCache = AdCacheUtil.hasNewBiddingBuff(codeId);
            if (isHasCache) {
                allFeedCache.addAll(AdCacheStore.feedWfCache.get(codeId));
            }
            //排序
            Collections.sort(allFeedCache, new ComparatorSort());
            // The size logging checks for null lists, so it does not throw when either cache has
            // no entry for codeId.
            BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存size：" + allFeedCache.size() + " feedBid size:" + (AdCacheStore.feedBiddingCache.get(codeId) == null ? 0 : AdCacheStore.feedBiddingCache.get(codeId).size()) + " feedWf size:" + (AdCacheStore.feedWfCache.get(codeId) == null ? 0 : AdCacheStore.feedWfCache.get(codeId).size()));
            for (int i = 0; i < allFeedCache.size(); i++) {
                BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存source:" + allFeedCache.get(i).getAdInfo().source + " cpm:" + allFeedCache.get(i).getAdInfo().cpm + " unitId:" + allFeedCache.get(i).getAdInfo().unitId + " Wf_switch:" + allFeedCache.get(i).getAdInfo().wfSwitch + " flag:" + allFeedCache.get(i).getAdInfo().cacheFlag + " isValid:" + allFeedCache.get(i).isValid());
            }
            // Unlike the interstitial, splash and banner methods, the merge and the selection
            // share one try block, so a merge failure skips selection and goes straight to the
            // tail.
            if (allFeedCache.size() > 0) {
                //allFeedCache排序,cpm大的排前面
                UnionFeedAd unionFeedAd = allFeedCache.get(0);
                // The runner-up, or the sole entry, is what reportWin receives.
                if (allFeedCache.size() >= 2) {
                    unionFeedAd = allFeedCache.get(1);
                }

                if (AdCacheStore.feedBiddingCache.containsKey(codeId) && AdCacheStore.feedBiddingCache.get(codeId) != null && AdCacheStore.feedBiddingCache.get(codeId).size() > 0) {
                    // A missing or empty waterfall list sends control to the average-CPM
                    // comparison below.
                    if (AdCacheStore.feedWfCache.get(codeId) != null && AdCacheStore.feedWfCache.get(codeId).size() != 0) {
                        for (int i = 0; i < AdCacheStore.feedBiddingCache.get(codeId).size(); i++) {
                            // Only index 0 can win: when the top entry is a bid or comes from
                            // "noah". Every other bidding entry is reported lost.
                            if (i == 0 && ("2".equals(allFeedCache.get(0).getAdInfo().wfSwitch) || "noah".equals(allFeedCache.get(0).getAdInfo().source))) {
                                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，bid0竞胜上报");
                                BiddingResultReporter.reportWin(codeId, unionFeedAd);
                            } else {
                                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，其他bid竞败上报" + "  wf0最大，其他bid竞败上报");
                                BiddingResultReporter.reportLoss(codeId, i, allFeedCache.get(0));
                            }
                        }
                    } else {
                        // Used only when no waterfall entries exist.
                        double averageCPM = AdTool.getAdTool().getAdxManager().getAvgCpm(codeId);
                        // Reads index 0 of the cached bidding list. For example, 4.0 against avg
                        // 2.5 wins, and anything against avg 0 loses.
                        if (Double.parseDouble(AdCacheStore.feedBiddingCache.get(codeId).get(0).getCpm()) > averageCPM && averageCPM > 0) {
                            for (int i = 0; i < AdCacheStore.feedBiddingCache.get(codeId).size(); i++) {
                                if (i == 0) {
                                    BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，bid0竞胜上报");
                                    // Passes the merged runner-up, or the sole entry, to
                                    // reportWin, as in the mixed case.
                                    BiddingResultReporter.reportWin(codeId, unionFeedAd);

                                } else {
                                    BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，其他bid竞败上报");
                                    BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.feedBiddingCache.get(codeId).get(0));

                                }
                            }
                        } else {
                            BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，avg赢");
                            // All bids are reported lost against bidding index 0 before the null
                            // return.
                            for (int i = 0; i < AdCacheStore.feedBiddingCache.get(codeId).size(); i++) {
                                BiddingResultReporter.reportLoss(codeId, i, AdCacheStore.feedBiddingCache.get(codeId).get(0));

                            }


                            // Null even though bids are cached: no waterfall entry exists and no
                            // bid beat the average.
                            return null;
                        }

                    }

                    // wfSwitch "1" on the pick drops index 0 of the cached feed waterfall list.
                    // The bidding list is left as is.
                    if ("1".equals(allFeedCache.get(0).getAdInfo().wfSwitch)) {
                        if (AdCacheStore.feedWfCache.containsKey(codeId) && AdCacheStore.feedWfCache.get(codeId) != null && AdCacheStore.feedWfCache.get(codeId).size() > 0) {
                            AdCacheStore.feedWfCache.get(codeId).remove(0);
                        }
                    }
                    return allFeedCache.get(0);
                }
            }

        } catch (Exception e) {
            // Errors are logged. The tail may still return the merged top, whose reports may have
            // been partly sent.
            BLogger.e("UAD_FEED_LOG", "getThirdBiddingFeedAd error:" + e.getMessage());
        }

        // Reached when there is no bidding list or after an exception. The head-removal rule
        // applies, then the merged top or null is returned without reports.
        if (allFeedCache.size() > 0 && "1".equals(allFeedCache.get(0).getAdInfo().wfSwitch)) {
            if (AdCacheStore.feedWfCache.containsKey(codeId) && AdCacheStore.feedWfCache.get(codeId) != null && AdCacheStore.feedWfCache.get(codeId).size() > 0) {
                AdCacheStore.feedWfCache.get(codeId).remove(0);
            }
        }

        if (allFeedCache.size() > 0) {
            return allFeedCache.get(0);
        } else {
            return null;
        }
    }


    /**
     * Returns the top banner ad from the merged banner bidding and waterfall lists, or null. It
     * follows the interstitial method step for step, but reads the AdCache lists and uses
     * hasValidBannerBidding and hasExpressBuff to decide which lists to merge.
     */
    public static UnionBannerAd getThirdBiddingBannerAd(long codeId) {

        List<UnionBannerAd> allBannerCache = new ArrayList<>();
        try {
            allBannerCache.clear();
            //banner bidding广告缓存
            boolean isBidHasCache = AdCacheUtil.hasValidBannerBidding(codeId);
            if (isBidHasCache) {
                // Runs before the bidding entries are copied, so they are logged and sorted in
                // their updated state.
                AdCacheUtil.updateBannerBiddingFlags(codeId);
                allBannerCache.addAll(AdCache.bannerBiddingCache.get(codeId));
                BLogger.e("UAD_BANNER_LOG", "banner bidding缓存 size:" + AdCache.bannerBiddingCache.get(codeId).size());
            }

            //banner瀑布流广告缓存
            boolean isHasCache = AdCacheUtil.hasExpressBuff(codeId);
            if (isHasCache) {
                allBannerCache.addAll(AdCache.bannerWfCache.get(codeId));
                BLogger.e("UAD_BANNER_LOG", "banner 瀑布流缓存 size:" + AdCache.bannerWfCache.get(codeId).size());
            }
            //排序
            Collections.sort(allBannerCache, new ComparatorSort());
            // Logging only: one line per merged entry, in sorted order.
            BLogger.e("UAD_BANNER_LOG", "遍历banner缓存size=" + allBannerCache.size());
            for (int i = 0; i < allBannerCache.size(); i++) {
                BLogger.e("UAD_BANNER_LOG", "遍历banner缓存 source:" + allBannerCache.get(i).getAdInfo().source + " unitId:" + allBannerCache.get(i).getAdInfo().unitId + " cpm:" + allBannerCache.get(i).getAdInfo().cpm + " wf_switch:" + allBannerCache.get(i).getAdInfo().wfSwitch + " flag:" + allBannerCache.get(i).getAdInfo().cacheFlag + " isValid:" + allBannerCache.get(i).isValid());
            }
        } catch (Exception e) {
        }
        // Merge failures were swallowed above. Selection works with whatever entries were added.
        try {
            if (allBannerCache.size() > 0) {
                //allInterCache排序,cpm大的排前面
                UnionBannerAd bannerAd = allBannerCache.get(0);
                // The runner-up, or the sole entry, is the argument to reportWin below.
                if (allBannerCache.size() >= 2) {
                    bannerAd = allBannerCache.get(1);
                }
                // Without a non-empty banner bidding list, no reports are sent, and the tail
                // returns the merged top.
                if (AdCache.bannerBiddingCache.containsKey(codeId) && AdCache.bannerBiddingCache.get(codeId) != null && AdCache.bannerBiddingCache.get(codeId).size() > 0) {
                    // An absent or empty waterfall list means only bids are cached.
                    if (AdCache.bannerWfCache.get(codeId) != null && AdCache.bannerWfCache.get(codeId).size() != 0) {
                        // Only bidding index 0 can win, and only when the merged top has wfSwitch
                        // "2". All other indices are reported lost against the merged top.
                        for (int i = 0; i < AdCache.bannerBiddingCache.get(codeId).size(); i++) {
                            if (i == 0 && "2".equals(allBannerCache.get(0).getAdInfo().wfSwitch)) {
                                BiddingResultReporter.reportWin(codeId, bannerAd);
                            } else {
                                BiddingResultReporter.reportLoss(codeId, i, allBannerCache.get(0));
                            }
                        }
                    } else {
                        // Used only when the banner waterfall list is missing or empty.
                        double averageCPM = AdTool.getAdTool().getAdxManager().getAvgCpm(codeId);
                        // Reads index 0 of the cached bidding list. A non-positive average always
                        // fails this test.
                        if (Double.parseDouble(AdCache.bannerBiddingCache.get(codeId).get(0).getCpm()) > averageCPM && averageCPM > 0) {
                            BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo bid跟avg比价成功cpm:" + AdCache.bannerBiddingCache.get(codeId).get(0).getAdInfo().cpm + " Source:" + AdCache.bannerBiddingCache.get(codeId).get(0).getAdInfo().source + " unitId:" + AdCache.bannerBiddingCache.get(codeId).get(0).getAdInfo().unitId + " avgCpm：" + averageCPM);
                            for (int i = 0; i < AdCache.bannerBiddingCache.get(codeId).size(); i++) {
                                if (i == 0) {
                                    // The win report gets the merged runner-up, or the sole entry.
                                    BiddingResultReporter.reportWin(codeId, bannerAd);
                                } else {
                                    BiddingResultReporter.reportLoss(codeId, i, AdCache.bannerBiddingCache.get(codeId).get(0));
                                }
                            }

                        } else {
                            BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo bid跟avg比价失败" + ":" + AdCache.bannerBiddingCache.get(codeId).get(0).getAdInfo().cpm + " Source:" + AdCache.bannerBiddingCache.get(codeId).get(0).getAdInfo().source + " unitId:" + AdCache.bannerBiddingCache.get(codeId).get(0).getAdInfo().unitId + " avgCpm：" + averageCPM);
                            // Every bid, index 0 included, is reported lost against bidding index
                            // 0.
                            for (int i = 0; i < AdCache.bannerBiddingCache.get(codeId).size(); i++) {
                                BiddingResultReporter.reportLoss(codeId, i, AdCache.bannerBiddingCache.get(codeId).get(0));

                            }
                            // Null despite cached bids, because none beat the average and no
                            // waterfall entry exists.
                            return null;
                        }

                    }

                    BLogger.d("UAD_BANNER_LOG", "getThridBidding banner最高cpm:" + allBannerCache.get(0).getAdInfo().cpm + " Source:" + allBannerCache.get(0).getAdInfo().source);
                    // wfSwitch "1" on the pick drops index 0 of the cached banner waterfall list.
                    if ("1".equals(allBannerCache.get(0).getAdInfo().wfSwitch)) {
                        if (AdCache.bannerWfCache.containsKey(codeId) && AdCache.bannerWfCache.get(codeId) != null && AdCache.bannerWfCache.get(codeId).size() > 0) {
                            AdCache.bannerWfCache.get(codeId).remove(0);
                        }
                    }
                    return allBannerCache.get(0);
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the tail below still returns the merged top when one exists.
            BLogger.e("UAD_BANNER_LOG", "getThridBiddingBannerAd error:" + e.getMessage());
        }

        // Reached when there is no banner bidding list or after an exception. The same
        // head-removal rule applies before returning the merged top or null.
        if (allBannerCache.size() > 0 && "1".equals(allBannerCache.get(0).getAdInfo().wfSwitch)) {
            if (AdCache.bannerWfCache.containsKey(codeId) && AdCache.bannerWfCache.get(codeId) != null && AdCache.bannerWfCache.get(codeId).size() > 0) {
                AdCache.bannerWfCache.get(codeId).remove(0);
            }
        }
        if (allBannerCache.size() > 0) {
            return allBannerCache.get(0);
        } else {
            return null;
        }
    }

}
