package com.fensazo.takingphotos;

import com.example.standin.StandInServer;

/** Robolectric's application in the tests: the stand-ins run before the app fetches its data. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        StandInServer.start();
        super.onCreate();
    }
}
