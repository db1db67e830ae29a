/*
 * Guard methods that throw at the first failed check and otherwise return with no effect, logging
 * or storing nothing. Numeric, null, argument and state checks are single static calls. Strings,
 * files, arrays and collections get a checker object whose methods each return that same checker,
 * so checks chain and run in the order written, e.g.
 * checkArray(a).checkNotEmpty().checkNotContainsNull(). Each checker constructor rejects null with
 * NullPointerException, so the factory call fails before any chained check. Failures use
 * IllegalArgumentException, IllegalStateException, NullPointerException, UnreachableCodeException,
 * or InvalidNumberException, InvalidStringException, InvalidFileException, InvalidArrayException
 * and InvalidCollectionException.
 */
package com.obrara.debug;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Helper methods for checking preconditions.
 */
public final class Precondition {

    /**
     * The caller builds the exception object before the call, even when arg is true. T is inferred
     * from that object, so a checked exception type must be declared or caught by the caller.
     */
    public static <T extends Throwable> void check(boolean arg, T e) throws T {
        if (!arg) {
            throw e;
        }
    }

    public static void check(boolean arg, RuntimeException e) {
        if (!arg) {
            throw e;
        }
    }

    public static void checkArgument(boolean arg, String auxiliaryMsg) {
        if (!arg) {
            throw new IllegalArgumentException(auxiliaryMsg);
        }
    }

    /**
     * Zero passes here, while the checkOnlyPositive overloads reject it.
     */
    public static void checkNotNegative(int value) {
        if (value < 0) {
            throw new InvalidNumberException("value must be greater than or equal to 0.");
        }
    }

    /**
     * An empty array passes, and a null array throws NullPointerException from the loop. The
     * message does not say which value failed.
     */
    public static void checkNotNegative(int... values) {
        for (int value : values) {
            if (value < 0) {
                throw new InvalidNumberException("value must be greater than or equal to 0.");
            }
        }
    }

    public static void checkNotNegative(long value) {
        if (value < 0) {
            throw new InvalidNumberException("value must be greater than or equal to 0.");
        }
    }

    public static void checkNotNegative(long... values) {
        for (long value : values) {
            if (value < 0) {
                throw new InvalidNumberException("value must be greater than or equal to 0.");
            }
        }
    }

    /**
     * NaN passes, since every comparison with NaN is false, and so does -0.0f, which is not less
     * than 0.0f.
     */
    public static void checkNotNegative(float value) {
        if (value < 0.0f) {
            throw new InvalidNumberException("value must be greater than or equal to 0.");
        }
    }

    public static void checkNotNegative(float... values) {
        for (float value : values) {
            if (value < 0.0f) {
                throw new InvalidNumberException("value must be greater than or equal to 0.");
            }
        }
    }

    public static void checkNotNegative(double value) {
        if (value < 0.0) {
            throw new InvalidNumberException("value must be greater than or equal to 0.");
        }
    }

    public static void checkNotNegative(double... values) {
        for (double value : values) {
            if (value < 0.0) {
                throw new InvalidNumberException("value must be greater than or equal to 0.");
            }
        }
    }

    public static void checkOnlyPositive(int value) {
        if (value <= 0) {
            throw new InvalidNumberException("value must be greater than 0.");
        }
    }

    public static void checkOnlyPositive(int... values) {
        for (int value : values) {
            if (value <= 0) {
                throw new InvalidNumberException("value must be greater than 0.");
            }
        }
    }

    public static void checkOnlyPositive(long value) {
        if (value <= 0) {
            throw new InvalidNumberException("value must be greater than 0.");
        }
    }

    public static void checkOnlyPositive(long... values) {
        for (long value : values) {
            if (value <= 0) {
                throw new InvalidNumberException("value must be greater than 0.");
            }
        }
    }

    /**
     * -0.0f fails because it equals 0.0f, while NaN passes because the comparison is false.
     */
    public static void checkOnlyPositive(float value) {
        if (value <= 0.0f) {
            throw new InvalidNumberException("value must be greater than 0.");
        }
    }

    public static void checkOnlyPositive(float... values) {
        for (float value : values) {
            if (value <= 0.0f) {
                throw new InvalidNumberException("value must be greater than 0.");
            }
        }
    }

