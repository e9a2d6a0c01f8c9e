/*
 * Stand-in for the wheel picker's DatimeEntity: a small working replacement, not the library's code.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

/**
 * A date with a time of day.
 */
public class DatimeEntity {
    private DateEntity date;
    private TimeEntity time;

    public static DatimeEntity now() {
        DatimeEntity entity = new DatimeEntity();
        entity.date = DateEntity.today();
        entity.time = TimeEntity.now();
        return entity;
    }

    /** The current date and time moved by the given number of years (negative for the past). */
    public static DatimeEntity yearOnFuture(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        DatimeEntity entity = new DatimeEntity();
        entity.date = DateEntity.target(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        entity.time = TimeEntity.target(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        return entity;
    }

    public DateEntity getDate() {
        return date;
    }

    public TimeEntity getTime() {
        return time;
    }
}
