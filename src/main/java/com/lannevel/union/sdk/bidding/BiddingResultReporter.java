/*
 * Sends bidding win and loss reports for cached bidding ads of five kinds (feed, interaction,
 * reward video, full-screen video and banner). Each call reads one entry from a per-area cache
 * list and hands it to the platform handler chosen by the entry's source string. Loss calls look
 * up the entry at a given index and skip it while its cacheFlag equals AdCacheUtil.FLAG_CACHED.
 * Win calls exist only for feed, interaction and banner; they always use the entry at index 0 and
 * first set its flag to FLAG_UNCACHED. Banner entries come from AdCache and all others from
 * AdCacheStore, and every method catches any exception and only logs its message.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.platform.AdDownloadReporter;
import com.lannevel.union.sdk.platform.AdPlayTracker;
import com.lannevel.union.sdk.platform.GdtBiddingHandler;
import com.lannevel.union.sdk.platform.KsBiddingHandler;
import com.lannevel.union.sdk.platform.NoahBiddingHandler;
import com.lannevel.union.sdk.platform.OpBiddingHandler;
import com.lannevel.union.sdk.platform.SigmobSplashRenderer;

/**
 * The class has no fields; the only shared state it touches is the cache lists and the cacheFlag
 * of each entry's ad info, which reportWin writes and reportLoss reads.
 */
public final class BiddingResultReporter {

