/*
 * Stand-in for the store's in-app billing service interface (IInAppBillingService), which is not
 * served here. Stub is the service itself and answers unpaid: no purchases and no buy intent.
 * Only a test's own call to recordPurchase adds a purchase.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        private static final int BILLING_UNAVAILABLE = 3;
        private final ArrayList<String> purchases = new ArrayList<>();

        /**
         * The bound service when it is one, else a new unpaid stand-in.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            // A null or remote binder gives a fresh local Stub here, unlike the generated AIDL
            // stub, which gives null for null and a proxy otherwise.
            if (binder instanceof IInAppBillingService) {
                return (IInAppBillingService) binder;
            }
            return new Stub();
        }

        public void recordPurchase(String sku) {
            purchases.add(sku);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            // Always refuses, where the store returns a buy intent.
            bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(purchases));
            return bundle;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
