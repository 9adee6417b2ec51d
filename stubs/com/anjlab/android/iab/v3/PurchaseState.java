/*
 * Stand-in for the in-app billing library's purchase states.
 */
package com.anjlab.android.iab.v3;

public enum PurchaseState {
    PurchasedSuccessfully
}
