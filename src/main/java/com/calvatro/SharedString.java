/*
 * Holds one public static mutable string, starting empty, that any code can read or reassign.
 */
package com.calvatro;

public class SharedString {
    public static String value = "";
}
