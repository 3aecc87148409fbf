// Stand-in for the Tapjoy ad SDK's listener of currency the user has earned.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
