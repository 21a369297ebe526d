/* Stand-in of the host API (not the host itself): what a mode hands the host to save, written to a
 * plain properties file that ReloadModuleData reads back. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SaveConfigurationData {

    private final List<Initializer> initializers;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, String> saveProperties = new LinkedHashMap<>();

    public SaveConfigurationData(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    public void addSetting(String name, String option) {
        settings.put(name, option);
    }

    public void setSaveProperty(String name, String value) {
        saveProperties.put(name, value);
    }

    public void write(File file) throws IOException {
        Properties saved = new Properties();
        for (int i = 0; i < initializers.size(); i++) {
            Initializer init = initializers.get(i);
            String key = "initializer." + i + ".";
            saved.setProperty(key + "name", init.getName());
            saved.setProperty(key + "comment", init.getComment());
            for (RegisterInterface register : init.getRegisters()) {
                register.getOptions().forEach((alias, option) -> saved.setProperty(key + "option." + alias, option));
            }
            init.getAdditionalSettings().forEach((name, value) -> saved.setProperty(key + "additional." + name, value));
        }
        settings.forEach((name, option) -> saved.setProperty("setting." + name, option));
        saveProperties.forEach((name, value) -> saved.setProperty("property." + name, value));
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            saved.store(writer, "saved module configuration");
        }
    }
}
