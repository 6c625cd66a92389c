/* Keeps the tank count in SharedPreferences. */
package com.milevo.iap.sample.service;

import android.content.Context;

public class ItemProvider {
    /**
     * Both methods share the file "items" and the key "tank". Before any update the count reads 0,
     * and apply makes a new count visible to getTankCount at once while the disk write finishes
     * later.
     */
    public static int getTankCount(Context context) {
        return context.getSharedPreferences("items", Context.MODE_PRIVATE).getInt("tank", 0);
    }

    public static void updateTankCount(Context context, int count) {
        context.getSharedPreferences("items", Context.MODE_PRIVATE).edit().putInt("tank", count).apply();
    }
}
