/*
 * Hosts the plug-in in tests. Each lifecycle callback first runs the parent activity's handling,
 * then passes the same event to IAPWrapper, so init gets the created activity and results of
 * started activities reach the wrapper.
 */
package com.lanrirel.plugin;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Example host: the game's activity, wiring the plug-in as a cocos2d-x game does.
 */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAPWrapper.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IAPWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IAPWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IAPWrapper.onResume();
    }
}
