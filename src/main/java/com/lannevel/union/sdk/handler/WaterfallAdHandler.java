package com.lannevel.union.sdk.handler;

import com.lannevel.union.sdk.UnionAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.AdRequest;
import com.lannevel.union.sdk.u14ec.AdEventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

/**
 * Takes the answer to one waterfall request: a loaded ad goes into its format's cache under the
 * slot id, an error is reported; either way the walk's barrier is passed so the next unit can run.
 */
abstract class WaterfallAdHandler<T extends UnionAd> implements AdRequest.LoadCallback {
    final UnionAdSlot slot;
    final AdRequest request;
    private final List list;
    private final CyclicBarrier barrier;

    WaterfallAdHandler(UnionAdSlot slot, AdRequest request, List list, CyclicBarrier barrier) {
        this.slot = slot;
        this.request = request;
        this.list = list;
        this.barrier = barrier;
    }

    abstract T wrap(AdInfo adInfo);

    abstract Map<Long, List<T>> cache();

    abstract void notifyLoad(T ad);

    abstract void notifyError(int code, String message);

    @Override
    public final void onLoad(AdInfo adInfo) {
        T ad = wrap(adInfo);
        List<T> ads = cache().get(slot.getSlotId());
        if (ads == null) {
            ads = new ArrayList<>();
            cache().put(slot.getSlotId(), ads);
        }
        ads.add(ad);
        request.loadCount.incrementAndGet();
        notifyLoad(ad);
        await();
    }

    @Override
    public final void onError(int code, String message) {
        AdEventReporter.reportSlotError(slot, slot.getSource(), code, message);
        if (list.isEmpty()) {
            notifyError(code, message);
        }
        await();
    }

    private void await() {
        try {
            barrier.await();
        } catch (Exception ignored) {
        }
    }
}
