/*
 * Robolectric uses these methods in place of IAPWrapper's native callbacks. Each login or pay
 * result is added to the shared received list as "kind code description"; tests read the list and
 * setUp clears it.
 */
package com.lanrirel.plugin;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's C++ side: records what IAPWrapper's native callbacks receive.
 */
@Implements(IAPWrapper.class)
public class NativeShadow {
    static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void nativeOnLoginResult(int errorCode, String errorDesc) {
        received.add("login " + errorCode + " " + errorDesc);
    }

    @Implementation
    protected static void nativeOnPayResult(int errorCode, String errorDesc) {
        received.add("pay " + errorCode + " " + errorDesc);
    }
}
