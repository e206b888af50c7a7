/*
 * Carries the parameters of one ad request for a slot: ids, scene, network source, cpm values,
 * waterfall settings and the bidding, high and other-slot flags. Every field is a primitive or a
 * String, so a clone can be changed through its setters without touching the original.
 */
package com.lannevel.union.sdk;

/**
 * 广告位请求参数。A request works on its own clone, so per-request changes never reach the shared slot.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private int scene;
    private String unitId;
    private String source;
    /**
     * Price fields are decimal strings and both start at "0".
     */
    private String cpm = "0";
    private String rpm = "0";
    /**
     * is_fs, wf_sort, adCount and req_count have no setter in this class, so here they keep these
     * defaults: "0", "", 1 and 0.
     */
    private String is_fs = "0";
    private String wf_switch = "0";
    private String wf_sort = "";
    private int adCount = 1;
    private int req_count;
    private int rty_cn;
    private boolean biddingSlot;
    private boolean high;
    private boolean otherAD;

    /**
     * super.clone copies each field, and Strings are immutable, so no setter call on the copy can
     * reach the original.
     */
    @Override
    public UnionAdSlot clone() {
        try {
            return (UnionAdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; it only turns the checked
            // exception into an unchecked one.
            throw new AssertionError(e);
        }
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCpm() {
        return cpm;
    }

    /**
     * AdLoader writes the unit id, cpm and source of the waterfall unit it loads into the slot
     * through these setters.
     */
    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getIs_fs() {
        return is_fs;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getReq_count() {
        return req_count;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public boolean isBiddingSlot() {
        return biddingSlot;
    }

    public void setBiddingSlot(boolean biddingSlot) {
        this.biddingSlot = biddingSlot;
    }

    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public boolean isOtherAD() {
        return otherAD;
    }

    public void setOtherAD(boolean otherAD) {
        this.otherAD = otherAD;
    }
}
