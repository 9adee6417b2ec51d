/*
 * Stand-in for the in-app billing library's purchase details: the purchase state that
 * PremiumHelper reads. The billing stand-in never hands one out.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public PurchaseInfo purchaseInfo;

    public static class PurchaseInfo {
        public PurchaseData purchaseData;
    }

    public static class PurchaseData {
        public PurchaseState purchaseState;
    }
}
