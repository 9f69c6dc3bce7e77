package com.telrelor.shadowquiz;

public final class BuildConfig
{
    public final static boolean DEBUG  = true;
}
