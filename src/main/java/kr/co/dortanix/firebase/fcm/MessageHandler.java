package kr.co.dortanix.firebase.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import app.push.FcmMessageHandler;

public class MessageHandler {
    public interface Callback {
        void onComplete();
    }
    protected FcmMessageHandler helper;
    public Callback listener;
    public MessageHandler(FcmMessageHandler helper) {
        this.helper = helper;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * onComplete fires only when handleMessage returns true, so unhandled messages produce
     * no callback and no notification.
     */
    public void onRemoteMessage(Context context, RemoteMessage remoteMessage) {
        if(helper.handleMessage(context, remoteMessage)) {
            if (listener != null) listener.onComplete();
        }
    }
}
