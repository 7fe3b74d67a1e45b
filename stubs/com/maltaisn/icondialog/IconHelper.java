/*
 * Stand-in for IconHelper of the icon dialog library (com.maltaisn:icondialog 2.x), which no
 * registry serves. Only the members the app calls. The icon data counts as loaded at once, and
 * every icon id stands for a plain placeholder shape.
 */
package com.maltaisn.icondialog;

import android.content.Context;

public class IconHelper {

    private static IconHelper instance;

    public interface LoadCallback {
        void onDataLoaded(IconHelper helper);
    }

    public static IconHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IconHelper();
        }
        return instance;
    }

    public void addLoadCallback(LoadCallback callback) {
        callback.onDataLoaded(this);
    }

    public Icon getIcon(int id) {
        return new Icon(id);
    }
}
