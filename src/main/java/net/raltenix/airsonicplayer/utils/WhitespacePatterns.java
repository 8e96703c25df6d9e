package net.raltenix.airsonicplayer.utils;

public final class WhitespacePatterns {
    /**
     * One shared instance; it matches a single whitespace character, newline included.
     */
    private static final g.k0.e_2 WHITESPACE_REGEX = new g.k0.e_2("\\s|\\n");

    public static final g.k0.e_2 getWhitespaceRegex() {
        return WHITESPACE_REGEX;
    }
}
