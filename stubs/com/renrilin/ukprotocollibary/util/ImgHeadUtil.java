// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.util;

import java.util.zip.CRC32;

/** Headers put in front of a watch-face image before it is sent: length and checksum of the image bytes. */
public class ImgHeadUtil {

    /** 8 bytes: image length and CRC32, both big-endian. */
    public static byte[] getImgHeader(byte[] img) {
        CRC32 crc = new CRC32();
        crc.update(img);
        return concat(intBytes(img.length), intBytes((int) crc.getValue()));
    }

    /** 8 bytes: the magic "MP" with a version and the length of image plus its header. */
    public static byte[] getMpHeader(byte[] img) {
        return concat(new byte[]{'M', 'P', 0, 1}, intBytes(img.length + 8));
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
