/*
 * Binds to the BLE OTA service when constructed and talks to it through two Messengers. Requests
 * go out through serverMessenger, which OtaServiceConnection sets once the bind completes, and
 * replies arrive on incomingHandler, which maps each message code to an OtaCallback call. Before
 * the connection and after a disconnect, serverMessenger is null, and the send methods only log
 * and drop the request.
 */
package app.ota;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.example.bluetoothlibrary.model.SearchDevice;
import com.qx.gamepadspace.ycbleotaservice.service.BleOtaService;

public class OtaServiceClient {

    private static final String TAG = "a";

    /**
     * Null until the service is bound and again after a disconnect. OtaServiceConnection writes
     * it.
     */
    public Messenger serverMessenger;
    /**
     * Attached as replyTo on every request so the service knows where to send replies.
     */
    public Messenger clientMessenger;
    public ServiceConnection serviceConnection;
    public Context context;
    public OtaCallback listener;

    public static final int MSG_NONE = 0;

    /**
     * The no-argument Handler uses the constructing thread's Looper, so the client must be built
     * on a thread that has one, and all callbacks run there. Codes 2–4 carry scan events and 65–68
     * carry error, status, notify and result. Each case casts msg.obj to the type its callback
     * expects, so a mismatched payload throws ClassCastException.
     */
    @SuppressLint("HandlerLeak")
    public Handler incomingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    Log.d(TAG, "client receive from server scan device");
                    SearchDevice searchDevice = (SearchDevice) msg.obj;
                    if (listener != null) {
                        listener.onDeviceFound(searchDevice.bluetoothDevice,
                                searchDevice.rssi, searchDevice.scanRecord);
                    }
                }
                break;

                case 3: {
                    Log.d(TAG, "client receive from server scan finish");
                    if (listener != null) {
                        listener.onScanFinished();
                    }
                }
                break;

                case 4: {
                    Log.e(TAG, "client receive from server scan out time!");
                    if (listener != null) {
                        listener.onScanTimeout();
                    }
                }
                break;
                case 68: {
                    // Unboxes msg.obj as an Integer, so a null obj here throws
                    // NullPointerException.
                    int result = (int) msg.obj;
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
                break;
                case 66: {
                    String status = (String) msg.obj;
                    if (listener != null) {
                        listener.onStatus(status);
                    }
                }
                break;
                case 67: {
                    String txt = (String) msg.obj;
                    if (listener != null) {
                        listener.onNotify(txt);
                    }
                }
                break;
                case 65: {
                    String txt = (String) msg.obj;
                    // The error message carries its text in obj and its numeric code in arg1.
                    int result = msg.arg1;
                    if (listener != null) {
                        listener.onError(txt, result);
                    }
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if needed. The connection arrives asynchronously, so
     * sends made right after construction still find serverMessenger null.
     */
    public OtaServiceClient(Context context, OtaCallback callback) {
        this.context = context;
        this.listener = callback;
        clientMessenger = new Messenger(incomingHandler);
        serviceConnection = new OtaServiceConnection(this);
        //连接到服务,进行关联绑定,会调用到onServiceConnected方法
        Log.d(TAG, "doBind():");
        Intent intent = new Intent(this.context, BleOtaService.class);
        this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends code 254 with the develop-mode flag and log directory in a Bundle. Reading the field
     * once into a local makes the null check and the send use the same messenger.
     */
    public void sendDevelopMode(boolean isDevelop, String dataLogDir) {
        Messenger server = serverMessenger;
        Messenger client = clientMessenger;
        if (server == null) {
            Log.e("c", "sendToServerMsg(): serverMessenger == null");
        } else {
            Message message = Message.obtain(null, 254);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDevelopMode", isDevelop);
            bundle.putString("dataLogDir", dataLogDir);
            message.setData(bundle);
            message.replyTo = client;
            // A RemoteException, for example from a dead service process, is only printed, and the
            // caller gets no signal.
            try {
                server.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same pattern as sendDevelopMode, using code 251 and the two upgrade flags under
     * the keys isUpdateOta and isUpdateNormal.
     */
    public void sendUpgradeOptions(boolean isUpdateOta, boolean isUpdateNormal) {
        Messenger server = serverMessenger;
        Messenger client = clientMessenger;
        if (server == null) {
            Log.e("c", "sendToServerMsg(): serverMessenger == null");
        } else {
            Message message = Message.obtain(null, 251);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUpdateOta", isUpdateOta);
            bundle.putBoolean("isUpdateNormal", isUpdateNormal);
            message.setData(bundle);
            message.replyTo = client;
            try {
                server.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
