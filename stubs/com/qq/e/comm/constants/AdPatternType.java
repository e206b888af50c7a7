// Stand-in for the gdt ad network SDK's ad pattern constants (an ad service, not rebuilt).
package com.qq.e.comm.constants;

public final class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
