/*
 * Holds one SOS contact entry and converts it to and from the byte payload exchanged with the
 * device. getPacket chooses its layout from sendState: states 0 and 1 build a 3-byte read request
 * carrying addressLen, and state 2 builds a set request that carries the name and the phone
 * number. parseData does the reverse for a reply laid out as state, name length, name, phone
 * length, phone. It overwrites the state, both lengths and both strings, but leaves addressLen
 * unchanged. The setters must fill the fields that the chosen state reads before getPacket is
 * called.
 */
package com.renrilin.ukprotocollibary.applicationlayer;

import android.text.TextUtils;

import com.renrilin.ukprotocollibary.util.SDKLogger;

import java.io.UnsupportedEncodingException;

/**
 * 应用层数据模型
 */
public class ApplicationLayerSOSNumberPacket {

    /**
     * sendState 0读取地址长度
     * sendState 1读取地址列表
     * sendState 2设置地址
     */
    private int sendState;

    /**
     * Only the read requests use this value, as a big-endian 16-bit count; parseData never sets
     * it.
     */
    private int addressLen;

    /**
     * 名字长度
     */
    private int nameLen;

    /**
     * 地址名字
     */
    private String addressName;

    /**
     * 电话长度
     */
    private int phoneLen;

    /**
     * 地址电话
     */
    private String addressPhone;

    public int getAddressLen() {
        return addressLen;
    }

    public void setAddressLen(int addressLen) {
        this.addressLen = addressLen;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }


    public int getNameLen() {
        return nameLen;
    }

    public void setNameLen(int nameLen) {
        this.nameLen = nameLen;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public int getPhoneLen() {
        return phoneLen;
    }

    public void setPhoneLen(int phoneLen) {
        this.phoneLen = phoneLen;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }


    public byte[] getPacket() {
        byte[] packet = {};
        // Any sendState other than 0, 1 or 2 falls through and returns the empty array.
        switch (sendState) {
            case 0://读取地址长度
                packet = new byte[3];
                packet[0] = 0x00;
                // A value that is zero or negative is sent as 00 00. For example, 300 (0x012C) is
                // sent as 0x01, 0x2C.
                if (addressLen > 0) {
                    packet[1] = (byte) ((addressLen >> 8) & 0xFF);
                    packet[2] = (byte) (addressLen & 0xFF);
                } else {
                    packet[1] = (byte) (0x00);
                    packet[2] = (byte) (0x00);
                }

                break;
            case 1://读取地址列表
                packet = new byte[3];
                packet[0] = 0x01;
                if (addressLen > 0) {
                    packet[1] = (byte) ((addressLen >> 8) & 0xFF);
                    packet[2] = (byte) (addressLen & 0xFF);
                } else {
                    packet[1] = (byte) (0x00);
                    packet[2] = (byte) (0x00);
                }

                break;
            case 2://设置紧急号码
                // The lengths are reset so that an empty or whitespace-only string produces a
                // length byte of zero. A name that is not blank is encoded untrimmed, so any
                // surrounding spaces are sent.
                nameLen = 0;
                phoneLen = 0;
                byte[] name = null;
                byte[] phone = null;
                if (!TextUtils.isEmpty(addressName.trim())) {
                    try {
                        name = addressName.getBytes("UTF-8");
                        nameLen = name.length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    name = new byte[]{};
                }

                if (!TextUtils.isEmpty(addressPhone.trim())) {
                    try {
                        phone = addressPhone.getBytes("UTF-8");
                        phoneLen = phone.length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    phone = new byte[]{};
                }

                SDKLogger.i("发送-->nameLen=" + nameLen + "\tphoneLen=" + phoneLen);

                // The layout is opcode, name length, name bytes, phone length, phone bytes. For
                // example, name "Al" and phone "110" give 8 bytes: 02 02 'A' 'l' 03 '1' '1' '0'.
                packet = new byte[1 + 1 + nameLen + 1 + phoneLen];
                packet[0] = 0x02;
                // Each length fits in a single byte, so only the low 8 bits of the UTF-8 byte
                // count are written.
                packet[1] = (byte) (nameLen & 0XFF);
                if (nameLen > 0) {
                    System.arraycopy(name, 0, packet, 2, nameLen);
                }
                // The phone length byte sits directly after the name bytes, so its position moves
                // with nameLen.
                packet[1 + 1 + nameLen] = (byte) (phoneLen & 0xFF);
                if (phoneLen > 0) {
                    System.arraycopy(phone, 0, packet, 1 + 1 + nameLen + 1, phoneLen);
                }
                break;

        }
        SDKLogger.i("发送-->sendState=" + sendState + ", addressLen=" + addressLen + ", nameLen=" + nameLen + ", addressName=" + addressName + ", phoneLen=" + phoneLen + ", addressPhone=" + addressPhone);
        return packet;
    }


    /**
     * Returns true only when the buffer is long enough for both declared lengths. The fields are
     * assigned only after every length check has passed, so a rejected buffer leaves the object as
     * it was.
     */
    public boolean parseData(byte[] data) {
        if (data.length > 0) {
            // Three bytes are the minimum: state, name length, and phone length with an empty
            // name.
            if (data.length < 1 + 1 + 1) {
                SDKLogger.i("ApplicationLayerSOSNumberPacket data length=" + data.length);
                return false;
            }
            int receivedNameLen = (data[1] & (0x000000FF));
            // A name of n bytes pushes the phone length byte to index 2+n. The buffer must reach
            // that index before it can be read.
            if (data.length < 1 + 1 + receivedNameLen + 1) {
                SDKLogger.i("ApplicationLayerSOSNumberPacket data length=" + data.length + ", nameLen=" + receivedNameLen);
                return false;
            }
            int receivedPhoneLen = (data[1 + 1 + receivedNameLen] & (0x000000FF));
            // Example: 02 02 'A' 'B' 01 '1' has nameLen 2, phoneLen 1 and needs 6 bytes, so it
            // passes. Any trailing bytes are ignored.
            if (data.length < 1 + 1 + receivedNameLen + 1 + receivedPhoneLen) {
                SDKLogger.i("ApplicationLayerSOSNumberPacket data length=" + data.length + ", nameLen=" + receivedNameLen + ", phoneLen=" + receivedPhoneLen);
                return false;
            }
            sendState = (data[0] & (0x000000FF));
            nameLen = receivedNameLen;
            phoneLen = receivedPhoneLen;
            byte[] name = new byte[nameLen];
            System.arraycopy(data, 2, name, 0, nameLen);
            byte[] phone = new byte[phoneLen];
            // the phone bytes follow the phone length byte
            System.arraycopy(data, 1 + 1 + nameLen + 1, phone, 0, phoneLen);
            try {
                addressName = new String(name, "UTF-8");
                addressPhone = new String(phone, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SDKLogger.i("返回-->sendState=" + sendState + ", addressLen=" + addressLen + ", nameLen=" + nameLen + ", addressName=" + addressName + ", phoneLen=" + phoneLen + ", addressPhone=" + addressPhone);
            return true;
        } else {
            SDKLogger.i("ApplicationLayerSOSNumberPacket data=null");
            return false;
        }

    }


    @Override
    public String toString() {
        return "ApplicationLayerSOSNumberPacket{" +
                "sendState=" + sendState +
                ", addressLen=" + addressLen +
                ", nameLen=" + nameLen +
                ", addressName='" + addressName + '\'' +
                ", phoneLen=" + phoneLen +
                ", addressPhone='" + addressPhone + '\'' +
                '}';
    }
}
