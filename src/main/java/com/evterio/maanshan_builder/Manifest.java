/*
 * Declares push-related custom permission names as string constants in a nested permission class,
 * so code can refer to them by name instead of repeating the literal strings.
 */
package com.evterio.maanshan_builder;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evterio.qicaiyun.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.evterio.qicaiyun.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.evterio.qicaiyun.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.evterio.qicaiyun.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.evterio.qicaiyun.permission.PUSH_WRITE_PROVIDER";
    }
}
