// Stand-in for the tt ad network SDK's constants (an ad service, not rebuilt): only the one this library reads.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
