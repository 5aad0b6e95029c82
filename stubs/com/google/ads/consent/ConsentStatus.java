package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (not served here): the statuses a user's consent can have.
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
