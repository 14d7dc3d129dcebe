/*
 * Bridges the bind lifecycle into OtaServiceClient. On connect it wraps the binder in a Messenger
 * stored on the client and immediately sends the registration message. On disconnect it clears
 * that messenger so later sends are skipped.
 */
package app.ota;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import app.messaging.ClientNotifier;

public class OtaServiceConnection implements ServiceConnection {

    private static final String TAG = "a";

    public final OtaServiceClient owner;

    public OtaServiceConnection(OtaServiceClient outer) {
        owner = outer;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        Log.d(TAG, "onServiceConnected(): name.getClassName() = "+className.getClassName());
        // This must be assigned before the registration send, which uses it as the target.
        owner.serverMessenger = new Messenger(iBinder);
        // 255: register this client with the service
        ClientNotifier.sendToServerMsg(owner.serverMessenger, owner.clientMessenger,
                255, true);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.e(TAG, "onServiceDisconnected(): name.getClassName() = "+className.getClassName());
        owner.serverMessenger = null;
    }
}
