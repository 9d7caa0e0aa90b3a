package com.anythink.expressad.mraid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ad SDK's MRAID controller, which can't be had here: it requests the MRAID
 * script and hands the reply to MraidController$1. It holds no anonymous class, as $1 is taken.
 */
public class MraidController {
    public String mraidJs;

    /**
     * The SDK injects the kept script into the ad's web view here; this stand-in has none.
     */
    static void access$4900(MraidController controller, String js) {
    }

    /**
     * Requests the script from url; the reply's body, empty on an error status, goes to
     * MraidController$1 with tag.
     */
    public void requestMraidJs(String url, String tag) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getResponseCode() / 100 == 2 ? connection.getInputStream() : null;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(body);
            in.close();
        }
        MraidController$1 listener = new MraidController$1(this, tag);
        listener.onResult(body.toString("UTF-8"));
        listener.onComplete();
    }
}
