/*
 * Holds one shared regex that matches a single whitespace character or newline.
 */
package net.raltenix.airsonicplayer.utils;

public final class WhitespacePatterns {
    private static final kotlin.text.Regex WHITESPACE_REGEX = new kotlin.text.Regex("\\s|\\n");

    public static final kotlin.text.Regex getWhitespaceRegex() {
        return WHITESPACE_REGEX;
    }
}
