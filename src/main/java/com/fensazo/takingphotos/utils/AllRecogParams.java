/*
 * Names the string, integer and boolean preference keys that CommonRecogParams.fetch copies into
 * the recognizer parameters.
 */
package com.fensazo.takingphotos.utils;

import java.util.Arrays;

/**
 * All the recognizer parameters.
 */
public class AllRecogParams extends CommonRecogParams {
    public AllRecogParams() {
        stringParams.addAll(Arrays.asList("infile", "outfile"));
        intParams.addAll(Arrays.asList("pid", "vad.endpoint-timeout"));
        boolParams.addAll(Arrays.asList("accept-audio-volume", "accept-audio-data"));
    }
}
