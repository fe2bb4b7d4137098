// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader.entity;

/**
 * One skinnable attribute of a view: the attribute name (e.g. "background", "textColor" or a name
 * registered with SkinResDeployerFactory) and the app resource it points at.
 */
public class SkinAttr {
    public String attrName;
    public int attrValueRefId;
    public String attrValueRefName;
    public String attrValueTypeName;

    public SkinAttr(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
        this.attrName = attrName;
        this.attrValueRefId = attrValueRefId;
        this.attrValueRefName = attrValueRefName;
        this.attrValueTypeName = attrValueTypeName;
    }
}
