/*
 * Compares b before a, so a higher cpm sorts first, for example "12" ahead of "5"; a null or
 * non-numeric cpm makes parseDouble throw.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAd;

import java.util.Comparator;

/**
 * Orders ads by cpm, highest first.
 */
public final class ComparatorSort implements Comparator<UnionAd> {
    @Override
    public int compare(UnionAd a, UnionAd b) {
        return Double.compare(Double.parseDouble(b.getCpm()), Double.parseDouble(a.getCpm()));
    }
}
