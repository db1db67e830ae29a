/*
 * Runs L under Robolectric with its log sent to standard output. Logging is switched on, then a
 * plain message, an int array and a formatted line are logged. Last comes the stack trace of the
 * InvalidStringException from trimming a blank string.
 */
package com.obrara.debug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A short tour of L and Precondition, with Robolectric as Android's host. Run it as the README
 * says; its name doesn't end in Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        L.setEnabled(true);

        L.d("Hello from L");
        L.i(new int[] { 1, 2, 3 });
        L.fw("%d of %d checks passed", 2, 3);

        try {
            Precondition.checkString("   ").trim().checkNotEmpty();
        } catch (InvalidStringException e) {
            L.printStackTrace(e);
        }
    }
}
