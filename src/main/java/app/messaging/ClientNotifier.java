/*
 * Wraps one request in a pooled Message carrying the given what and obj, sets the client as
 * replyTo and sends it through the server Messenger; a null server or a RemoteException ends the
 * call without throwing.
 */
package app.messaging;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Sends a request to BleOtaService. replyTo is always the client's Messenger, because the service
 * drops messages without it. With no server yet (not bound) the request is only logged.
 */
public class ClientNotifier {

    public static void sendToServerMsg(Messenger server, Messenger client, int what, Object obj) {
        if (server == null) {
            Log.e("c", "sendToServerMsg(): serverMessenger == null");
            return;
        }
        Message message = Message.obtain(null, what, obj);
        message.replyTo = client;
        try {
            server.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
