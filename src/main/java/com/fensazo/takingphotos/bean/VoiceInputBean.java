package com.fensazo.takingphotos.bean;

/**
 * The params of a speech recognizer's "asr.partial" event.
 */
public class VoiceInputBean {
    private String best_result;

    public String getBest_result() {
        return best_result;
    }
}
