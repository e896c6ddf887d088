/*
 * Holds five integer move-type constants, 0 to 4, next to a member-less annotation that is kept
 * only in source.
 */
package com.evterio.live.floatUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MoveType {
    @Retention(RetentionPolicy.SOURCE)
    @interface MOVE_TYPE {
    }

    /**
     * Package-private, while the other four constants are public.
     */
    static final int fixed = 0;
    public static final int free = 1;
    public static final int active = 2;
    public static final int slide = 3;
    public static final int back = 4;
}
