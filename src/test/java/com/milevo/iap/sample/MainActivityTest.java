/* Each job through MainActivity's buttons, then the checks the jobs rest on. */
package com.milevo.iap.sample;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import com.milevo.iap.sample.service.ItemProvider;
import com.milevo.mobill.api.tstore.InAppRequesters;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.MarketStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // MarketStore.paid is static and outlives a test, so each test starts unpaid.
        MarketStore.paid = false;
        activity = Launcher.open();
    }

    private void check(String steps, String expected) throws Exception {
        // Steps are comma-separated: "id=text" types into a view and a bare id clicks it. The
        // screen summary after the steps must contain expected.
        assertThat(Launcher.steps(activity, steps), containsString(expected));
    }

    @Test
    public void loginBuyGasAndDrive() throws Exception {
        check("", "AppId=1000199\nMarket=GG, BuildType=REAL\ngauge: gas0");
        // Unpaid, the purchase fails with code 1 (NOT_PAID), and the gauge stays at gas0.
        check("register_user_et=bob,register_user_btn,item_id_et=1001,buy_gas_btn", "gas0\nalert: errorCode=1\nmessage=Not paid\ntoast: Authentication Completed. userId = bob");
        MarketStore.paid = true;
        // Two paid purchases, each verified by the server, raise the gauge to gas2.
        check("buy_gas_btn,buy_gas_btn", "gas2");
        check("drive_btn", "gas1\nalert: Let's go");
        // 1002 is listed only among the console items, so verifying it fails with 101 and the
        // gauge stays.
        check("item_id_et=1002,buy_gas_btn", "gas1\nalert: errorCode=101");
    }

    @Test
    public void purchaseListAndPaymentUsedOnce() throws Exception {
        check("register_user_et=dan,register_user_btn", "gas0");
        JSONObject purchase = new JSONObject("{appId:1000199,marketId:GG,userId:dan,itemId:1001,paymentId:p}");
        // The same payment is verified twice: the second is rejected as already used, so only one
        // purchase is counted.
        for (int i = 0; i < 2; i++) InAppRequesters.getVerificationRequester().requestVerification(purchase, (e, result) -> {});
        // An empty id finds no view, so that step only waits.
        check(",purchase_list_btn", "gas1"); // "" waits for both
    }

    @Test
    public void queryItems() throws Exception {
        check("query_items_btn", "toast: 1001 Gas\n");
        check("console_items_btn", "toast: 1001 Gas\n1002 Old gas\n");
    }

    @Test
    public void processIncompletePurchases() throws Exception {
        MarketStore.paid = true;
        // With the server down, the verification hits NETWORK_ERROR (code 2) and the payment is
        // kept; after the restart, process_btn verifies it.
        IapServer.stop();
        check("register_user_et=eve,register_user_btn,item_id_et=1001,buy_gas_btn", "gas0\nalert: errorCode=2");
        IapServer.start();
        check("process_btn", "gas1");
    }

    @Test
    public void changeMarketAndPhase() throws Exception {
        check("market_btn", "AppId=1000182\nMarket=TS, BuildType=REAL");
        check("phase_btn", "AppId=1000275\nMarket=TS, BuildType=ALPHA");
    }

    @Test
    public void checksBeforeRequests() throws Exception {
        check("register_user_btn", "Insert user ID");
        check("buy_gas_btn", "Please login.");
        check("register_user_et=fay,register_user_btn,drive_btn", "please charge gas!");
        check("buy_gas_btn", "Insert item ID");
        // The count is stored straight in the preferences so the full-tank check refuses the
        // purchase before any request.
        ItemProvider.updateTankCount(activity, 4);
        check("item_id_et=1001,buy_gas_btn", "Error: your tank is full");
    }
}
