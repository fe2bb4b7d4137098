/*
 * Holds the two shared reply fields under their wire names. Subclasses reach the protected fields
 * directly, and toString prints both of them. Because the constructor sets nothing, result_code
 * starts at 0 and explain starts as null.
 */
package com.eltavel.fitup.common;

/**
 * Common part of every server reply: result_code (0 = success) and the server's explanation.
 */
public class BaseResultBean {
    protected int result_code;
    protected String explain;

    public BaseResultBean() {
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    @Override
    public String toString() {
        return "BaseResultBean{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                '}';
    }
}