    /**
     * Feed loss reports on the entry at index in the list for areaId, passing secondFeedAd to the
     * handler before that entry. Only gdt, tt, ks, ssp and noah are matched; op and smb, handled
     * for other ad kinds, fall through here with nothing sent.
     */
    public static void reportLoss(long areaId, int index, UnionFeedAd secondFeedAd) {

        /*********************************************feed 缓存机制2***********************************************************/

        try {
            // Entries marked FLAG_CACHED are held back and get no loss report. Once
            // reportWin sets index 0 to FLAG_UNCACHED, a later loss call for that entry
            // will send one.
            if (AdCacheUtil.FLAG_CACHED != AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag) {
                // This log runs before the source match, so it records every non-cached entry,
                // including ones whose source no branch handles.
                BLogger.d("UAD_FEED_LOG","feedCache2 feedBidding非缓存标记做竞败上报，cpm:" + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().cpm + " unitId:" + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().unitId + " source:" + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source+" Wf_switch:"
                		+ AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().wfSwitch+" flag:"	+AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag );
                // Each source is compared with equals on the literal, so a null source matches no
                // branch and sends nothing instead of throwing.
                if ("gdt".equals(AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    GdtBiddingHandler.reportLoss(areaId, secondFeedAd, AdCacheStore.feedBiddingCache.get(areaId).get(index));

                } else if ("tt".equals(AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    // Each source maps to the same handler class in every method of this class:
                    // gdt to GdtBiddingHandler, tt to AdDownloadReporter, ks to KsBiddingHandler,
                    // ssp to AdPlayTracker, noah to NoahBiddingHandler, op to OpBiddingHandler and
                    // smb to SigmobSplashRenderer.
                    AdDownloadReporter.reportLoss(areaId, secondFeedAd, AdCacheStore.feedBiddingCache.get(areaId).get(index));

                } else if ("ks".equals(AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    KsBiddingHandler.reportLoss(areaId, secondFeedAd, AdCacheStore.feedBiddingCache.get(areaId).get(index));

                } else if ("ssp".equals(AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdPlayTracker.reportLoss(areaId, secondFeedAd, AdCacheStore.feedBiddingCache.get(areaId).get(index));
                }else if ("noah".equals(AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    NoahBiddingHandler.reportLoss(areaId, secondFeedAd, AdCacheStore.feedBiddingCache.get(areaId).get(index));
                }
            } else {
                // Cached entries are only logged; nothing in this method changes their flag.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:" + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().cpm + " unitId:" + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().unitId + " source:" + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().source+" Wf_switch:"
                        + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().wfSwitch+" flag:"
                        + AdCacheStore.feedBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag );
            }

        } catch (Exception lossException) {
            // Catching Exception covers a failed cache lookup as well as anything a handler
            // throws, so the caller cannot tell a skipped report from a failed one.
            BLogger.d("UAD_FEED_LOG","feedCache2 feed sendLossNotification lossException："+lossException.getMessage());
        }

    }

    /**
     * 发送竞败通知
     */
    public static void reportLoss(long areaId, int index, UnionInteractionAd secondInteractionAd) {
        // Interaction loss follows the feed flow on interactionBiddingCache, logging under
        // UAD_CP_LOG and matching op where feed matches noah.
        try {
            if (AdCacheUtil.FLAG_CACHED != AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag) {
                // The fields logged are the same as in the feed log: cpm, unitId, source, wfSwitch
                // and cacheFlag.
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm=" + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().cpm
                        + " unitId=" + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().unitId + " source:" + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source+" Wf_switch:"
                        + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().wfSwitch+" flag:"
                        + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag );

                // Example: a non-cached entry with source "op" goes to OpBiddingHandler.reportLoss
                // with areaId, secondInteractionAd and the entry, while a "noah" entry matches
                // nothing and sends no report.
                if ("gdt".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    GdtBiddingHandler.reportLoss(areaId, secondInteractionAd, AdCacheStore.interactionBiddingCache.get(areaId).get(index));

                } else if ("tt".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdDownloadReporter.reportLoss(areaId, secondInteractionAd, AdCacheStore.interactionBiddingCache.get(areaId).get(index));

                } else if ("ks".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    KsBiddingHandler.reportLoss(areaId, secondInteractionAd, AdCacheStore.interactionBiddingCache.get(areaId).get(index));

                } else if ("ssp".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdPlayTracker.reportLoss(areaId, secondInteractionAd, AdCacheStore.interactionBiddingCache.get(areaId).get(index));

                } else if ("op".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    OpBiddingHandler.reportLoss(areaId, secondInteractionAd, AdCacheStore.interactionBiddingCache.get(areaId).get(index));
                }
            } else {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:" + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().cpm + " unitId:" + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().unitId + " source:" + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().source+" Wf_switch:"
                        + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().wfSwitch+" flag:"
                        + AdCacheStore.interactionBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag );
            }

        } catch (Exception lossException) {
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo lossException：" + lossException.getMessage());
        }
    }
    
    /**
     * 竞败上报
     */
    public static void reportLoss(long areaId, int index, UnionRewardVideoAd secondRewardVideoAd) {
        // Reward-video loss, keyed the same way. A missing areaId, a bad index or a handler
        // failure is caught and only its message is logged.
        try {
            // Reward video matches the widest set, seven sources: gdt, tt, ks, ssp, op, noah and
            // smb. Unlike feed and interaction, this method writes no log on the non-cached path,
            // whether a branch matches or not.
            if (AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag != AdCacheUtil.FLAG_CACHED) {
                if ("gdt".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                	GdtBiddingHandler.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));
                } else if ("tt".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdDownloadReporter.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));

                } else if ("ks".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    KsBiddingHandler.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));

                } else if ("ssp".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdPlayTracker.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));

                } else if ("op".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    OpBiddingHandler.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));
                }else if ("noah".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    NoahBiddingHandler.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));
                } else if ("smb".equals(AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    SigmobSplashRenderer.reportLoss(areaId, secondRewardVideoAd, AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index));
                }

            } else {
                // This log reads cpm through getCpm() on the entry, while the feed and interaction
                // logs read getAdInfo().cpm.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getCpm() + " unitId=" + AdCacheStore.rewardVideoBiddingCache.get(areaId).get(index).getAdInfo().unitId);
            }

        } catch (Exception e) {
            BLogger.d("UAD_BIDDING_CACHE_LOG", "reward sendLossNotification lossException：" + e.getMessage());
        }
    }
    
    /**
     * 竞败上报
     */
    public static void reportLoss(long areaId, int index, UnionFullScreenVideoAd fullScreenVideoAd) {
        // Full-screen video loss. Like reward video, a failure is caught and only its message is
        // logged.
        try {
        	// Full-screen video matches five sources, gdt, tt, ks, ssp and smb; op and noah
        	// entries fall through with nothing sent and nothing logged by this method.
        	if (AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().cacheFlag != AdCacheUtil.FLAG_CACHED) {
                if ("gdt".equals(AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                	GdtBiddingHandler.reportLoss(areaId, fullScreenVideoAd, AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index));

                } else if ("tt".equals(AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdDownloadReporter.reportLoss(areaId, fullScreenVideoAd, AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index));

                } else if ("ks".equals(AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    KsBiddingHandler.reportLoss(areaId, fullScreenVideoAd, AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index));
                } else if ("ssp".equals(AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                    AdPlayTracker.reportLoss(areaId, fullScreenVideoAd, AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index));
                } else if ("smb".equals(AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().source)) {
                     SigmobSplashRenderer.reportLoss(areaId, fullScreenVideoAd, AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index));
                }
            } else {
                // Same cached-path log as reward video, under the UAD_FULL_LOG tag.
                BLogger.d("UAD_FULL_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getCpm() + " unitId=" + AdCacheStore.fullScreenVideoBiddingCache.get(areaId).get(index).getAdInfo().unitId);
            }

        } catch (Exception e) {
            BLogger.d("UAD_FULL_LOG", "full sendLossNotification lossException：" + e.getMessage());
        }
    }

	/**
	 * Feed win always reports on the entry at index 0 of the area's list and passes winAd after
	 * that entry, the reverse of the argument order used by the loss methods. This class has no
	 * win method for reward or full-screen video.
	 */
	public static void reportWin(long parentId, UnionFeedAd winAd) {
		try {
			// The log reads both winAd.getAdInfo() and the index-0 entry before the flag is set,
			// so a null winAd or a failed lookup throws here and leaves the flag unchanged.
			BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding竞胜上报" + "source:" + AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().source
					+ " cpm:" + AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().cpm + " unitId:"
					+ AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().unitId + " 第二feedSource:" + winAd.getAdInfo().source
					+ " cpm:" + winAd.getAdInfo().cpm + " unitId:" + winAd.getAdInfo().unitId);
			// The flag is cleared before dispatch, so it stays FLAG_UNCACHED even when no source
			// matches or the handler throws.
			AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().cacheFlag = AdCacheUtil.FLAG_UNCACHED;
			// 发送竞价成功协议
			if ("gdt".equals(AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				// Win dispatch matches the same five sources as feed loss: gdt, tt, ks, ssp and
				// noah.
				GdtBiddingHandler.reportWin(parentId, AdCacheStore.feedBiddingCache.get(parentId).get(0), winAd);

			} else if ("tt".equals(AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				AdDownloadReporter.reportWin(parentId, AdCacheStore.feedBiddingCache.get(parentId).get(0), winAd);

			} else if ("ks".equals(AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				KsBiddingHandler.reportWin(parentId, AdCacheStore.feedBiddingCache.get(parentId).get(0), winAd);

			} else if ("ssp".equals(AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				AdPlayTracker.reportWin(parentId, AdCacheStore.feedBiddingCache.get(parentId).get(0), winAd);
			} else if ("noah".equals(AdCacheStore.feedBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				NoahBiddingHandler.reportWin(parentId, AdCacheStore.feedBiddingCache.get(parentId).get(0), winAd);
			}
		} catch (Exception e) {
			BLogger.d("UAD_FEED_LOG", "feedCache2 sendWinNotification Exception:" + e.getMessage());
		}
	}

	/**
	 * Interaction win mirrors feed win on interactionBiddingCache, with op matched where feed
	 * matches noah.
	 */
	public static void reportWin(long areaId, UnionInteractionAd winAd) {
		try {
			BLogger.d("UAD_CP_LOG",
					"InteractionAdCacheTwo 竞胜上报source:" + AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().source + " cpm:"
							+ AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().cpm + " unitId:"
							+ AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().unitId + " secondInteractionAd source:"
							+ winAd.getAdInfo().source + " cpm:" + winAd.getAdInfo().cpm + " unitId:"
							+ winAd.getAdInfo().unitId);
			// As in feed win, the flag is set whether or not a branch below matches, and it is not
			// restored if the handler throws.
			AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().cacheFlag = AdCacheUtil.FLAG_UNCACHED;

			// 发送竞价成功协议
			if ("gdt".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().source)) {
				GdtBiddingHandler.reportWin(areaId, AdCacheStore.interactionBiddingCache.get(areaId).get(0), winAd);

			} else if ("tt".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().source)) {
				AdDownloadReporter.reportWin(areaId, AdCacheStore.interactionBiddingCache.get(areaId).get(0), winAd);

			} else if ("ks".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().source)) {
				KsBiddingHandler.reportWin(areaId, AdCacheStore.interactionBiddingCache.get(areaId).get(0), winAd);

			} else if ("ssp".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().source)) {
				AdPlayTracker.reportWin(areaId, AdCacheStore.interactionBiddingCache.get(areaId).get(0), winAd);

			} else if ("op".equals(AdCacheStore.interactionBiddingCache.get(areaId).get(0).getAdInfo().source)) {
				OpBiddingHandler.reportWin(areaId, AdCacheStore.interactionBiddingCache.get(areaId).get(0), winAd);

			}

		} catch (Exception e) {
			BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo winException:" + e.getMessage());
		}
	}

	/**
	 * Banner loss reads from AdCache.bannerBiddingCache instead of AdCacheStore and matches gdt,
	 * tt, ks, ssp and op. Example: parentId 7 with sourceIndex 2 takes the third entry of that
	 * area's list; if its flag equals FLAG_CACHED, only a log line is written.
	 */
	public static void reportLoss(long parentId, int sourceIndex, UnionBannerAd secondUnionBannerAd) {
		try {
			if (AdCacheUtil.FLAG_CACHED != AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().cacheFlag) {
				BLogger.d("UAD_BANNER_LOG", "该banner bidding非标记缓存，做竞败上报，cpm=" + AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().cpm + " unitId=" + AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().unitId + " source:" + AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source+" Wf_switch:"
                		+ AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().wfSwitch+" flag:"	+AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().cacheFlag);
				if ("gdt".equals(AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source)) {
					GdtBiddingHandler.reportLoss(parentId, secondUnionBannerAd, AdCache.bannerBiddingCache.get(parentId).get(sourceIndex));

				} else if ("tt".equals(AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source)) {
					AdDownloadReporter.reportLoss(parentId, secondUnionBannerAd, AdCache.bannerBiddingCache.get(parentId).get(sourceIndex));

				} else if ("ks".equals(AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source)) {
					KsBiddingHandler.reportLoss(parentId, secondUnionBannerAd, AdCache.bannerBiddingCache.get(parentId).get(sourceIndex));
				} else if ("ssp".equals(AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source)) {
					AdPlayTracker.reportLoss(parentId, secondUnionBannerAd, AdCache.bannerBiddingCache.get(parentId).get(sourceIndex));
				} else if ("op".equals(AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source)) {
					OpBiddingHandler.reportLoss(parentId, secondUnionBannerAd, AdCache.bannerBiddingCache.get(parentId).get(sourceIndex));
				}
			} else {
				BLogger.d("UAD_BANNER_LOG", "该banner bidding被标记缓存，暂不做竞败上报，cpm:" + AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().cpm + " unitId:" + AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().unitId + " source:" + AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().source+" Wf_switch:"
                		+ AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().wfSwitch+" flag:"	+AdCache.bannerBiddingCache.get(parentId).get(sourceIndex).getAdInfo().cacheFlag);
			}
		} catch (Exception e) {
			BLogger.d("UAD_BANNER_LOG", "banner sendLossNotification lossException：" + e.getMessage());
		}
	}

	/**
	 * Banner win takes the index-0 entry of AdCache.bannerBiddingCache for parentId, clears its
	 * flag and dispatches on the same five sources as banner loss, passing unionBannerAd after the
	 * entry.
	 */
	public static void reportWin(long parentId, UnionBannerAd unionBannerAd) {
		try {
			BLogger.d("UAD_BANNER_LOG",
					"banner bidding 竞胜上报 " + "source:" + AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().source + " cpm:"
							+ AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().cpm + " unitId:"
							+ AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().unitId + " 第二banner source:"
							+ unionBannerAd.getAdInfo().source + " cpm:" + unionBannerAd.getAdInfo().cpm
							+ " unitId:" + unionBannerAd.getAdInfo().unitId);
			// This runs after the log line that reads unionBannerAd, so a null unionBannerAd
			// throws first and the flag keeps its old value.
			AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().cacheFlag = AdCacheUtil.FLAG_UNCACHED;
			// 发送竞价成功协议
			if ("gdt".equals(AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				GdtBiddingHandler.reportWin(parentId, AdCache.bannerBiddingCache.get(parentId).get(0), unionBannerAd);

			} else if ("tt".equals(AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				AdDownloadReporter.reportWin(parentId, AdCache.bannerBiddingCache.get(parentId).get(0), unionBannerAd);

			} else if ("ks".equals(AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				KsBiddingHandler.reportWin(parentId, AdCache.bannerBiddingCache.get(parentId).get(0), unionBannerAd);

			} else if ("ssp".equals(AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				AdPlayTracker.reportWin(parentId, AdCache.bannerBiddingCache.get(parentId).get(0), unionBannerAd);
			} else if ("op".equals(AdCache.bannerBiddingCache.get(parentId).get(0).getAdInfo().source)) {
				OpBiddingHandler.reportWin(parentId, AdCache.bannerBiddingCache.get(parentId).get(0), unionBannerAd);
			}
		} catch (Exception e) {
			// Any failure, including one thrown by a handler after the flag was cleared, is only
			// logged here and the method returns normally.
			BLogger.d("UAD_BANNER_LOG", "banner sendWinNotification Exception:" + e.getMessage());
		}
	}

}
