/* Stand-in of the host API (not the host itself): a configuration read back from a file that
 * SaveConfigurationData wrote. Each getter gives null for what the file lacks. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ReloadModuleData {

    private final Properties saved = new Properties();

    public ReloadModuleData(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            saved.load(reader);
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        List<ReloadedInitializer> initializers = new ArrayList<>();
        for (int i = 0; saved.getProperty("initializer." + i + ".name") != null; i++) {
            initializers.add(new ReloadedInitializer("initializer." + i + "."));
        }
        return initializers.iterator();
    }

    public String getOtherSettingOption(String name) {
        return saved.getProperty("setting." + name);
    }

    private Iterator<String> namesAfter(String prefix) {
        return saved.stringPropertyNames().stream().filter(name -> name.startsWith(prefix))
                .map(name -> name.substring(prefix.length())).sorted().iterator();
    }

    public class ReloadedInitializer {

        private final String key;

        ReloadedInitializer(String key) {
            this.key = key;
        }

        public String getName() {
            return saved.getProperty(key + "name");
        }

        public String getComment() {
            return saved.getProperty(key + "comment");
        }

        public Iterator<String> getSettings() {
            return namesAfter(key + "option.");
        }

        public String getOption(String setting) {
            return saved.getProperty(key + "option." + setting);
        }

        public Iterator<String> getAdditionalSettings() {
            return namesAfter(key + "additional.");
        }

        public String getAdditionalSetting(String name) {
            return saved.getProperty(key + "additional." + name);
        }
    }
}
