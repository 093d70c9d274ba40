package com.oplus.aiunit.auth;

/**
 * Receives the outcome of an AI-unit authorization; held by {@link AuthSuccessListener} and
 * {@link AuthFailureListener}.
 */
public interface AuthCallback {
}
