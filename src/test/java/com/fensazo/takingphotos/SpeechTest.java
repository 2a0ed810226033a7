/*
 * Drives RecordingActivity's speech input with a microphone file: the asr.microphone system
 * property names a text file whose words are heard one by one, and the result label is expected to
 * show the words heard so far. The property is cleared after each test, so a later test hears
 * nothing.
 */
package com.fensazo.takingphotos;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Speech input: the words heard are shown as they come. */
public class SpeechTest extends AppTestCase {
    @After
    public void unplugMicrophone() {
        System.clearProperty("asr.microphone");
    }

    @Test
    public void wordsAreShownAsTheyComeUntilStop() throws Exception {
        File microphone = File.createTempFile("microphone", ".txt");
        Files.write(microphone.toPath(), "hello good morning".getBytes("UTF-8"));
        System.setProperty("asr.microphone", microphone.getPath());
        RecordingActivity recording = start(RecordingActivity.class);
        TextView result = recording.findViewById(R.id.txtResult);
        click(recording, R.id.btn);
        // The first tap lets the label grow to the full phrase; the second tap restarts hearing
        // from the first word, so the label is expected to fall back to hello.
        waitFor(() -> result.getText().toString().equals("hello good morning"));
        click(recording, R.id.btn);
        waitFor(() -> result.getText().toString().equals("hello"));
        // Stopping right after hello and then idling a second shows that no later partial result
        // overwrites the label.
        click(recording, R.id.btn_stop);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("hello", result.getText().toString());
    }

    @Test
    public void nothingToHearLeavesTheScreen() {
        RecordingActivity recording = start(RecordingActivity.class);
        // No property is set, so nothing is heard and a second of main-looper time leaves the
        // label empty.
        click(recording, R.id.btn);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", ((TextView) recording.findViewById(R.id.txtResult)).getText().toString());
    }

    @Test
    public void translationScreenOpensAndClosesWithTheRecognizer() {
        ActivityController<TranslationActivity> controller = Robolectric.buildActivity(TranslationActivity.class).setup();
        // Runs the lifecycle through to destroy, which must complete without throwing while the
        // recognizer is released.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
