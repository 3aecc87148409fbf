// Stand-in for the Tapjoy ad SDK's placement: a named ad spot whose content can be requested.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Answers at once, even offline, whereas Tapjoy fetches content and calls back later.
     */
    public void requestContent() {
        Log.i("TJPlacement", "requestContent " + name);
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }
}
