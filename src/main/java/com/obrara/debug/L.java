/*
 * Writes Android log messages at debug, info, warn or error priority, tagged with a fixed prefix
 * plus the simple class name of L's caller, with the text prefixed by that caller's method name
 * and line number. The d, i, w, e and fd, fi, fw, fe calls reduce their arguments to one string
 * for log(String, Priority), which sends text over MAXIMUM_LOG_LENGTH through splitLog. Both paths
 * end in log(String, Priority, boolean), which finds the caller on the current thread's stack. The
 * static sIsEnabled flag gates all output except printStackTrace(Throwable).
 */
package com.obrara.debug;

import android.util.Log;

import java.lang.reflect.Array;

/**
 * Logging helper that tags each message with the calling class, method and line number.<br/><br/>
 *
 * <pre>
 * Nothing is printed unless logging has been enabled with setEnabled(true).
 * </pre>
 *
 */
public final class L {

    private static final String EMPTY_STRING = "";
    private static final String NULL_STRING = "null";

    /**
     * Prepended to continuation chunks that do not begin with a line break.
     */
    private static final String CONTINUE_STRING = " (... L.continue ...) ";
    private static final String LOG_FORMAT = "%s(%s):%s";
    private static final String LOG_TAG_PREFIX = "kiwi_";
    private static final String LOG_TAG_UNKNOWN = LOG_TAG_PREFIX + L.class.getSimpleName();
    private static final String THIS_CLASS_NAME = L.class.getName();
    private static final String STACK_TRACE_HEADER = THIS_CLASS_NAME + ".printStackTrace()";
    private static final int SPARE_LOG_LENGTH = 128;
    /**
     * 4 * 1024 - 128 = 3968 characters per printed chunk, leaving 128 below 4096 for the method
     * and line prefix.
     */
    private static final int MAXIMUM_LOG_LENGTH = 4 * 1024 - SPARE_LOG_LENGTH;
    private static final int NEW_LINE_SPLIT_THRESHOLD = 128;
    private static final int INVALID_INDEX = -1;

    /**
     * False by default, so log and printStackTrace(int) print nothing until setEnabled(true).
     */
    private static boolean sIsEnabled;

    private static enum Priority {

        DEBUG, INFO, WARN, ERROR
    }

    /**
     * @param isEnabled
     *            Whether log messages are printed.
     */
    public static void setEnabled(boolean isEnabled) {
        sIsEnabled = isEnabled;
    }

    /**
     * @return Whether log messages are printed.
     */
    public static boolean isEnabled() {
        return sIsEnabled;
    }

    /*
     * Convenient Log.x() methods.
     */
    public static void d() {
        d(EMPTY_STRING);
    }

    public static void i() {
        i(EMPTY_STRING);
    }

    public static void w() {
        w(EMPTY_STRING);
    }

    public static void e() {
        e(EMPTY_STRING);
    }

    /*
     * For user-friendly Log.x() methods.
     */
    public static void d(Object object) {
        // Strings pass through, arrays are expanded element by element, and other objects use
        // their own toString().
        d(object == null ? NULL_STRING : toString(object));
    }

    public static void i(Object object) {
        i(object == null ? NULL_STRING : toString(object));
    }

    public static void w(Object object) {
        w(object == null ? NULL_STRING : toString(object));
    }

    public static void e(Object object) {
        e(object == null ? NULL_STRING : toString(object));
    }

    public static void d(Object... objects) {
        // Chosen for two or more arguments or an explicit Object[]: d(new Object[] { 5 }) logs
        // "5", d(1, 2) logs "{ 1, 2 }", and a null array logs "null".
        d(objects == null ? NULL_STRING : objects.length == 1 ? toString(objects[0]) : toString(objects));
    }

    public static void i(Object... objects) {
        i(objects == null ? NULL_STRING : objects.length == 1 ? toString(objects[0]) : toString(objects));
    }

    public static void w(Object... objects) {
        w(objects == null ? NULL_STRING : objects.length == 1 ? toString(objects[0]) : toString(objects));
    }

