/*
 * Sample activity that simulates a gas tank of up to four units, stored through ItemProvider,
 * which the user spends by driving and refills through in-app purchases. Button handlers check
 * login through AuthServiceProvider, show a wait screen and hand the work to IAPServiceProvider.
 * Results come back through the MainEventListener callbacks, which update the tank, redraw the
 * gauge and hide the wait screen. Two toggle buttons switch the configured market and server
 * phase, pick one of four app IDs, and then refresh the environment text.
 */
package com.milevo.iap.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milevo.iap.google.R;
import com.milevo.iap.sample.service.AuthServiceProvider;
import com.milevo.iap.sample.service.IAPServiceProvider;
import com.milevo.iap.sample.service.ItemProvider;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.core.InAppMarket;
import com.milevo.mobill.api.core.InAppServer;
import com.milevo.mobill.util.ApplicationUtils;
import com.milevo.mobill.util.ObjectUtils;
import com.toast.android.iap.InAppPurchases;
import com.toast.android.iap.exception.InAppPurchaseException;

public class MainActivity extends Activity implements MainEventListener {

    /**
     * Gauge images indexed by tank count, from index 0 for an empty tank to index 4 for a full
     * one; updateUi clamps the count to the last index of this array.
     */
    static int[] TANK_RES_IDS     = new int[] { R.drawable.gas0, R.drawable.gas1, R.drawable.gas2, R.drawable.gas3, R.drawable.gas4 };
    public static final String TAG = "IAP TEST";
    final static int HANDLE_GIVE_ITEM     = 1;
    final static int HANDLE_HSP_ERROR     = -2;
    final static int HANDLE_MOBILL_ERROR  = -1;
    
    /**
     * App IDs picked by the two toggle buttons, one for each pairing of market (GG or TS) and
     * server phase (REAL or ALPHA).
     */
    private static final long REAL_GOOGLE_APP_ID = 1000199;
    private static final long REAL_TSTORE_APP_ID = 1000182;
    private static final long ALPHA_GOOGLE_APP_ID = 1000031;
    private static final long ALPHA_TSTORE_APP_ID = 1000275;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        updateUi();

        // enable debug logging 
        InAppPurchases.InAppPurchase.setDebugMode(true);

        // initialize auth and iap provider
        AuthServiceProvider.initialize(this);
        IAPServiceProvider.initialize(this);
        
