// Stand-in for Helpshift (com.helpshift.All): the provider of all Helpshift features that Core is started with.
package com.helpshift;

public class All {
    private static final All INSTANCE = new All();

    private All() {
    }

    public static All getInstance() {
        return INSTANCE;
    }
}
