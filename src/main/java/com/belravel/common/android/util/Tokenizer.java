/*
 * Splits text into trimmed, non-empty tokens around a literal delimiter, and null text gives an
 * empty list.
 */
package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.List;

public class Tokenizer {

    /** Splits on the delimiter; tokens are trimmed and empty ones dropped. */
    public static List<String> tokenizeString(String text, String delimiter) {
        List<String> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        // Pattern.quote makes "|" or "." split on that character instead of acting as regex. For
        // example, "a, ,b" with "," gives [a, b].
        for (String token : text.split(java.util.regex.Pattern.quote(delimiter))) {
            if (!token.trim().isEmpty()) {
                tokens.add(token.trim());
            }
        }
        return tokens;
    }
}