    public static void e(Object... objects) {
        e(objects == null ? NULL_STRING : objects.length == 1 ? toString(objects[0]) : toString(objects));
    }

    /*
     * Log.x() methods.
     */
    public static void d(String userMessage) {
        log(userMessage, Priority.DEBUG);
    }

    public static void i(String userMessage) {
        log(userMessage, Priority.INFO);
    }

    public static void w(String userMessage) {
        log(userMessage, Priority.WARN);
    }

    public static void e(String userMessage) {
        log(userMessage, Priority.ERROR);
    }

    /*
     * User-friendly Log.x() methods.
     */
    public static void fd(String format, Object... args) {
        // A null Locale means no localization is applied. Formatting runs before sIsEnabled is
        // read, so its cost and any format exception occur even while logging is off.
        log(String.format(null, format, args), Priority.DEBUG);
    }

    public static void fi(String format, Object... args) {
        log(String.format(null, format, args), Priority.INFO);
    }

    public static void fw(String format, Object... args) {
        log(String.format(null, format, args), Priority.WARN);
    }

    public static void fe(String format, Object... args) {
        log(String.format(null, format, args), Priority.ERROR);
    }

    private static void log(String userMessage, Priority priority) {
        // A null message skips the length test, and the formatter later prints it as "null".
        if (userMessage != null && userMessage.length() > MAXIMUM_LOG_LENGTH) {
            splitLog(userMessage, priority);
        } else {
            log(userMessage, priority, true);
        }
    }

    /**
     * useFormat is false only for continuation chunks, so just the first chunk carries the
     * method(line) prefix, e.g. "onResume(57):ok".
     */
    private static void log(String userMessage, Priority priority, boolean useFormat) {
        if (!sIsEnabled) {
            return;
        }

        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        final StackTraceElement invokerElement = getInvokerElement(elements);
        if (invokerElement != null) {
            final String tag = createTag(invokerElement);
            final String message = useFormat ? String.format(LOG_FORMAT, invokerElement.getMethodName(), invokerElement.getLineNumber(),
                    userMessage) : userMessage;

            switch (priority) {
            case DEBUG:
                Log.d(tag, message);
                break;

            case INFO:
                Log.i(tag, message);
                break;

            case WARN:
                Log.w(tag, message);
                break;

            case ERROR:
                Log.e(tag, message);
                break;

            default:
                // All four Priority values have cases, so this throws only if a value is added
                // without one.
                Precondition.assureUnreachable();
                break;
            }
        } else {
            // Without a caller frame, the text goes out at warn priority with a placeholder
            // location, whatever priority was requested.
            Log.w(LOG_TAG_UNKNOWN, "?.?(?):" + userMessage);
        }
    }

    /**
     * For 10000 characters with no line breaks, the chunks are [0,3968), [3968,7936) and
     * [7936,10000), and the last two are marked with CONTINUE_STRING.
     */
    private static void splitLog(String userMessage, Priority priority) {
        int start = 0;
        int end = MAXIMUM_LOG_LENGTH;
        boolean isLastSubString = false;
        do {
            // Clamp the end to the message length; that chunk is the last one.
            if (end >= userMessage.length()) {
                end = userMessage.length();
                isLastSubString = true;
            }

            String subString = userMessage.substring(start, end);

            // Unless this is the last sub-string, split at the last line break if it lies near the end.
            if (!isLastSubString) {
                // A break at offset 3900 of the first chunk lies past 3968 - 128 = 3840, so the
                // chunk ends there and the next one starts on that line break, which skips the
                // continue marker. A break at 3000 is ignored.
                final int splitPosition = subString.lastIndexOf('\n');
                if (splitPosition != INVALID_INDEX) {
                    final int newEnd = start + splitPosition;
                    if (newEnd > end - NEW_LINE_SPLIT_THRESHOLD) {
                        end = newEnd;
                        subString = subString.substring(0, splitPosition);
                    }
                }
            }

            // Mark a continued sub-string that does not start on a new line.
            final boolean isContinuous = start != 0;
            if (isContinuous && !subString.startsWith("\n")) {
                subString = CONTINUE_STRING + subString;
            }

            // Print out it.
            log(subString, priority, !isContinuous);

            // The next chunk starts exactly where this one ended, so no character is skipped or
            // repeated.
            start = end;
            end += MAXIMUM_LOG_LENGTH;
        } while (!isLastSubString);
    }

