// Stand-in for Google Fit (com.google.android.gms.fitness, not served): a plain local stand-in for the fitness-history service with only the members the app calls; it keeps what the app exports in memory.
package com.google.android.gms.fitness.data;

public class DataType {
    /**
     * These names lack the "com.google." prefix that Google Fit's data type names carry, so
     * getName returns other strings than the library does.
     */
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("calories.expended", Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("distance.delta", Field.FIELD_DISTANCE);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("heart_rate.bpm", Field.FIELD_BPM);
    public static final DataType TYPE_WEIGHT = new DataType("weight", Field.FIELD_WEIGHT);
    public static final DataType TYPE_HEIGHT = new DataType("height", Field.FIELD_HEIGHT);
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("sleep.segment", Field.FIELD_SLEEP_SEGMENT_TYPE);

    private final String name;
    private final Field[] fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public Field[] getFields() {
        return fields.clone();
    }
}
