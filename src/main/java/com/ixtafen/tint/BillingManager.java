/*
 * Connects to the Play in-app billing service over AIDL and answers purchase questions for the
 * activity that created it. The constructor binds the service and, once it connects, calls
 * onConnected if the activity implements BillingListener. buy starts a purchase flow, and
 * isPurchased and getPurchases query the owned items and record each one in ColorPrefs. Every call
 * goes through billingService, which is null until onServiceConnected runs, so callers should wait
 * for onConnected or check isConnected first.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.tint.util.ColorPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingManager {
    private Activity activity;
    private IInAppBillingService billingService;
    private ServiceConnection connection;
    private BillingListener listener;
    /**
     * Tied to the looper of the thread that builds this object, so toasts posted from the query
     * methods run on that thread.
     */
    private Handler handler;
    private boolean querying;

    public interface BillingListener {
        void onConnected();
    }

    public static BillingManager create(Activity activity) {
        return new BillingManager(activity);
    }

    private BillingManager(Activity activity) {
        this.activity = activity;
        // The listener is set only when the activity itself implements BillingListener; otherwise
        // callers must poll isConnected.
        if(activity instanceof BillingListener) {
            listener = (BillingListener) activity;
        }
        handler = new Handler();

        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                if(listener != null){
                    listener.onConnected();
                }
            }
        };

        // Naming the package limits the bind to the Play Store app, since newer Android versions
        // require service intents to be explicit.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void buy(String category) {
        try {
            // If the service is not connected, billingService is null and the exception falls
            // through to the catch below.
            Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(),
                    category, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Two request codes let the result handler tell the unlock_category_all purchase apart
            // from every other SKU.
            int requestCode = "unlock_category_all".equals(category) ? 1001 : 1000;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                    requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getClass().getName() + "-" + e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.buy_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns true when category is owned directly, through unlock_category_all, or through
     * unlock_category for the SKU that FileUtils.getCategorySku returns for an empty name. A
     * non-zero response code shows a toast and throws RemoteException. For example, if only
     * unlock_category_all is owned, any category and remove_ads are marked purchased, already_buy
     * is shown and the result is true.
     */
    public boolean isPurchased(String category) throws RemoteException {
        Logger.debug("queryBuy start...");
        querying = true;
        Bundle accountBundle = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
        int responseCode = accountBundle.getInt("RESPONSE_CODE");
        if(responseCode != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.buy_error, Toast.LENGTH_SHORT).show();
                }
            });
            querying = false;
            throw new RemoteException();
        }
        ArrayList<String> productList = accountBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        for(String id : productList) {
            ColorPrefs.setPurchased(activity, id, true);
        }

        boolean allUnlock = productList.contains("unlock_category_all");
        boolean deposit = category.equals(FileUtils.getCategorySku("")) && productList.contains("unlock_category");
        if(productList.contains(category) || allUnlock || deposit) {
            ColorPrefs.setPurchased(activity, category, true);
            if(allUnlock) {
                ColorPrefs.setPurchased(activity, "remove_ads", true);
            }
            querying = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.already_buy, Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        querying = false;
        return false;
    }

    /**
     * Returns Collections.emptyList(), which is immutable, when the response code is non-zero or a
     * RemoteException is thrown.
     */
    public List<String> getPurchases() {
        try {
            Bundle accountBundle = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int responseCode = accountBundle.getInt("RESPONSE_CODE");
            if(responseCode == 0) {
                ArrayList<String> skuDetailsJsonList = accountBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for(String id : skuDetailsJsonList) {
                    ColorPrefs.setPurchased(activity, id, true);
                }
                return skuDetailsJsonList;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public Bundle getSkuDetails(Bundle querySkus) throws RemoteException {
        return billingService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
    }

    public boolean isConnected() {
        return billingService != null;
    }

    /**
     * Releases the binding made in the constructor.
     */
    public void disconnect() {
        if(connection != null) {
            activity.unbindService(connection);
        }
    }
}
