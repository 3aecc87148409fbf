// Stand-in for the Tapjoy ad SDK's listener of connecting to Tapjoy.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
