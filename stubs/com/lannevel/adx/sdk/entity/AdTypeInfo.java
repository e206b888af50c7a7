// Stand-in for the maker's adx SDK waterfall unit, which no registry serves: a unit's id, network, price and video type.
package com.lannevel.adx.sdk.entity;

public class AdTypeInfo {
    private final String unitId;
    private final String source;
    private final String cpm;
    private final String videoAdType;

    public AdTypeInfo(String unitId, String source, String cpm, String videoAdType) {
        this.unitId = unitId;
        this.source = source;
        this.cpm = cpm;
        this.videoAdType = videoAdType;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSource() {
        return source;
    }

    public String getCpm() {
        return cpm;
    }

    public String getVideoAdType() {
        return videoAdType;
    }
}