    public static void checkOnlyPositive(double value) {
        if (value <= 0.0) {
            throw new InvalidNumberException("value must be greater than 0.");
        }
    }

    public static void checkOnlyPositive(double... values) {
        for (double value : values) {
            if (value <= 0.0) {
                throw new InvalidNumberException("value must be greater than 0.");
            }
        }
    }

    public static void checkState(boolean arg, String auxiliaryMsg) {
        if (!arg) {
            throw new IllegalStateException(auxiliaryMsg);
        }
    }

    public static StringChecker checkString(String string) {
        return new StringChecker(string);
    }

    /**
     * trim replaces the held string, so only checks chained after it see the trimmed value: "  "
     * passes checkNotEmpty(), but trim().checkNotEmpty() throws with "after trim." in the message.
     */
    public static final class StringChecker {
        private String string;
        /**
         * Only changes the failure message of checkNotEmpty.
         */
        private boolean isTrimmed;

        StringChecker(String string) {
            checkNotNull(string, "string must not be null.");
            this.string = string;
        }

        public StringChecker trim() {
            string = string.trim();
            this.isTrimmed = true;
            return this;
        }

        public StringChecker checkNotEmpty() {
            if (string.isEmpty()) {
                throw new InvalidStringException(
                        "string is empty" + (isTrimmed ? " after trim." : "."));
            }
            return this;
        }
    }

    /**
     * A blank path such as "   " is rejected here, before any File is made; other paths go on to
     * checkFile(File).
     */
    public static FileChecker checkFile(String filePath) {
        checkNotNull(filePath, "filePath must not be null.");
        if (filePath.trim().isEmpty()) {
            throw new InvalidFileException("invalid file path : " + filePath);
        }
        return checkFile(new File(filePath));
    }

    public static FileChecker checkFile(File file) {
        // The message is built before the constructor's null check, so a null file still ends in
        // NullPointerException.
        return new FileChecker(file, "invalid file path : " + file);
    }

    public static final class FileChecker {
        private final File file;
        private final String message;

        FileChecker(File file, String message) {
            checkNotNull(file, "file must not be null.");
            checkNotNull(message, "message must not be null.");
            this.file = file;
            this.message = message;
        }

        /**
         * File.exists is true for directories as well as regular files.
         */
        public FileChecker checkExist() {
            if (!file.exists()) {
                throw new InvalidFileException(message);
            }
            return this;
        }

        /**
         * A path with no parent part, such as "a.txt", has a null parent and passes with no
         * further check.
         */
        public FileChecker checkParent(boolean canMakeParentDirs) {
            final File parent = file.getParentFile();
            if (parent == null) {
                return this;
            }

            // A missing parent directory is created when allowed, and rejected when not
            // allowed or when it cannot be created.
            if (parent.isDirectory() == false) {
                if (canMakeParentDirs) {
                    // mkdirs also returns false if another thread created the directory meanwhile,
                    // so isDirectory is checked again. A regular file at the parent path fails
                    // both tests and throws.
                    if (parent.mkdirs() == false && parent.isDirectory() == false) {
                        throw new InvalidFileException(message);
                    }
                } else {
                    throw new InvalidFileException(message);
                }
            }

            return this;
        }
    }

    public static ArrayChecker checkArray(Object array) {
        return new ArrayChecker(array);
    }

    public static final class ArrayChecker {
        private final Object array;
        /**
         * Read once; an array's length cannot change, so the cached value holds for every chained
         * check.
         */
        private final int length;

        ArrayChecker(Object array) {
            checkNotNull(array);
            // Null fails with NullPointerException before this test; any other non-array object
            // gets IllegalArgumentException.
            checkArgument(array.getClass().isArray(), "is not an array.");
            this.array = array;
            length = Array.getLength(array);
        }

        public ArrayChecker checkNotEmpty() {
            if (length == 0) {
                throw new InvalidArrayException("array must not be empty.");
            }
            return this;
        }

