/*
 * Holds two boxed Long bounds stored under the names $gte and $lt. Either one stays null until it
 * is set, and nothing checks that one bound is below the other.
 */
package com.eltavel.fitup.health.model;

public class QueryTime {

    private Long $lt;

    private Long $gte;

    public Long get$lt() {
        return $lt;
    }

    public void set$lt(Long $lte) {
        this.$lt = $lte;
    }

    public Long get$gte() {
        return $gte;
    }

    public void set$gte(Long $gte) {
        this.$gte = $gte;
    }

    @Override
    public String toString() {
        return "QueryTime{" +
                "$lt=" + $lt +
                ", $gte=" + $gte +
                '}';
    }
}
