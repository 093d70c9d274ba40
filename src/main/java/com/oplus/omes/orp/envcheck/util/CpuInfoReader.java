/*
 * Reads /proc/cpuinfo into a field-to-value map. parseStream feeds each line to a LineParser, here
 * parseLine, which splits the line at its first colon and trims both halves; parseStream keeps
 * every non-null pair.
 */
package com.oplus.omes.orp.envcheck.util;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CpuInfoReader {
    public static Map<String, String> readCpuInfo() {
        try {
            // Returns null only when the file cannot be opened; a read error after that still
            // returns the pairs read so far.
            return parseStream(new FileInputStream("/proc/cpuinfo"), (line) -> parseLine(line));
        } catch (IOException e) {
            EnvLog.error(e.toString());
            return null;
        }
    }

    private static Pair parseLine(String lineStr) {
        // The limit of 2 keeps later colons in the value: "a : b:c" gives "a" and "b:c".
        String[] parts = lineStr.split(":", 2);
        if (parts.length < 2) {
            return null;
        }

        return new Pair<>(parts[0].trim(), parts[1].trim());
    }

    public static Map<String, String> parseStream(InputStream is, LineParser lineParser) {
        Map<String, String> dict = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                Pair<String, String> parts = lineParser.parse(line);
                if (parts != null) {
                    // A repeated key overwrites the earlier entry, so per-processor fields keep
                    // the value from the last block.
                    dict.put(parts.first, parts.second);
                }
            }
        } catch (Exception e) {
            EnvLog.error(e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    EnvLog.error(e.toString());
                }
            }
        }

        return dict;
    }

    public interface LineParser {
        Pair<String, String> parse(String line);
    }
}
