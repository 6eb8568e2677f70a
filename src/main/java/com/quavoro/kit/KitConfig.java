package com.quavoro.kit;

import java.util.EnumMap;

/**
 * Switches of the kit module. ISLOG lets Out write to the log.
 */
public class KitConfig {

    public enum CONFIG {
        ISLOG
    }

    private static KitConfig instance;

    private final EnumMap<CONFIG, Boolean> configs = new EnumMap<>(CONFIG.class);

    private KitConfig() {
        configs.put(CONFIG.ISLOG, true);
    }

    public static synchronized KitConfig getInstance() {
        if (instance == null) {
            instance = new KitConfig();
        }
        return instance;
    }

    public boolean getConfig(CONFIG config) {
        Boolean value = configs.get(config);
        return value != null && value;
    }
}
