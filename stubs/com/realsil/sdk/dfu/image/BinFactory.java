// Stand-in for the Realtek DFU SDK (com.realsil) (not served): a small working replacement with only the members the app calls.
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.BinInfo;

import java.io.File;

public class BinFactory {

    /** Checks the image file: an existing, non-empty file with the wanted suffix gives one sendable image. */
    public static BinInfo loadImageBinInfo(LoadParams params) {
        BinInfo info = new BinInfo();
        if (params == null || params.filePath == null) {
            return info;
        }
        File file = new File(params.filePath);
        boolean suffixOk = params.fileSuffix == null || params.filePath.toLowerCase().endsWith("." + params.fileSuffix.toLowerCase());
        if (file.isFile() && file.length() > 0 && suffixOk) {
            info.supportBinInputStreams.add(file);
        }
        return info;
    }
}