        /**
         * A length equal to the minimum passes: with minimumLength 2, length 2 passes and length 1
         * throws.
         */
        public ArrayChecker checkMinLength(int minimumLength) {
            if (length < minimumLength) {
                throw new InvalidArrayException(String.format(
                        "array.length must be greater than %d.",
                        Integer.valueOf(minimumLength)));
            }
            return this;
        }

        /**
         * A length equal to maximumLength passes, so maximumLength 3 rejects only lengths of 4 and
         * above.
         */
        public ArrayChecker checkMaxLength(int maximumLength) {
            if (length > maximumLength) {
                throw new InvalidArrayException(String.format(
                        "array.length must be less than %d.",
                        Integer.valueOf(maximumLength)));
            }
            return this;
        }

        /**
         * The minimum is tested first, so its exception wins when both fail. If minimumLength is
         * above maximumLength, every length fails.
         */
        public ArrayChecker checkLength(int minimumLength, int maximumLength) {
            checkMinLength(minimumLength);
            checkMaxLength(maximumLength);
            return this;
        }

        /**
         * Array.get boxes primitive elements, so primitive arrays never hold null and always pass.
         */
        public ArrayChecker checkNotContainsNull() {
            for (int i = 0; i != length; ++i) {
                if (Array.get(array, i) == null) {
                    throw new InvalidArrayException("element of array must not be null.");
                }
            }

            return this;
        }
    }

    public static CollectionChecker checkCollection(Collection<?> collection) {
        return new CollectionChecker(collection);
    }

    public static final class CollectionChecker {
        private final Collection<?> collection;

        CollectionChecker(Collection<?> collection) {
            checkNotNull(collection);
            this.collection = collection;
        }

        public CollectionChecker checkNotEmpty() {
            if (collection.isEmpty()) {
                throw new InvalidCollectionException("collection must not be empty.");
            }
            return this;
        }

        /**
         * The size is read on each call, so a change to the collection between chained checks is
         * seen. A size equal to minimumSize passes.
         */
        public CollectionChecker checkMinSize(int minimumSize) {
            if (collection.size() < minimumSize) {
                throw new InvalidCollectionException(String.format(
                        "collection.size() must be greater than %d.",
                        Integer.valueOf(minimumSize)));
            }
            return this;
        }

        public CollectionChecker checkMaxSize(int maximumSize) {
            // A size equal to maximumSize passes.
            if (collection.size() > maximumSize) {
                throw new InvalidCollectionException(String.format(
                        "collection.size() must be less than %d.",
                        Integer.valueOf(maximumSize)));
            }
            return this;
        }

        /**
         * As in checkLength, the minimum is checked first, and each check reads the size afresh.
         */
        public CollectionChecker checkSize(int minimumSize, int maximumSize) {
            checkMinSize(minimumSize);
            checkMaxSize(maximumSize);
            return this;
        }

        /**
         * Walks the collection until the first null, so the cost grows with its size.
         */
        public CollectionChecker checkNotContainsNull() {
            Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw new InvalidCollectionException(
                            "element of collection must not be null.");
                }
            }

            return this;
        }
    }

    public static void checkNotNull(Object object) {
        checkNotNull(object, "object must not be null.");
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Calls with one argument resolve to checkNotNull(Object), and an Object followed by a String
     * resolves to checkNotNull(Object, String). So checkNotNull(a, "b") treats "b" as the message,
     * not as a second object.
     */
    public static void checkNotNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                throw new NullPointerException("object must not be null.");
            }
        }
    }

    /**
     * Returns the same reference, so a check fits inside an assignment, e.g. field =
     * checkNotNullAndReturn(value).
     */
    public static <T> T checkNotNullAndReturn(T object) {
        checkNotNull(object, "object must not be null.");
        return object;
    }

    public static <T> T checkNotNullAndReturn(T object, String message) {
        checkNotNull(object, message);
        return object;
    }

    /**
     * Never returns normally. The type parameter lets it stand in a return statement of any type,
     * as in return assureUnreachable();.
     */
    public static <T> T assureUnreachable() {
        throw new UnreachableCodeException("it must not be possible to reach this source code!");
    }

    public static <T> T assureUnreachable(String message) {
        throw new UnreachableCodeException(message);
    }

    private Precondition() {
        // Unable to initialize.
    }
}
