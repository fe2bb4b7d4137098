/*
 * Delete condition holding an array of string values under the field name $in; toString prints
 * them through Arrays.toString under the label in.
 */
package com.eltavel.fitup.health.model;

import java.util.Arrays;

//删除条件 $in
public class DeleteHealthIn {
    private String[] $in;

    public String[] get$in() {
        return $in;
    }

    public void set$in(String[] $in) {
        this.$in = $in;
    }


    @Override
    public String toString() {
        return "DeleteHealthIn{" +
                "in=" + Arrays.toString($in) +
                '}';
    }
}
