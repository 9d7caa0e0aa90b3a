/*
 * Callback that PromptDialog runs when the user confirms with its positive button.
 */
package com.welsalia.cesu.myinterface;

public interface PromptInterface {
    void onPromptInterface();
}
