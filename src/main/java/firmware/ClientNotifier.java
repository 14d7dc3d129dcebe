/*
 * Wraps a what code and an optional payload in a Message and sends it to the service's client
 * Messenger. Both entry points share one delivery path.
 */
package firmware;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Sends the service's events to the client Messenger. A missing client or a failed send is only
 * logged.
 */
public class ClientNotifier {

    public static void send(Messenger client, int what, Object obj) {
        // Message.obtain reuses a pooled Message and sets no target Handler, since the Messenger
        // supplies the receiver.
        Message message = Message.obtain(null, what, obj);
        deliver(client, message);
    }

    public static void sendWithFlag(Messenger client, int what, String text, int arg1) {
        Message message = Message.obtain(null, what, text);
        // arg1 carries the extra integer next to the text payload.
        message.arg1 = arg1;
        deliver(client, message);
    }

    private static void deliver(Messenger client, Message message) {
        // A client that is not bound yet makes this a logged no-op, so callers need not check
        // first.
        if (client == null) {
            Log.e("BleOtaService", "sendToClientMsg(): clientMessenger == null");
            return;
        }
        try {
            client.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
