package com.fensazo.takingphotos.adset;

/**
 * The ad slot ids of the screens; the app keeps its ad frames hidden.
 */
public class AdCode {
    public static String getTranslationActivityId() {
        return "translation_activity";
    }
}
