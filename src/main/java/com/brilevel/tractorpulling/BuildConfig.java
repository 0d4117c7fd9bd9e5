package com.brilevel.tractorpulling;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
