/*
 * Compares strings by their first character only, after upper-casing it. Two strings with the same
 * first letter therefore compare as equal, and a stable sort keeps them in their input order.
 */
package com.eltavel.fitup.setup.model;

import java.util.Comparator;

/**
 * 按首字母，升序
 */
public class ContactComparator implements Comparator<String> {
    /**
     * Letters A-Z sort before any other first character. An empty string sorts as "#".
     */
    @Override
    public int compare(String contactInfo1, String contactInfo2) {
        /*通讯录根据首字母排序*/
        int cha1_H = (contactInfo1.isEmpty() ? "#" : contactInfo1.charAt(0) + "").toUpperCase().hashCode();
        // The hashCode of a one-character string equals that character's code. For example, 'b'
        // becomes "B" and then 66. A null argument throws NullPointerException at isEmpty.
        int cha2_H = (contactInfo2.isEmpty() ? "#" : contactInfo2.charAt(0) + "").toUpperCase().hashCode();
        /*大写字母A-Z的hashcode在65-90之间，不在此范围内则为true*/
        boolean capital1 = (cha1_H >= 65 && cha1_H <= 90)?false:true;
        boolean capital2 = (cha2_H >= 65 && cha2_H <= 90)?false:true;
        /*如果只有一个不是字母，则它排在后面*/
        if(capital1 && capital2 == false){
            return 1;
        }else if(capital1 == false && capital2){
            return -1;
        }else{
            // Reached when both first characters are letters or both are not, and returns the
            // difference of their codes. For example, "apple" against "Bob" gives 65 - 66 = -1, so
            // "apple" sorts first.
            return cha1_H - cha2_H;
        }
    }
}
