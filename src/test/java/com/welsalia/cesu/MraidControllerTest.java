/*
 * Calls requestMraidJs twice against the server App.startServer starts. It then checks what each
 * reply leaves in controller.mraidJs and under the "MraidJSController" key of KeyValueStore.
 */
package com.welsalia.cesu;

import static org.junit.Assert.assertEquals;

import com.anythink.expressad.foundation.store.kv.KeyValueStore;
import com.anythink.expressad.mraid.MraidController;
import com.welsalia.common.net.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MraidController$1, as the ad SDK's stand-in requests the MRAID script from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MraidControllerTest {

    @Test
    public void keepsANonEmptyScriptAndItsTagOnly() throws Exception {
        App.startServer();
        MraidController controller = new MraidController();
        controller.requestMraidJs(Url.server + "/mraid.js", "first");
        String script = "window.mraid = {getVersion: function () { return '3.0'; }};";
        assertEquals(script, controller.mraidJs);
        assertEquals("first", KeyValueStore.getInstance().get("MraidJSController"));
        // no such script: an empty reply
        controller.requestMraidJs(Url.server + "/none.js", "second");
        // An error status makes requestMraidJs pass an empty body, so these checks require an
        // empty result to keep the first script and tag.
        assertEquals(script, controller.mraidJs);
        assertEquals("first", KeyValueStore.getInstance().get("MraidJSController"));
    }
}
