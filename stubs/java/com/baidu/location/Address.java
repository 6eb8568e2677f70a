package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's address of a fix, written from the app's calls.
 */
public final class Address {

    /** The full address; null when the fix has none. */
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
