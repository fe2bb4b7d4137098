/*
 * Sorts strings by the index in datas of their first character, matched exactly with no case
 * change, so "a" and "A" can rank differently.
 */
package com.eltavel.fitup.login.model;

import java.util.Comparator;

public class KoreaComparator implements Comparator<String> {
    //需要比较的数组
    private String[] datas;


    public KoreaComparator(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int compare(String o1, String o2) {
        String h1 = "" + o1.charAt(0);
        String h2 = "" + o2.charAt(0);
        // Rank 100 stands for a first character not found in datas; an empty string throws at
        // charAt(0) before any lookup.
        int k1 = 100;
        int k2 = 100;
        for (int i = 0; i < datas.length; i++) {
            String data = datas[i];

            if (data.equals(h1)) {
                k1 = i;
            }
            if (data.equals(h2)) {
                k2 = i;
            }
        }
        return Integer.compare(k1, k2);
    }
}
