package com.weldevan.app.azmoonvekalatbank;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    // activation code read from the SMS by ReadingMessage; "" until one came
    private String activationKey = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, so every inflated view gets this default font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IranianSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public void setActivationKey(String key) {
        activationKey = key;
    }

    public String getActivationKey() {
        return activationKey;
    }

    // keeps the key that the server answered, so SplashActivity skips activation next time
    public void setNetActivationKey(String key) {
        // MODE_PRIVATE replaces any earlier key; the tests read this same file name back through
        // keptKey.
        new internalFile().writeToFile("activationKeyFile.txt", key, this);
    }
}
