package com.bralavel.gujbooks;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sets up FileDownloader and holds the endpoint setting (assets/endpoints.properties) that
 * decValues looks values up in.
 */
public class MyApplication extends Application {

    /**
     * Value read from native-lib by StartScreen.
     */
    public static String mainKey;

    private static final Properties endpoints = new Properties();

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("endpoints.properties")) {
            endpoints.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    /**
     * Decodes nothing: returns the address that the endpoint setting gives for the value, or the
     * value itself where the setting has none.
     */
    public static String decValues(String value) {
        return endpoints.getProperty(value, value);
    }
}
