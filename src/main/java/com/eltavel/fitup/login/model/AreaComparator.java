/*
 * Sorts strings by where the upper-cased first character of each sits in the datas array given at
 * construction; with datas {"B", "A"}, "apple" ranks 1 and "bear" ranks 0, so "bear" sorts first.
 */
package com.eltavel.fitup.login.model;

import java.util.Comparator;

public class AreaComparator implements Comparator<String> {

    //需要比较的数组
    private String[] datas;

    public AreaComparator(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int compare(String o1, String o2) {
        String h1 = "" + o1.charAt(0);
        h1 = h1.toUpperCase();

        String h2 = "" + o2.charAt(0);
        h2 = h2.toUpperCase();

        // A character absent from datas keeps rank 100, which places it after any index below 100.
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
