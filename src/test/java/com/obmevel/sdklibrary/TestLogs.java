/*
 * Helpers that every test here shares; of keeps only the message text, in logging order, so
 * asserts compare plain strings.
 */
package com.obmevel.sdklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What the tests read: the main looper's work run, and the messages logged under one tag. */
public final class TestLogs {

    private TestLogs() {
    }

    public static void idle() {
        // Runs only the tasks already due; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> of(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
