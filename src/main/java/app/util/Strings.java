/*
 * Small helpers for building log text and parsing. parseDigit appends one character and parses
 * everything accumulated so far in the given radix. logError appends the exception message and
 * logs it at debug level.
 */
package app.util;

import android.util.Log;

public class Strings {
    public static int parseDigit(String source, int index, StringBuilder builder, int radix) {
        builder.append(source.charAt(index));
        return Integer.parseInt(builder.toString(), radix);
    }

    public static String concat(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder().append(text);
    }

    public static void logError(Exception e, StringBuilder message, String tag) {
        Log.d(tag, message.append(e.getMessage()).toString());
    }
}
