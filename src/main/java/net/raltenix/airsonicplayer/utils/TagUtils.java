package net.raltenix.airsonicplayer.utils;

public class TagUtils {
    private static final int PREFIX_LENGTH = 4;

    public static String getTag(Class klass) {
        return createTag(klass.getSimpleName());
    }

    // Log tags are limited to 23 characters, including the "air_" prefix.
    public static String createTag(String name) {
        // Names over 19 characters are cut to their first 18. A 30-character name gives a
        // 22-character tag.
        if (name.length() > 23 - PREFIX_LENGTH) {
            name = name.substring(0, (23 - PREFIX_LENGTH) - 1);
        }
        return "air_" + name;
    }
}
