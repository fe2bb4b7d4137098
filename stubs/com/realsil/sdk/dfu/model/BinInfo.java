// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.model;

import java.util.ArrayList;
import java.util.List;

/** The images of a checked file that the target can take. */
public class BinInfo {
    public final List<Object> supportBinInputStreams = new ArrayList<>();
}
