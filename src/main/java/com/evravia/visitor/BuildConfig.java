package com.evravia.visitor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
