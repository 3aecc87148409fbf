// Stand-in for Google Play Billing, the app store: answers unpaid unless a test sets another answer.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Collections;

public class BillingClient {
    /** What a launched flow answers; only tests set it. */
    public static int answer = BillingResponse.BILLING_UNAVAILABLE;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers OK at once, unlike Play Billing, which connects to the store and answers later.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i("BillingClient", "launchBillingFlow " + params.getSku());
        int response = params.getSku() == null ? BillingResponse.ITEM_UNAVAILABLE : answer;
        // Calls the listener before returning, whereas Play Billing answers only after the user
        // acts.
        listener.onPurchasesUpdated(response,
                response == BillingResponse.OK ? Collections.singletonList(new Purchase(params.getSku())) : null);
        return response;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
