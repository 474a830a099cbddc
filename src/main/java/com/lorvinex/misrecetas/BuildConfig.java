package com.lorvinex.misrecetas;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
