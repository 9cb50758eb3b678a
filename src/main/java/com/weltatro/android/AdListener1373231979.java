package com.weltatro.android;

/**
 * The embedding app's listener: told whether an ad it asked for was served.
 */
public interface AdListener1373231979 {
    void adServed(boolean served);
}
