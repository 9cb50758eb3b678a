/*
 * Pairs a public byte array with a separate int length for subclasses.
 */
package com.weltatro.android;

abstract class RawDataHolder {
    public byte[] data;
    public int length;
}
