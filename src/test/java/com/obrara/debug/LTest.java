/*
 * Checks L through Robolectric's ShadowLog entries under the tag kiwi_LTest, comparing each
 * entry's priority and message. Messages start with the calling method and its source line, so
 * tests take the line from nextLine and expect the L calls on consecutive lines after it. setUp
 * turns L on and tearDown turns it off, because that switch is static and shared by every test.
 */
package com.obrara.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LTest {

    /**
     * logs() keeps only entries with this tag, so output from other code is not counted.
     */
    private static final String TAG = "kiwi_LTest";
    private static final int CHUNK = 3968;

    @Before
    public void setUp() {
        L.setEnabled(true);
    }

    @After
    public void tearDown() {
        L.setEnabled(false);
    }

    /**
     * Frame 1 of a new stack trace is the caller, so this gives the caller's line plus one, which
     * is the line of the L call written next.
     */
    private static int nextLine() {
        return new Throwable().getStackTrace()[1].getLineNumber() + 1;
    }

    private static List<LogItem> logs() {
        return ShadowLog.getLogsForTag(TAG);
    }

    private static void assertLog(LogItem item, int type, String msg) {
        assertEquals(type, item.type);
        assertEquals(msg, item.msg);
    }

    private static String repeat(char c, int count) {
        final char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void logsAtEachPriorityWithCallerTagMethodAndLine() {
        int line = nextLine();
        // No arguments leave empty text after the colon.
        L.d();
        L.i("text");
        L.w(Integer.valueOf(7));
        // Arrays print recursively as { a, b }, an empty long[] as { }, and a null element as
        // null.
        L.e(1, new int[] { 1, 2 }, new Object[] { "a", new long[0] }, null);
        L.d((Object) null);
        // A lone Object[] becomes the varargs array itself, so its element prints without braces.
        L.i(new Object[] { "single" });

        final List<LogItem> logs = logs();
        assertEquals(6, logs.size());
        final String method = "logsAtEachPriorityWithCallerTagMethodAndLine(";
        assertLog(logs.get(0), Log.DEBUG, method + line + "):");
        assertLog(logs.get(1), Log.INFO, method + (line + 1) + "):text");
        assertLog(logs.get(2), Log.WARN, method + (line + 2) + "):7");
        assertLog(logs.get(3), Log.ERROR, method + (line + 3) + "):{ 1, { 1, 2 }, { a, { } }, null }");
        assertLog(logs.get(4), Log.DEBUG, method + (line + 4) + "):null");
        assertLog(logs.get(5), Log.INFO, method + (line + 5) + "):single");
    }

    @Test
    public void formatsMessagesAtEachPriority() {
        int line = nextLine();
        L.fd("%d-%s", 1, "a");
        L.fi("%.1f", 1.5);
        L.fw("%s", (Object) null);
        L.fe("%x", 255);

        final List<LogItem> logs = logs();
        assertEquals(4, logs.size());
        final String method = "formatsMessagesAtEachPriority(";
        assertLog(logs.get(0), Log.DEBUG, method + line + "):1-a");
        assertLog(logs.get(1), Log.INFO, method + (line + 1) + "):1.5");
        assertLog(logs.get(2), Log.WARN, method + (line + 2) + "):null");
        assertLog(logs.get(3), Log.ERROR, method + (line + 3) + "):ff");
    }

    @Test
    public void splitsLongMessagesIntoChunks() {
        // Exactly one chunk is logged whole. A line break in the last 128 characters of a chunk
        // ends it there, and the next chunk starts with it and gets no marker; one further back
        // is ignored. A message of exactly two chunks gives exactly two entries.
        final String one = repeat('a', CHUNK);
        // head is 3868 characters, so tail's break sits at index 3868, inside the last 128 of the
        // first 3968 (3840 to 3967), and the first entry ends just before it.
        final String head = repeat('b', CHUNK - 100);
        final String tail = "\n" + repeat('c', 300);
        // early is 3979 characters with its only break at index 0, too far back, so it splits at
        // 3968 and the last 11 characters get the marker.
        final String early = "\n" + repeat('d', CHUNK + 10);
        int line = nextLine();
        L.d(one);
        L.i(head + tail);
        L.w(early);
        L.e(repeat('z', 2 * CHUNK));

        final List<LogItem> logs = logs();
        final String method = "splitsLongMessagesIntoChunks(";
        assertEquals(7, logs.size());
        assertLog(logs.get(0), Log.DEBUG, method + line + "):" + one);
        assertLog(logs.get(1), Log.INFO, method + (line + 1) + "):" + head);
        assertLog(logs.get(2), Log.INFO, tail);
        assertLog(logs.get(3), Log.WARN, method + (line + 2) + "):" + early.substring(0, CHUNK));
        assertLog(logs.get(4), Log.WARN, " (... L.continue ...) " + early.substring(CHUNK));
        assertLog(logs.get(5), Log.ERROR, method + (line + 3) + "):" + repeat('z', CHUNK));
        assertLog(logs.get(6), Log.ERROR, " (... L.continue ...) " + repeat('z', CHUNK));
    }

    @Test
    public void printsStackTraceOfTheCaller() {
        final String header = "com.obrara.debug.L.printStackTrace()";
        int line = nextLine();
        // No argument logs the whole trace from the caller; 1 gives only the caller's frame and 0
        // gives just the header.
        L.printStackTrace();
        L.printStackTrace(1);
        L.printStackTrace(0);
        final Throwable throwable = new IllegalStateException("boom");
        // printStackTrace(Throwable) logs even while L is off, as a WARN entry with no message and
        // the throwable attached.
        L.setEnabled(false);
        L.printStackTrace(throwable);

        final List<LogItem> logs = logs();
        assertEquals(4, logs.size());
        final String frame = "\n\tat com.obrara.debug.LTest.printsStackTraceOfTheCaller(LTest.java:";
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertTrue(logs.get(0).msg.startsWith(header + frame + line + ")\n\tat "));
        assertLog(logs.get(1), Log.DEBUG, header + frame + (line + 1) + ")");
        assertLog(logs.get(2), Log.DEBUG, header);
        assertEquals(Log.WARN, logs.get(3).type);
        assertNull(logs.get(3).msg);
        assertSame(throwable, logs.get(3).throwable);
    }

    @Test
    public void logsNothingWhileDisabled() {
        L.setEnabled(false);
        L.d("text");
        L.fi("%d", 1);
        L.w(1, 2);
        L.e(repeat('z', 2 * CHUNK));
        L.printStackTrace();

        // Scans every tag, since any kiwi_ entry would mean L logged while off; the tag becomes
        // the failure message.
        for (LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag, item.tag.startsWith("kiwi_"));
        }
    }
}
