/*
 * Handler running on the looper it is given. The one message id it acts on makes the shared static
 * MyBluetoothService.gatt start service discovery; it ignores every other what, and does nothing
 * while no GATT object exists.
 */
package bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qx.gamepadspace.service.MyBluetoothService;

/**
 * Event handler of MyBluetoothService. Message 202201 (sent 100 ms after the link comes up)
 * starts the service discovery; the result arrives in onServicesDiscovered.
 */
public class MainHandler extends Handler {
    public final MyBluetoothService service;

    public MainHandler(MyBluetoothService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 202201 && MyBluetoothService.gatt != null) {
            MyBluetoothService.gatt.discoverServices();
        }
    }
}
