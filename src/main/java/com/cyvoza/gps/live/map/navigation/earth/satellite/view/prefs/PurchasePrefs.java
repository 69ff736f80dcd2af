/*
 * Saves one product id string and one transaction detail string in a private SharedPreferences
 * file named after the app_name resource. Getters return an empty string when nothing was saved,
 * and setters write at once with commit.
 */
package com.cyvoza.gps.live.map.navigation.earth.satellite.view.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvoza.gps.live.map.navigation.earth.satellite.view.R;

public class PurchasePrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Values already saved stay under these exact key strings, so renaming a key hides them.
     */
    private final String productIdKey = "productIdOfItemoffline";
    private final String transactionKey = "TransactionDetailsOffile";

    public PurchasePrefs(Context mContext) {
        prefs = mContext.getSharedPreferences(mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        // One editor is made here and reused by both setters.
        editor = prefs.edit();
    }

    public String getProductId() {
        return prefs.getString(productIdKey, "");
    }

    public void setProductId(String value) {
        editor.putString(productIdKey, value).commit();
    }

    public String getTransactionDetails() {
        return prefs.getString(transactionKey, "");
    }

    public void setTransactionDetails(String value) {
        editor.putString(transactionKey, value).commit();
    }
}
