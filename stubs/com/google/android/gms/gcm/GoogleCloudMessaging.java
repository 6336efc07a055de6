// Stand-in for Google Cloud Messaging: the push service is a server that can't be had here. The token
// is made from the app's package and the sender id; an empty sender id is refused, as by the service.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Makes the token locally; the real register asks the server.
     */
    public String register(String senderId) throws IOException {
        if (TextUtils.isEmpty(senderId)) {
            throw new IOException("INVALID_SENDER");
        }
        String registration = context.getPackageName() + ":" + senderId;
        return UUID.nameUUIDFromBytes(registration.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
