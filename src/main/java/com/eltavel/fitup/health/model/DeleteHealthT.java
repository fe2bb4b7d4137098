/*
 * Delete condition giving an int range with a $gte lower bound and a $lte upper bound. Both
 * default to 0, and nothing here checks that the lower bound does not exceed the upper.
 */
package com.eltavel.fitup.health.model;

//删除条件 $gte/$lte 范围
public class DeleteHealthT {
    private int $gte;
    private int $lte;

    public int get$gte() {
        return $gte;
    }

    public void set$gte(int $gte) {
        this.$gte = $gte;
    }

    public int get$lte() {
        return $lte;
    }

    public void set$lte(int $lte) {
        this.$lte = $lte;
    }

    @Override
    public String toString() {
        return "DeleteHealthT{" +
                ", $gte=" + $gte +
                ", $lte=" + $lte +
                '}';
    }
}