        // show sdk version, appId, market and build type on screen
        showAppEnvironment();
    }

    public void onDriveButtonClicked(View view) {
        if (AuthServiceProvider.isLogin() == false) {
            alert("please login.");
        } else if (ItemProvider.getTankCount(this) <= 0) {
            alert("please charge gas!");
        } else {
            // Driving spends one unit, then redraws the gauge from the new stored count.
            ItemProvider.updateTankCount(this, ItemProvider.getTankCount(this) - 1);
            updateUi();
            alert("Let's go play-museum!");
            Log.d(TAG, "Vrooom. Tank is now " + ItemProvider.getTankCount(this));
        }
    }

    public void onBuyGasButtonClicked(View view) {
        if (AuthServiceProvider.isLogin() == false) {
            alert("Please login.");
        } else if (ItemProvider.getTankCount(this) >= 4) {
            complain("your tank is full. drive around a bit!");
        } else {
            String itemId = ((EditText) findViewById(R.id.item_id_et)).getText().toString();
            if (ObjectUtils.isEmpty(itemId)) {
                alert("Insert item ID");
            } else {
                // The wait screen stays up until a listener callback such as updateItemStatus or
                // onInAppPurchaseException hides it again.
                setWaitScreen(true);
                Log.d(TAG, "launching purchase flow for gas.");
                // The item ID field must hold text that Long.valueOf can parse as a number.
                IAPServiceProvider.purchase(this, Long.valueOf(itemId));
            }
        }
    }

    
    /*
     * button action methods
     */
    public void onClickedLogin(View view) {
        // try to login with userId.
        String userId = ((EditText) findViewById(R.id.register_user_et)).getText().toString();
        if (ObjectUtils.isEmpty(userId)) {
            alert("Insert user ID");
        } else {
            setWaitScreen(true);
            // The login result comes back through onAuth, which also hides the wait screen.
            AuthServiceProvider.login(this, userId);
        }
    }
    
    public void onClickedPurchaseList(View view) {
        if (AuthServiceProvider.isLogin() == false) {
            alert("Please login.");
        } else {
            setWaitScreen(true);
            IAPServiceProvider.queryIncompletedPurchases(this);
        }
    }
    
    /**
     * Unlike the other queries, this one needs no login and shows no wait screen.
     */
    public void onClickedQueryItems(View view) {
       IAPServiceProvider.queryItems(this);
    }
    
    public void onClickedProcessesIncompletePurchases(View view) {
        if (AuthServiceProvider.isLogin() == false) {
            alert("please login.");
        } else {
            IAPServiceProvider.processesIncompletePurchases(this);
        }
    }
    
    public void onClickedChangeEnvBtn(View view) {
        // Swaps the market and keeps the phase: with market GG and isRelease() true, the app ID
        // becomes REAL_TSTORE_APP_ID and the market TS. If the market is neither GG nor TS,
        // nothing is registered and only the display is refreshed.
        if(InAppConfigurationManager.getInstance().getMarket() == InAppMarket.GG) {
            IAPServiceProvider.registerAppId(InAppConfigurationManager.getInstance().isRelease() ? REAL_TSTORE_APP_ID : ALPHA_TSTORE_APP_ID);
            IAPServiceProvider.registerMarketId(InAppMarket.TS.getMarketId());
        } else if (InAppConfigurationManager.getInstance().getMarket() == InAppMarket.TS) {
            IAPServiceProvider.registerAppId(InAppConfigurationManager.getInstance().isRelease() ? REAL_GOOGLE_APP_ID : ALPHA_GOOGLE_APP_ID);
            IAPServiceProvider.registerMarketId(InAppMarket.GG.getMarketId());
        }
        showAppEnvironment();
    }
    
    public void onClickedChangePhaseBtn(View view) {
        // Swaps the server phase and then registers the app ID for the current market in the new
        // phase. For example, from REAL with market TS, the phase becomes ALPHA and the app ID
        // ALPHA_TSTORE_APP_ID.
        if(InAppConfigurationManager.getInstance().getServer() == InAppServer.REAL) {
            IAPServiceProvider.registerServerPhase(InAppServer.ALPHA);
            if(InAppConfigurationManager.getInstance().getMarket() == InAppMarket.GG) {
                IAPServiceProvider.registerAppId(ALPHA_GOOGLE_APP_ID);
            } else if (InAppConfigurationManager.getInstance().getMarket() == InAppMarket.TS){
                IAPServiceProvider.registerAppId(ALPHA_TSTORE_APP_ID);
            }
        } else if (InAppConfigurationManager.getInstance().getServer() == InAppServer.ALPHA) {
            IAPServiceProvider.registerServerPhase(InAppServer.REAL);
            if(InAppConfigurationManager.getInstance().getMarket() == InAppMarket.GG) {
                IAPServiceProvider.registerAppId(REAL_GOOGLE_APP_ID);
            } else if (InAppConfigurationManager.getInstance().getMarket() == InAppMarket.TS){
                IAPServiceProvider.registerAppId(REAL_TSTORE_APP_ID);
            }
        }
        showAppEnvironment();
    }
    
    public void onClickedQueryTCConsoleItems(View view) {
        IAPServiceProvider.queryTCConsoleItems(this);
    }
    
    /*
     * MainEventListener implements 
     */
    @Override
    public void updateItemStatus(int receivedItemCount) {
        // Adds one unit for each received item, capped at four. For example, a tank of 3 with
        // receivedItemCount 2 gives 4 after the first pass and stays 4 after the second.
        Log.d(TAG, "updateItemStatus > " + receivedItemCount);
        int tank = 0;
        for (int i = 0; i < receivedItemCount; i++) {
            tank = ItemProvider.getTankCount(this);
            if (tank != 4)
                ++tank;
            ItemProvider.updateTankCount(this, tank);
        }
        updateUi();
        setWaitScreen(false);
    }
    
    @Override
    public void onInAppPurchaseException(InAppPurchaseException e) {
        alert("errorCode=" + e.getErrorCode() + "\nmessage=" + e.getMessage());
        setWaitScreen(false);
    }

    @Override
    public void onAuth(String userId) {
        // The user ID is registered before the incomplete-purchase query is issued, so the query
        // runs after the ID is set.
        IAPServiceProvider.registerUserId(userId);
        IAPServiceProvider.queryIncompletedPurchases(this);
        Toast.makeText(this, "Authentication Completed. userId = " + userId, Toast.LENGTH_SHORT).show();
        setWaitScreen(false);
    }

    
    
    /*
     *  Utility methods
     */
    private void showAppEnvironment(){
        Bundle androidManifestMetaData = ApplicationUtils.getAndroidManifestMetaData(this);
        // These defaults are shown when neither the configuration manager nor the manifest
        // meta-data supplies a value.
        long appId = 0;
        String market = "";
        String buildType = "";
        // Values from the configuration manager win. The manifest meta-data is read only when no
        // market has been configured yet, and only if it holds an app ID key.
        if(InAppConfigurationManager.getInstance().getMarket() != null) {
            appId = InAppConfigurationManager.getInstance().getAppId();
            market = InAppConfigurationManager.getInstance().getMarket().getMarketId();
        } else if(androidManifestMetaData != null && androidManifestMetaData.get("com.toast.iap.config.appId") != null){
            // The meta-data app ID is cast to Integer, then widened to long.
            appId = (Integer) androidManifestMetaData.get("com.toast.iap.config.appId");
            market = androidManifestMetaData.getString("com.toast.iap.config.market");
        }
        
        if(InAppConfigurationManager.getInstance().getServer() != null) {
            buildType = InAppConfigurationManager.getInstance().getServer().name();
        } else if(androidManifestMetaData != null) {
            buildType = androidManifestMetaData.getString("com.toast.iap.config.server");
        }
        
        StringBuilder appInfo = new StringBuilder();
        appInfo.append("SdkVersion=");
        appInfo.append("1.3.5");
        appInfo.append(", AppId=");
        appInfo.append(appId);
        
        StringBuilder buildInfo = new StringBuilder();
        buildInfo.append("Market=");
        buildInfo.append(market);
        buildInfo.append(", BuildType=");
        // A null build type, which can come from a missing meta-data key, is shown as REAL.
        buildInfo.append((buildType == null) ? "REAL" : buildType);
        
        ((TextView)findViewById(R.id.sample_app_info_tv)).setText(appInfo.toString());
        ((TextView)findViewById(R.id.sample_build_type_tv)).setText(buildInfo.toString());
    }

    public void updateUi() {
        ((ImageView) findViewById(R.id.free_or_premium)).setImageResource(R.drawable.free);

        findViewById(R.id.register_user_btn).setVisibility(View.VISIBLE);

        int tank = ItemProvider.getTankCount(this);
        // Counts beyond the image table are clamped, so a stored count of 7 shows TANK_RES_IDS[4].
        tank = (tank >= TANK_RES_IDS.length ? TANK_RES_IDS.length - 1 : tank);

        ((ImageView) findViewById(R.id.gas_gauge)).setImageResource(TANK_RES_IDS[tank]);
    }

    /**
     * Exactly one of the main and wait screens is visible at any time.
     */
    void setWaitScreen(boolean set) {
        findViewById(R.id.screen_main).setVisibility(set ? View.GONE : View.VISIBLE);
        findViewById(R.id.screen_wait).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the message in the same dialog as alert, prefixed with "Error: ".
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

}
