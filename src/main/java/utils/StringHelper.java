/*
 * Text checks that accept null: one rejects null and empty strings, and the other also rejects
 * text made only of whitespace.
 */
package utils;

public final class StringHelper {

    /**
     * False for null or empty text.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * False for null, empty or blank text.
     */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
