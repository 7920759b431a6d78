package com.rp.repai.utils;

/**
 * Receives a time value; its unit is set by the caller.
 */
public interface LongCallback {
    public void onUpdate(long time);
}
