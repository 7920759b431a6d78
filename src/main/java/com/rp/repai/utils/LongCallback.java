package com.rp.repai.utils;

/**
 * Receives the number of bytes sent so far.
 */
public interface LongCallback {
    public void onUpdate(long transferred);
}
