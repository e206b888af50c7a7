// Stand-in for the tt ad network SDK's draw feed ad (an ad service, not rebuilt).
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);
}