    /**
     * This depth exceeds the stack that printStackTrace(int) sees, so Math.min clamps to its end
     * and every frame from the caller down is printed.
     */
    public static void printStackTrace() {
        printStackTrace(1 + Thread.currentThread().getStackTrace().length);
    }

    public static void printStackTrace(int depth) {
        if (!sIsEnabled) {
            return;
        }

        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        final StringBuilder builder = new StringBuilder(STACK_TRACE_HEADER);
        // Starts at the caller's frame, leaving out getStackTrace and L's own frames; depth 3
        // prints the caller and the two frames after it.
        final int startIndex = getInvokerIndex(elements);
        if (startIndex != INVALID_INDEX) {
            final int endIndex = Math.min(elements.length, startIndex + depth);
            for (int i = startIndex; i != endIndex; ++i) {
                builder.append("\n\tat ").append(elements[i].toString());
            }

            final String tag = createTag(elements[startIndex]);
            Log.d(tag, builder.toString());
        } else {
            Log.w(LOG_TAG_UNKNOWN, builder.append(": Thre is no stack trace.").toString());
        }
    }

    /**
     * Does not read sIsEnabled, so it logs whenever called. Log.w prints the throwable and its
     * stack trace at warn priority.
     */
    public static void printStackTrace(Throwable throwable) {
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        final String tag = createTag(getInvokerElement(elements));
        Log.w(tag, throwable);
    }

    private static StackTraceElement getInvokerElement(StackTraceElement[] elements) {
        final int invokerIndex = getInvokerIndex(elements);
        return (invokerIndex == INVALID_INDEX) ? null : elements[invokerIndex];
    }

    /**
     * Frames before the first L frame, such as getStackTrace, are passed over, and then the first
     * frame of another class is returned: for [getStackTrace, L.log, L.log, L.d, Foo.run] the
     * result is 4.
     */
    private static int getInvokerIndex(StackTraceElement[] elements) {
        boolean passThisClass = false;
        for (int i = 0; i != elements.length; ++i) {
            final String className = elements[i].getClassName();
            if (passThisClass && !className.equals(THIS_CLASS_NAME)) {
                return i;
            }

            if (!passThisClass && className.equals(THIS_CLASS_NAME)) {
                passThisClass = true;
            }
        }

        return INVALID_INDEX;
    }

    private static String createTag(StackTraceElement element) {
        return LOG_TAG_PREFIX + shortenClassName(element.getClassName());
    }

    /**
     * "com.example.Foo$Bar" becomes "Foo$Bar". A name without a dot, or null, gives an empty
     * string, so the tag is just the prefix.
     */
    private static String shortenClassName(String fullClassName) {
        if (fullClassName != null) {
            final int lastIndexOfDot = fullClassName.lastIndexOf('.');
            if (lastIndexOfDot != INVALID_INDEX) {
                return fullClassName.substring(lastIndexOfDot + 1);
            }
        }

        return EMPTY_STRING;
    }

    /**
     * Arrays, primitive ones included, are read by reflection and nested ones recurse: int[] {1,
     * 2} gives "{ 1, 2 }", an empty array gives "{ }", and { new int[] { 1 }, null } gives "{ { 1
     * }, null }".
     */
    private static String toString(Object object) {
        if (object == null) {
            return NULL_STRING;
        } else if (object instanceof String) {
            return (String) object;
        } else if (object.getClass().isArray()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("{");

            final int length = Array.getLength(object);
            if (length > 0) {
                for (int i = 0; i != length; ++i) {
                    builder.append(" ").append(toString(Array.get(object, i))).append(",");
                }

                // Drops the comma after the last element.
                builder.deleteCharAt(builder.length() - 1);
            }

            builder.append(" }");

            return builder.toString();
        } else {
            return object.toString();
        }
    }

    private L() {
        // Unable to initialize.
    }
}
