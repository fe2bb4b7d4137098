/*
 * Carries one UI entry and lets Android pass it between components as a Parcelable. The entry has
 * an id, a name, an image resource and description, custom, default and download flags, a color, a
 * position, a file Uri and local image and bin paths. writeToParcel flattens the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order, so the two lists have to change together.
 */
package com.eltavel.fitup.device.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CustomUiInfo implements Parcelable {
    private int id;//当前UI模型的ID
    private String type;//UI模型的名称
    private int imageID;//UI模型的图片资源
    private String imageDes;
    private boolean supportCustom;
    private int position;
    private int color;
    private boolean isDefault;
    private boolean isDownload;
    private Uri fileUri;//文件URI
    private String imgPath;//图片的本地地址
    private String binPath;//bin文件的本地地址

    /**
     * Leaves every field at its Java default (0, false or null), to be filled through the setters.
     */
    public CustomUiInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getImageDes() {
        return imageDes;
    }

    public void setImageDes(String imageDes) {
        this.imageDes = imageDes;
    }

    public boolean isSupportCustom() {
        return supportCustom;
    }

    public void setSupportCustom(boolean supportCustom) {
        this.supportCustom = supportCustom;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    @Override
    public String toString() {
        return "CustomUiInfo{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", imageID=" + imageID +
                ", imageDes='" + imageDes + '\'' +
                ", supportCustom=" + supportCustom +
                ", position=" + position +
                ", color=" + color +
                ", isDefault=" + isDefault +
                ", isDownload=" + isDownload +
                ", fileUri=" + fileUri +
                ", imgPath='" + imgPath + '\'' +
                ", binPath='" + binPath + '\'' +
                '}';
    }

    /**
     * Booleans go out as one byte, 1 or 0, because they are read back as readByte() != 0. The Uri
     * is written as a nested Parcelable with the caller's flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.imageID);
        dest.writeString(this.imageDes);
        dest.writeByte(this.supportCustom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.color);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.fileUri, flags);
        dest.writeString(this.imgPath);
        dest.writeString(this.binPath);
    }

    /**
     * Rebuilds an instance from a Parcel. Each read must match the type and position of the
     * matching write, or every later field comes back shifted or garbled.
     */
    protected CustomUiInfo(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.imageID = in.readInt();
        this.imageDes = in.readString();
        this.supportCustom = in.readByte() != 0;
        this.position = in.readInt();
        this.color = in.readInt();
        this.isDefault = in.readByte() != 0;
        this.isDownload = in.readByte() != 0;
        // The Uri class loader lets the Parcel recreate the nested Uri; a null fileUri that was
        // written comes back as null.
        this.fileUri = in.readParcelable(Uri.class.getClassLoader());
        this.imgPath = in.readString();
        this.binPath = in.readString();
    }

    /**
     * Android calls createFromParcel to unmarshal a single object and newArray to allocate an
     * array of this type when reading typed arrays.
     */
    public static final Creator<CustomUiInfo> CREATOR = new Creator<CustomUiInfo>() {
        @Override
        public CustomUiInfo createFromParcel(Parcel source) {
            return new CustomUiInfo(source);
        }

        @Override
        public CustomUiInfo[] newArray(int size) {
            return new CustomUiInfo[size];
        }
    };

    /**
     * Zero says the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
