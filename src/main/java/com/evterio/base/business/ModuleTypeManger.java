package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

/**
 * Type code the server uses for each module name (see BusinessConst TYPE_*).
 */
public class ModuleTypeManger {

    private static Map<String, String> moduleTypes = new HashMap<String, String>();

    static {
        moduleTypes.put("主播", String.valueOf(BusinessConst.TYPE_MASTER_DETAIL));
        moduleTypes.put("党建", String.valueOf(BusinessConst.TYPE_BRANCH));
        moduleTypes.put("政府", String.valueOf(BusinessConst.TYPE_GOVERMENT));
    }

    /**
     * null for a module name not listed above.
     */
    public static String getWordType(String module) {
        return moduleTypes.get(module);
    }
}
