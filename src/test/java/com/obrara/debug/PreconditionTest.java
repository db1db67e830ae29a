/*
 * Checks Precondition's static checks and its chained checkers for strings, files, arrays and
 * collections with plain JUnit. Every failure goes through assertMessage, which asserts both the
 * exception type and the exact message text, so rewording a message in Precondition breaks these
 * tests. The file checks work in a TemporaryFolder, a fresh directory per test, because they
 * create real files and directories.
 */
package com.obrara.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class PreconditionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * assertThrows also passes for subclasses, so an expected IllegalArgumentException accepts
     * Precondition's own Invalid exceptions too.
     */
    private static void assertMessage(Class<? extends Throwable> type, String message, ThrowingRunnable runnable) {
        assertEquals(message, assertThrows(type, runnable).getMessage());
    }

    @Test
    public void checksThrowTheGivenOrStandardException() throws Exception {
        final IOException checked = new IOException("io");
        // check throws the very instance passed in, checked or unchecked, and nothing when the
        // condition is true.
        assertSame(checked, assertThrows(IOException.class, () -> Precondition.check(false, checked)));
        final IllegalStateException unchecked = new IllegalStateException();
        assertSame(unchecked, assertThrows(IllegalStateException.class, () -> Precondition.check(false, unchecked)));
        Precondition.check(true, checked);

        assertMessage(IllegalArgumentException.class, "arg", () -> Precondition.checkArgument(false, "arg"));
        assertMessage(IllegalStateException.class, "state", () -> Precondition.checkState(false, "state"));
        Precondition.checkArgument(true, "arg");
        Precondition.checkState(true, "state");
    }

    @Test
    public void checksNumbers() {
        // Every overload and failing position shares these two messages, which name no value.
        final String notNegative = "value must be greater than or equal to 0.";
        final String positive = "value must be greater than 0.";
        // Zero, NaN and -0.0 pass checkNotNegative; an empty varargs list passes both.
        Precondition.checkNotNegative(0);
        Precondition.checkNotNegative(0L, 1L);
        Precondition.checkNotNegative(Float.NaN);
        Precondition.checkNotNegative(-0.0, 2.0);
        Precondition.checkNotNegative(new int[0]);
        Precondition.checkOnlyPositive(1);
        Precondition.checkOnlyPositive(1L, 2L);
        // NaN passes checkOnlyPositive too, while -0.0 and 0.0 fail below, so zero of either sign
        // counts as not positive.
        Precondition.checkOnlyPositive(Float.NaN);
        Precondition.checkOnlyPositive(new double[0]);

        // Each overload is tried with the bad value alone and as the second of two, so every
        // element is checked, not just the first.
        for (ThrowingRunnable negative : new ThrowingRunnable[] { () -> Precondition.checkNotNegative(-1),
                () -> Precondition.checkNotNegative(1, -1), () -> Precondition.checkNotNegative(-1L),
                () -> Precondition.checkNotNegative(1L, -1L), () -> Precondition.checkNotNegative(-0.5f),
                () -> Precondition.checkNotNegative(1f, -0.5f), () -> Precondition.checkNotNegative(-0.5),
                () -> Precondition.checkNotNegative(1.0, -0.5) }) {
            assertMessage(InvalidNumberException.class, notNegative, negative);
        }
        for (ThrowingRunnable notPositive : new ThrowingRunnable[] { () -> Precondition.checkOnlyPositive(0),
                () -> Precondition.checkOnlyPositive(1, 0), () -> Precondition.checkOnlyPositive(0L),
                () -> Precondition.checkOnlyPositive(1L, 0L), () -> Precondition.checkOnlyPositive(-0.0f),
                () -> Precondition.checkOnlyPositive(1f, 0f), () -> Precondition.checkOnlyPositive(0.0),
                () -> Precondition.checkOnlyPositive(1.0, -0.0) }) {
            assertMessage(InvalidNumberException.class, positive, notPositive);
        }
    }

    @Test
    public void checksStrings() {
        Precondition.checkString(" a ").trim().checkNotEmpty();
        // A string that is empty after trim gets its own message, distinct from the plain empty
        // case below, so the checker records that trim ran.
        assertMessage(InvalidStringException.class, "string is empty after trim.",
                () -> Precondition.checkString(" \t ").trim().checkNotEmpty());
        assertMessage(InvalidStringException.class, "string is empty.",
                () -> Precondition.checkString("").checkNotEmpty());
        // null fails in checkString itself, before any chained check.
        assertMessage(NullPointerException.class, "string must not be null.", () -> Precondition.checkString(null));
    }

    @Test
    public void checksFiles() throws IOException {
        final File existing = folder.newFile("exists.txt");
        Precondition.checkFile(existing.getPath()).checkExist().checkParent(false);
        // A bare name with no parent directory still passes checkParent(false).
        Precondition.checkFile("bare-name").checkParent(false);

        // Neither a nor a/b exists under the temporary root.
        final File missing = new File(folder.getRoot(), "a/b/c.txt");
        final String message = "invalid file path : " + missing;
        assertMessage(InvalidFileException.class, message, () -> Precondition.checkFile(missing).checkExist());
        assertMessage(InvalidFileException.class, message, () -> Precondition.checkFile(missing).checkParent(false));
        // checkParent(true) creates the missing parents a/b instead of throwing, as the next
        // assertion shows.
        Precondition.checkFile(missing).checkParent(true);
        assertTrue(missing.getParentFile().isDirectory());

        // A blank path fails in checkFile itself; the message ends with the path, hence the two
        // spaces.
        assertMessage(InvalidFileException.class, "invalid file path :  ", () -> Precondition.checkFile(" "));
        // The cast picks the String overload, since checkFile also takes a File.
        assertMessage(NullPointerException.class, "filePath must not be null.",
                () -> Precondition.checkFile((String) null));
    }

    @Test
    public void checksArrays() {
        // checkLength(2, 2) passes for length 2, so both bounds are inclusive.
        Precondition.checkArray(new int[] { 1, 2 }).checkNotEmpty().checkLength(2, 2).checkNotContainsNull();

        assertMessage(InvalidArrayException.class, "array must not be empty.",
                () -> Precondition.checkArray(new String[0]).checkNotEmpty());
        // The lower bound comes first and is checked first: length 2 against (3, 1) breaks both
        // bounds but reports the lower.
        assertMessage(InvalidArrayException.class, "array.length must be greater than 3.",
                () -> Precondition.checkArray(new int[2]).checkLength(3, 1));
        assertMessage(InvalidArrayException.class, "array.length must be less than 1.",
                () -> Precondition.checkArray(new int[2]).checkLength(0, 1));
        assertMessage(InvalidArrayException.class, "element of array must not be null.",
                () -> Precondition.checkArray(new Object[] { "a", null }).checkNotContainsNull());
        // A non-array is rejected by checkArray itself.
        assertMessage(IllegalArgumentException.class, "is not an array.", () -> Precondition.checkArray("a"));
    }

    @Test
    public void checksCollections() {
        final List<String> two = Arrays.asList("a", "b");
        Precondition.checkCollection(two).checkNotEmpty().checkSize(2, 2).checkNotContainsNull();

        assertMessage(InvalidCollectionException.class, "collection must not be empty.",
                () -> Precondition.checkCollection(Collections.emptyList()).checkNotEmpty());
        // checkSize follows checkLength: lower bound first and checked first, with inclusive
        // bounds.
        assertMessage(InvalidCollectionException.class, "collection.size() must be greater than 3.",
                () -> Precondition.checkCollection(two).checkSize(3, 1));
        assertMessage(InvalidCollectionException.class, "collection.size() must be less than 1.",
                () -> Precondition.checkCollection(two).checkSize(0, 1));
        assertMessage(InvalidCollectionException.class, "element of collection must not be null.",
                () -> Precondition.checkCollection(Arrays.asList("a", null)).checkNotContainsNull());
    }

    @Test
    public void checksNotNull() {
        final Object object = new Object();
        Precondition.checkNotNull(object);
        // Varargs form: one null among the arguments fails with the default message, as below.
        Precondition.checkNotNull(object, object, object);
        // The AndReturn forms return the same instance, so a check can sit inside an expression.
        assertSame(object, Precondition.checkNotNullAndReturn(object));
        assertSame(object, Precondition.checkNotNullAndReturn(object, "message"));

        final String defaultMessage = "object must not be null.";
        assertMessage(NullPointerException.class, defaultMessage, () -> Precondition.checkNotNull((Object) null));
        // A String after the object replaces the default message.
        assertMessage(NullPointerException.class, "given", () -> Precondition.checkNotNull(null, "given"));
        assertMessage(NullPointerException.class, defaultMessage, () -> Precondition.checkNotNull(object, object, null));
        assertMessage(NullPointerException.class, defaultMessage, () -> Precondition.checkNotNullAndReturn(null));
        assertMessage(NullPointerException.class, "given", () -> Precondition.checkNotNullAndReturn(null, "given"));
    }

    @Test
    public void assureUnreachableAlwaysThrows() {
        // assureUnreachable throws every time, with a default message or the given one.
        assertMessage(UnreachableCodeException.class, "it must not be possible to reach this source code!",
                () -> Precondition.assureUnreachable());
        assertMessage(UnreachableCodeException.class, "given", () -> Precondition.assureUnreachable("given"));
    }
}
