/*
 * Static helpers for the bracelet protocol: two bitwise CRC-8 variants that differ only in their
 * generator polynomial and check received frames, arithmetic for splitting data into 20-byte
 * chunks, RGB888 to RGB565 packing of an Android Bitmap, bit-packed date decoding, and numeric and
 * string conversions for step deltas, calories, minute spans, averages and version text. The CRC
 * path runs checkCrcA/B to crcStepA/B to crc_a/crc_b, folding each payload byte into a running
 * value that starts at zero. The image path runs bitmapToBytes to pack888To565 to packPixel. No
 * state is shared between calls.
 */
package com.melrenia.zhbraceletsdk.service;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class BraceletPacketUtil {


    // CRC-8 step with polynomial 0x97
    private static byte crc_a(byte pro_data) {
        byte res = pro_data;
        byte genpoly = (byte) 0x97;
        for (int i = 0; i < 8; i++) {
            // Tests the top bit before shifting. The compound shift widens to int and narrows back
            // to byte, so the bit shifted out is dropped before the polynomial is XORed in.
            if ((res & 128) != 0) {
                res <<= 1;
                res ^= genpoly;
            } else {
                res <<= 1;
            }
        }

        return res;
    }


    // CRC-8 step with polynomial 0x92
    private static byte crc_b(byte pro_data) {
        byte res = pro_data;
        byte genpoly = (byte) 0x92;
        for (int i = 0; i < 8; i++) {
            if ((res & 128) != 0) {
                res <<= 1;
                res ^= genpoly;
            } else {
                res <<= 1;
            }
        }

        return res;
    }


    /**
     * Integer division plus one, so 45 bytes give 3 chunks; pair with lastPacketSize, which gives
     * 5 for the same input.
     */
    static int packetCount(byte barr[]) {
        int n = barr.length / 20 + 1;
        return n;
    }


    static int lastPacketSize(byte barr[]) {
        int n = barr.length % 20;

        return n;
    }

    /**
     * One CRC-8 update, most significant bit first: XOR the next byte into the running CRC, then
     * run eight shift steps. Feeding bytes in order with an initial CRC of 0 reproduces the value
     * checkCrcA compares.
     */
    static byte crcStepA(byte input, byte crc) {

        byte buf = (byte) (input ^ crc);
        return crc_a(buf);
    }


    static byte crcStepB(byte input, byte crc) {
        byte buf = (byte) (input ^ crc);
        return crc_b(buf);
    }

    // byte 3 holds the packet length, byte 4 the CRC over the payload starting at byte 13
    static boolean checkCrcA(byte[] data) {
        if (data == null || data.length < 5) {
            return false;
        }
        byte ver_len = data[3];
        // Masking with 0xFF reads the length byte as 0..255, and the 5 subtracted header bytes
        // leave the payload byte count. A length byte below 5 gives a negative count, so the loop
        // is skipped and only a stored CRC of 0 matches.
        int len = (ver_len & 0xFF) - 5;


        int start = 13;
        // Rejects frames whose declared payload would run past the end of the array, so the loop
        // never indexes out of bounds.
        if (len > data.length - start) {
            return false;
        }

        byte crc = (byte) 0;
        for (int i = start; i < start + len; i++) {
            crc = crcStepA(data[i], crc);
        }

        if (data[4] == crc) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same frame layout and bounds checks as checkCrcA, but folds bytes with crcStepB, so the same
     * frame passes at most one of the two checks unless both CRCs happen to agree.
     */
    static boolean checkCrcB(byte[] data) {
        if (data == null || data.length < 5) {
            return false;
        }
        byte ver_len = data[3];
        int len = (ver_len & 0xFF) - 5;


        int start = 13;
        if (len > data.length - start) {
            return false;
        }

        byte crc = (byte) 0;
        for (int i = start; i < start + len; i++) {
            crc = crcStepB(data[i], crc);
        }

        if (data[4] == crc) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Signum 1 makes the bytes an unsigned big-endian magnitude, and the text has no leading
     * zeros.
     */
    static String toRadix(byte[] bv, int radix) {
        return new BigInteger(1, bv).toString(radix);
    }

    /**
     * Input length must be a multiple of 3. Otherwise the loop reads past the end at i + 2. Each
     * 3-byte pixel becomes 2 bytes, so 6 bytes in give 4 out.
     */
    static byte[] pack888To565(byte[] byAll) {
        byte[] byRec = new byte[byAll.length / 3 * 2];
        int byRecIndex = 0;
        for (int i = 0; i < byAll.length; i = i + 3) {
            byte[] temp = packPixel(byAll[i], byAll[i + 1], byAll[i + 2]);
            byRec[byRecIndex] = temp[0];
            byRecIndex++;
            byRec[byRecIndex] = temp[1];
            byRecIndex++;
        }
        return byRec;
    }

    // packs one RGB888 pixel into two RGB565 bytes
    static byte[] packPixel(byte r, byte g, byte b) {
        // The bytes are sign-extended when shifted, and the masks discard those sign bits, so
        // values 0x80..0xFF reduce correctly: 0xFF gives r 0x1F, g 0x3F, b 0x1F.
        r = (byte) (r >> 3 & 0x1f);
        g = (byte) (g >> 2 & 0x3f);
        b = (byte) (b >> 3 & 0x1f);
        // The high byte holds 5 red bits and the top 3 green bits, and the low byte holds the low
        // 3 green bits and 5 blue bits. White gives 0xFF 0xFF, and pure red 0x80 0 0 gives 0x80
        // 0x00.
        byte byte1 = (byte) (r << 3 & 0xf8 | g >> 3 & 0x1f);
        byte byte2 = (byte) (g << 5 & 0xe0 | b);
        return new byte[]{byte1, byte2};
    }

    /**
     * Walks the bitmap row by row from the top, drops alpha and emits 3 bytes per pixel before
     * packing, so the result is width × height × 2 bytes.
     */
    static byte[] bitmapToBytes(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        byte[] bytes = new byte[width * height * 3];
        int bIndex = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bmp.getPixel(j, i);
                byte red = (byte) Color.red(color);
                byte green = (byte) Color.green(color);
                byte blue = (byte) Color.blue(color);
                bytes[bIndex] = red;
                bIndex++;
                bytes[bIndex] = green;
                bIndex++;
                bytes[bIndex] = blue;
                bIndex++;
            }
        }
        return BraceletPacketUtil.pack888To565(bytes);
    }


   static int calcDelta(int newStep, int oldStep, int table) {
        if(newStep == 0) {
          return 0;
        } else {
          // Each step count is mapped and truncated separately. For newStep 100 and oldStep 0, 8.3
          // / 0.05852 gives 141 and 5.12 / 0.05852 gives 87, so the result is 54 + table. A zero
          // newStep returns 0 and ignores table.
          int newStepInt = (int)(((double)newStep * 0.0318D + 5.12D) / 0.05852D);
          int oldStepInt = (int)(((double)oldStep * 0.0318D + 5.12D) / 0.05852D);
          int delta = newStepInt - oldStepInt;
          delta += table;
          return delta;
        }
    }

    // times before 20:00 are treated as belonging to the next day
    static int minutesBetween(String startTimea, String endTimea) {
        int minutes = 0;
        String[] startTime = startTimea.split(":");
        // Expects "H:M" text, and a non-numeric part throws NumberFormatException. Hours 20..24
        // stay as they are and others get 24 added, so 22:30 to 06:15 is 1815 − 1350 = 465
        // minutes.
        int startHour = Integer.valueOf(startTime[0]) >= 20 && Integer.valueOf(startTime[0]) <= 24 ? Integer.valueOf(startTime[0]) : Integer.valueOf(startTime[0]) + 24;
        int startMin = Integer.valueOf(startTime[1]);
        String[] endTime = endTimea.split(":");
        int endHour = Integer.valueOf(endTime[0]) >= 20 && Integer.valueOf(endTime[0]) <= 24 ? Integer.valueOf(endTime[0]) : Integer.valueOf(endTime[0]) + 24;
        int endMin = Integer.valueOf(endTime[1]);
        minutes = endHour * 60 + endMin - (startHour * 60 + startMin);
        if(minutes < 0) {
            minutes = 0;
        }

        return minutes;
    }

    static float calcCalories(float height, float weight, int step) {
        return (float)((double)weight * 1.036D * (double)height * 0.41D * (double)step * 0.00001D);
    }

    /**
     * Integer division truncates, so [1, 2] averages 1. An empty list returns 0 instead of
     * dividing by zero.
     */
    static int average(List<Integer> a) {
        int sum = 0;
        int avg = 0;
        if(a.size() > 0) {
            for(int i = 0; i < a.size(); ++i) {
                sum += a.get(i).intValue();
            }

            avg = sum / a.size();
        }

        return avg;
    }

    /**
     * The minor number is split into tens plus one and units: major 2, minor 15 gives "2.2.5".
     */
    static String formatVersion(int major, int minor) {
        return String.valueOf(major) + "." + String.valueOf(minor / 10 + 1) + "." + String.valueOf(minor % 10);
    }

    static String nextDay(String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result;
        try {
            // Calendar.add rolls month and year over when needed. A string that fails to parse
            // yields an empty result.
            Date date = format.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            result = format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    // year, month and day are bit-packed into bytes 13 and 14
    public static String parseDate(byte[] data) {
        // Byte 13 bits 6..1 hold the year. Byte 13 bit 0 and byte 14 bits 7..5 hold the month.
        // Byte 14 bits 4..0 hold the day. For example, 0x2F and 0x4A give year 23, month 10, day
        // 10. The array needs at least 15 bytes.
        int year = (data[13] & 0x7e) >> 1;
        int month = (data[13] & 1) << 3 | (data[14] & 0xe0) >> 5;
        int day = data[14] & 0x1f;
        System.out.println("" + year + "  Amon = " + month + "  Aday = " + day);
        if (year >= 17 && month > 0 && day > 0) {
            String dayText = (day < 10 ? "0" : "") + day;
            return "20" + year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + dayText;
        }
        return "";
    }

    /**
     * Returns bits most significant first, read as unsigned. Value 5 gives "101", which is
     * right-aligned into {0,0,0,0,0,1,0,1}, and −1 gives all ones.
     */
    static int[] toBits(byte value) {
        int[] ret = new int[8];
        String binstr = toRadix(new byte[]{value}, 2);
        for(int numChars = binstr.length() - 1; numChars >= 0; --numChars) {
            ret[numChars + 8 - binstr.length()] = Integer.valueOf(binstr.substring(numChars, numChars + 1));
        }

        return ret;
    }

    static int calcScaledDelta(int newStep, int oldStep, int table) {
        if (newStep == 0) {
            return 0;
        } else {
            int newStepInt = (int) ((newStep * 0.0318 + 5.12) / 0.05852);
            int oldStepInt = (int) ((oldStep * 0.0318 + 5.12) / 0.05852);
            double delta = newStepInt - oldStepInt;
            delta += table;

            // Same truncated mapping as calcDelta, then scaled and truncated again: a delta of 54
            // gives 54 × 0.4 / 0.62 = 34.8, returned as 34.
            return (int) (delta * 0.4 / 0.62);
        }
    }

    static float calcCalories(float factor, int stepDelta) {
        // The product is computed in float, and the following constants multiply it by 1e-7
        // overall, so factor 1 and 1000 steps give 0.0041.
        double delta = factor * 41.0F * stepDelta;
        return (float) (delta * 1e-05 * 10.0 * 0.001);
    }

    static boolean isNotEmpty(String a) {
        return a != null && !a.equals("");
    }

    /**
     * Same check as isNotEmpty: null and zero-length strings give false, and a string of spaces
     * gives true.
     */
    static boolean hasValue(String a) {
        return a != null && !a.equals("");
    }

    // keeps characters while the running byte length (starting at 14) stays within 250
    static String truncateText(String source) {
        char[] sourceCharArray = source.toCharArray();
        // Starts at 14 so the kept text plus those 14 bytes stays within 250, leaving at most 236
        // bytes of text. Each char is measured in the platform default charset, so a 300-character
        // ASCII string keeps 236 characters.
        int byteLen = 14;
        String cutString = "";

        for (int i = 0; i < sourceCharArray.length; ++i) {
            String charTemp = String.valueOf(sourceCharArray[i]);
            byteLen += charTemp.getBytes().length;
            if (byteLen > 250) {
                break;
            }

            cutString = cutString + String.valueOf(sourceCharArray[i]);
        }
        return cutString;
    }
}
