// Stand-in for the Nordic DFU library (vpno.nordicsemi.android.dfu) (not served): a small working replacement with only the members the app calls.
package vpno.nordicsemi.android.dfu;

import android.content.Context;
import android.content.Intent;

/** Builds the request and starts the app's DFU service (a subclass of DfuBaseService) with it. */
public class DfuServiceInitiator {
    private final String deviceAddress;
    private String deviceName;
    private boolean keepBond;
    private String filePath;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        this.deviceName = name;
        return this;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        this.keepBond = keepBond;
        return this;
    }

    /** The firmware zip, by Uri (not used here) or by path. */
    public DfuServiceInitiator setZip(android.net.Uri uri, String path) {
        // Unlike the library, which reads a given Uri, only the path is kept; a null path makes
        // the service report file not found.
        this.filePath = path;
        return this;
    }

    public void start(Context context, Class<?> service) {
        Intent intent = new Intent(context, service);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(DfuBaseService.EXTRA_KEEP_BOND, keepBond);
        intent.putExtra(DfuBaseService.EXTRA_FILE_PATH, filePath);
        context.startService(intent);
    }
}
