package com.google.ads.consent;

/**
 * Stand-in for the consent SDK (not served here): the answer to a consent status update.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
