/*
 * Integer resource identifiers for four XML resources: backup rules, data-extraction rules, merged
 * file paths and a search configuration.
 */
package com.oplus.aimemory;

public final class R$xml {
    public static final int backup_rules = 2132148225;
    public static final int data_extraction_rules = 2132148227;
    public static final int file_paths_merged = 2132148230;
    public static final int oplus_search_config = 2132148236;

    private R$xml() {
    }
}
