/*
 * Keeps the application object in a static field from its constructor, so getInstance returns null
 * before that and afterwards returns the same object, whose one StorageManager is built with this
 * application as its context.
 */
package com.sytatec.calllock.Helper;

import android.app.Application;

/**
 * Keeps the one StorageManager that the receiver and the screens share. Both are set as the
 * application is made, since a receiver may be made before onCreate runs.
 */
public class App extends Application {

    private static App instance;
    private final StorageManager storageManager = new StorageManager(this);

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public StorageManager getStorageManager() {
        return storageManager;
    }
}
