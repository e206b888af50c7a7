package com.lannevel.union.sdk.ad;

/**
 * 广告信息：what the reports send and the caches and selectors read about one ad.
 */
public class AdInfo {
    public String id;
    public long slotId;
    public String unitId;
    public String source;
    public String cpm = "0";
    public String lossCpm;
    public String cpmCreate;
    public String sourceCreate;
    /** "2" third-party bidding, "3" other-slot ad; anything else is a waterfall ad. */
    public String adType;
    /** AdCacheUtil.FLAG_CACHED, FLAG_BIDDING or FLAG_UNCACHED. */
    public int cacheFlag;
    public boolean biddingWon;
    public String wfSwitch;
    public String wfSort;
    public int scene;
    public String title;
    public String appName;
    public String iconUrl;
    public String downloadUrl;
    public String downloadPkgName;
    public String downloadAppName;
    /** In milliseconds. */
    public double videoDuration;
    /** Cache lifetime in ms; 0 or less keeps the default. */
    public long timeout;
    /** Draw ad lifetime in ms; 0 or less keeps the default. */
    public long validTime;
    public String cacheTime;
    public String isFs;
    public String uuid;
    public String transUuid;
    public boolean isForce;
    public int adWatchAgainType;
    public String origin;
    public String appInfo;
    public String webInfo;
    public String link;
    public boolean isApp;
    public String img;
    public String video;
    public int type;
    public double ecpm;
    public String ecpmLevel;
    public int reqCount;
    public String appCategoryName;
    public String demoUrl;
    public String adCompany;
    public long respTime;
    public int parseType;
    public String ymbSource;
    public int rtyCn;
    public String requestId;
    public String tagId;
    public boolean isHighAd;
    public long originSlotId;
    public int adCacheNum;
    public int gdtAdType;
    public int proType;
    public boolean mixed;
    public String bxInfo;
    public String adOnlineStatus;
}
