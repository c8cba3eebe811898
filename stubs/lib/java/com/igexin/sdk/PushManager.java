package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager (com.igexin.sdk, not served by any registry here). There is no
 * push server here: {@link #initialize} gives this install a client id, and
 * {@link #registerPushIntentService} names the app's {@link GTIntentService}, which then hears the
 * client id, the results of alias binding (always successful), and every message handed to
 * {@link #deliverTransmitMessage(Context, byte[])}, the way a push from the server would arrive.
 * Callbacks are posted to the main thread, so they arrive after the call that caused them.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private int serial;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts push for this install; the push service class is only named here.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * Names the service that receives push events; it hears the client id at once.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        Context appContext = context.getApplicationContext();
        if (serviceClass != intentServiceClass || appContext != this.context) {
            intentService = null;
        }
        this.context = appContext;
        intentServiceClass = serviceClass;
        if (clientId != null) {
            final String cid = clientId;
            post(new Event() {
                @Override
                void on(GTIntentService service) {
                    service.onReceiveClientId(service, cid);
                }
            });
        }
    }

    /**
     * Quiet hours for notifications; nothing is shown as a notification here, so they change
     * nothing.
     */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return true;
    }

    /**
     * The client id given by {@link #initialize}, or null before it.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    public boolean bindAlias(Context context, String alias) {
        if (clientId == null) {
            return false;
        }
        final BindAliasCmdMessage result = new BindAliasCmdMessage(String.valueOf(++serial), "0", clientId);
        post(new Event() {
            @Override
            void on(GTIntentService service) {
                service.onReceiveCommandResult(service, result);
            }
        });
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (clientId == null) {
            return false;
        }
        final UnBindAliasCmdMessage result = new UnBindAliasCmdMessage(String.valueOf(++serial), "0", clientId);
        post(new Event() {
            @Override
            void on(GTIntentService service) {
                service.onReceiveCommandResult(service, result);
            }
        });
        return true;
    }

    /**
     * The receipt for a delivered message; there is no server to take it here.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    /**
     * Hands payload to the registered service's onReceiveMessageData as a pass-through message
     * from the push server, with this install's client id and new task and message ids. Without a
     * registered service the message is dropped, as a push before registration would be.
     */
    public void deliverTransmitMessage(Context context, byte[] payload) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        int n = ++serial;
        final GTTransmitMessage msg = new GTTransmitMessage(clientId, "task" + n, "msg" + n, payload);
        post(new Event() {
            @Override
            void on(GTIntentService service) {
                service.onReceiveMessageData(service, msg);
            }
        });
    }

    private abstract static class Event {
        abstract void on(GTIntentService service);
    }

    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = service();
                if (service != null) {
                    event.on(service);
                }
            }
        });
    }

    /**
     * The registered service, created on first use as the system would start it.
     */
    private GTIntentService service() {
        if (intentService == null && intentServiceClass != null && context != null) {
            try {
                GTIntentService service = intentServiceClass.getDeclaredConstructor().newInstance();
                service.attach(context);
                service.onCreate();
                intentService = service;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create " + intentServiceClass.getName(), e);
            }
        }
        return intentService;
    }
}
