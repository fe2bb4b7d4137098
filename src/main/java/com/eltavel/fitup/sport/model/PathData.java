/*
 * Plain holder of one track: path and filePath are two separate strings, and startT is the start
 * time. All three are read and written through getters and setters with no checks.
 */
package com.eltavel.fitup.sport.model;

/**
 * The GPS track file of a sport session starting at startT.
 */
public class PathData {
    private String filePath;
    private String path;
    private long startT;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getStartT() {
        return startT;
    }

    public void setStartT(long startT) {
        this.startT = startT;
    }
}
