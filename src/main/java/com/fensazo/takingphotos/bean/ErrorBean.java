package com.fensazo.takingphotos.bean;

/**
 * The params of a speech recognizer's "asr.finish" event: 0 when it recognized something.
 */
public class ErrorBean {
    private int error;

    public int getError() {
        return error;
    }
}
