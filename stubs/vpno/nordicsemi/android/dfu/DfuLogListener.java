// Stand-in for the Nordic DFU library (vpno.nordicsemi.android.dfu) (not served): a small working replacement with only the members the app calls.
package vpno.nordicsemi.android.dfu;

public interface DfuLogListener {
    void onLogEvent(String deviceAddress, int level, String message);
}
