/*
 * Callback interface through which the ad layer reports init errors, automatic and manual ad
 * fetches, default-display fetches and permission failures.
 */
package com.lanvavex.modiad;

import com.lanvavex.modiad.data.ModiAD;

public interface GetADListener {
    void onModiADInitError(Exception e);

    void onAutoGetAdSecceed(String classCode, ModiAD adData);

    void onAutoGetAdFaild(String classCode, ModiAD adData, Exception e);

    void onManualGetAdSecceed(ModiAD adData);

    void onManualGetAdFaild(ModiAD adData, Exception e);

    void onManualGetDefaultDisplaySecceed(String classCode);

    void onManualGetDefaultDisplayFaild(String classCode);

    void onPermissionFaild(Exception e);
}
