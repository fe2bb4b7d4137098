// Stand-in for the Nordic DFU library (vpno.nordicsemi.android.dfu) (not served): a small working replacement with only the members the app calls.
package vpno.nordicsemi.android.dfu;

/**
 * Gives empty callbacks for each firmware-update progress event, so a subclass overrides only the
 * events it needs.
 */
public class DfuProgressListenerAdapter {
    public DfuProgressListenerAdapter() {
    }

    public void onDeviceConnected(String deviceAddress) {
    }

    public void onDeviceConnecting(String deviceAddress) {
    }

    public void onDeviceDisconnected(String deviceAddress) {
    }

    public void onDeviceDisconnecting(String deviceAddress) {
    }

    public void onDfuAborted(String deviceAddress) {
    }

    public void onDfuCompleted(String deviceAddress) {
    }

    public void onDfuProcessStarted(String deviceAddress) {
    }

    public void onDfuProcessStarting(String deviceAddress) {
    }

    public void onEnablingDfuMode(String deviceAddress) {
    }

    public void onError(String deviceAddress, int error, int errorType, String message) {
    }

    public void onFirmwareValidating(String deviceAddress) {
    }

    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
    }
}
