package com.oplus.aiunit.auth;

/**
 * Handles a failed AI-unit authorization; held by {@link AuthFailureListener}.
 */
public interface AuthFailureHandler {
}
