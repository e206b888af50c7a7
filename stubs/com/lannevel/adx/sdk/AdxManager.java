// Stand-in for the maker's adx SDK settings holder, which no registry serves: each getter reads the
// delivered setting from a public field or per-slot map; the defaults mean "not configured".
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdxManager {
    public long highestSlotId = -1;
    public long biddingSlotId = -1;
    public long otherAdSlotId = -1;
    public long fullBiddingSlotId = -1;
    public long feedBiddingSlotId = -1;
    public long drawBiddingSlotId = -1;
    public long splashBiddingSlotId = -1;
    public long feedDialogSlotId = -1;
    public int biddingCacheSize;
    public int newBiddingCacheSize;
    public int feedBiddingCacheSize;
    public int interBiddingCacheSize;
    public int bannerBiddingCacheSize;
    public long hmpc;
    public int lcpc;
    public int showCount;
    /** Plays a day; 0 or less means no limit. */
    public int dailyShowLimit;
    public String is_tf = "0";
    public boolean getHighCpmInsert;
    public boolean getHighCpmReward;
    public boolean biddingJD;
    public List<Long> slotIdBuff = new ArrayList<>();
    public Map<Long, Double> avgCpm = new HashMap<>();
    public Map<Long, Integer> lowestCpm = new HashMap<>();
    public Map<Long, List<AdSetting.Data.As.Wf.Bso>> bsoListNew = new HashMap<>();
    public Map<Long, Boolean> wfIsBf = new HashMap<>();
    public Map<Long, List<AdTypeInfo>> wfList = new HashMap<>();
    /** Error codes per source after which a third-party ad is dropped. */
    public Map<String, List<Integer>> dropCodes = new HashMap<>();

    public long getHighestSlotId() {
        return highestSlotId;
    }

    public long getBiddingSlotId() {
        return biddingSlotId;
    }

    public long getOtherAdSlotId() {
        return otherAdSlotId;
    }

    public long getFullBiddingSlotId() {
        return fullBiddingSlotId;
    }

    public long getFeedBiddingSlotId() {
        return feedBiddingSlotId;
    }

    public long getDrawBiddingSlotId() {
        return drawBiddingSlotId;
    }

    public long getSplashBiddingSlotId() {
        return splashBiddingSlotId;
    }

    public long getFeedDialogSlotId() {
        return feedDialogSlotId;
    }

    public int getBiddingCacheSize() {
        return biddingCacheSize;
    }

    public int getNewBiddingCacheSize() {
        return newBiddingCacheSize;
    }

    public int getFeedBiddingCacheSize() {
        return feedBiddingCacheSize;
    }

    public int getInterBiddingCacheSize() {
        return interBiddingCacheSize;
    }

    public int getBannerBiddingCacheSize() {
        return bannerBiddingCacheSize;
    }

    public long getHmpc() {
        return hmpc;
    }

    public int getLcpc() {
        return lcpc;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getDailyShowLimit() {
        return dailyShowLimit;
    }

    public String getIs_tf() {
        return is_tf;
    }

    public boolean isGetHighCpmInsert() {
        return getHighCpmInsert;
    }

    public boolean isGetHighCpmReward() {
        return getHighCpmReward;
    }

    public boolean isBiddingJD() {
        return biddingJD;
    }

    public List<Long> getSlotIdBuff() {
        return slotIdBuff;
    }

    public double getAvgCpm(long slotId) {
        Double cpm = avgCpm.get(slotId);
        return cpm == null ? 0 : cpm;
    }

    public int getLowestCpm(long slotId) {
        Integer cpm = lowestCpm.get(slotId);
        return cpm == null ? 0 : cpm;
    }

    public List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        List<AdSetting.Data.As.Wf.Bso> list = bsoListNew.get(slotId);
        return list == null ? new ArrayList<>() : list;
    }

    public boolean wfIsBf(long slotId) {
        return Boolean.TRUE.equals(wfIsBf.get(slotId));
    }

    public List<AdTypeInfo> getWfList(long slotId) {
        List<AdTypeInfo> list = wfList.get(slotId);
        return list == null ? new ArrayList<>() : list;
    }

    public List<Integer> getDropCodes(String source) {
        List<Integer> list = dropCodes.get(source);
        return list == null ? new ArrayList<>() : list;
    }
}
