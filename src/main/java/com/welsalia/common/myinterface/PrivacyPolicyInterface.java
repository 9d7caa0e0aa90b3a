/*
 * Called when the user accepts the policy with PrivacyPolicyDialog's positive button.
 */
package com.welsalia.common.myinterface;

public interface PrivacyPolicyInterface {
    void onPrivacyPolicy();
}
