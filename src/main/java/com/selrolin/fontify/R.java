package com.selrolin.fontify;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class styleable {
        public static final int[] Fontify = { 0x7f01000e };
        public static final int Fontify_font = 0;
    }
    public static final class attr {
        public static final int font = 0x7f01000e;
    }
}
