/*
 * Listener for a string request made by a MraidController: a non-empty response is stored on the
 * controller and passed back to it, then the tag given at construction is saved in the shared
 * key-value store.
 */
package com.anythink.expressad.mraid;

import android.text.TextUtils;

final class MraidController$1 extends com.anythink.expressad.foundation.net.request.listener.StringRequestListener {
    final MraidController mraidController;
    final String tag;

    MraidController$1(MraidController mraidController, String str) {
        this.mraidController = mraidController;
        this.tag = str;
    }

    @Override
    public final void onComplete() {
    }

    // Keeps the downloaded MRAID script and records the captured value under the controller key.
    @Override
    public final void onResult(String str) {
        // A null or empty response changes nothing, so neither the script nor the stored key is
        // updated.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.mraidController.mraidJs = str;
        MraidController.access$4900(this.mraidController, str);
        com.anythink.expressad.foundation.store.kv.KeyValueStore.getInstance().put("MraidJSController", this.tag);
    }
}
