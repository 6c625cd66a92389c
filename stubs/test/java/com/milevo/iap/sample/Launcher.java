/* Starts the app under Robolectric with IapServer, does -Dsteps and prints the screen after each. */
package com.milevo.iap.sample;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.milevo.iap.google.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity activity = open();
        for (String step : ("," + System.getProperty("steps", "")).split(",")) System.out.println("> " + step + "\n" + steps(activity, step));
    }

    static MainActivity open() throws Exception {
        IapServer.start();
        return Robolectric.setupActivity(MainActivity.class);
    }

    static String steps(MainActivity activity, String steps) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (String step : steps.split(",")) {
            String[] idAndText = step.split("=", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(idAndText[0], "id", activity.getPackageName()));
            if (idAndText.length > 1) ((TextView) view).setText(idAndText[1]);
            else if (view != null) view.performClick();
            do {
                Thread.sleep(10);
                main.idle();
            } while (Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("JSONRequestRunner"))
                    || !main.isIdle());
        }
        return screen(activity);
    }

    static String screen(MainActivity activity) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        int gauge = shadowOf(((ImageView) activity.findViewById(R.id.gas_gauge)).getDrawable()).getCreatedFromResId();
        return ((TextView) activity.findViewById(R.id.sample_app_info_tv)).getText() + "\n" + ((TextView) activity.findViewById(R.id.sample_build_type_tv)).getText()
                + "\ngauge: " + activity.getResources().getResourceEntryName(gauge) + "\nalert: " + (alert == null ? "" : shadowOf(alert).getMessage())
                + "\ntoast: " + ShadowToast.getTextOfLatestToast() + "\n";
    }
}
