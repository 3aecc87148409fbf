// Stand-in for Google Play Billing's record of a bought product.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    /**
     * Takes only the SKU, whereas Play Billing builds a Purchase from purchase JSON and a
     * signature.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
