// Stand-in for the fingerprint library: why an authentication failed.
package com.github.ajalt.reprint.core;

/**
 * Only AUTHENTICATION_FAILED exists here; the library's enum has further reasons.
 */
public enum AuthenticationFailureReason {
    AUTHENTICATION_FAILED
}
