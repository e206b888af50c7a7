// Stand-in for the tt ad network SDK's image (an ad service, not rebuilt).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
