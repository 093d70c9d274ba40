/*
 * Parses a comma-separated list of key=value entries into a new HashMap, trimming each key and
 * value.
 */
package com.calvatro;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class QueryParamParser {
   public static final Map<String, String> parse(String text) {
      HashMap<String, String> result = new HashMap<String, String>();
      if (text != null && text.length() != 0) {
         StringTokenizer tokenizer = new StringTokenizer(text, ",");

         while(tokenizer.hasMoreTokens()) {
            // split drops trailing empty strings, so "a=" gives one part and maps a to null,
            // "a=b=c" gives three parts and is skipped, and a later duplicate key overwrites.
            String[] pair = tokenizer.nextToken().trim().split("=");
            if (pair != null) {
               if (pair.length == 2) {
                  result.put(pair[0].trim(), pair[1].trim());
               } else if (pair.length == 1) {
                  result.put(pair[0].trim(), null);
               }
            }
         }
      }

      return result;
   }
}
