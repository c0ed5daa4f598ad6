/*
 * Stand-in for the billing library's result, not the real service: a is the response code.
 */
package com.android.billingclient.api;

public final class BillingResult {

    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public final int a;

    public BillingResult(int a) {
        this.a = a;
    }

}
