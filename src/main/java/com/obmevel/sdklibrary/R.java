package com.obmevel.sdklibrary;

/**
 * This class has no members, and the private constructor blocks instantiation.
 */
public final class R {

    private R() {
    }
}
