/* Stand-in of the host API (not the host itself): a named set of register values (its options, kept
 * in its registers) and additional settings, with a comment. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Initializer {

    private String name;
    private String comment = "";
    private final List<RegisterInterface> registers = new ArrayList<>();
    private final Map<String, String> additionalSettings = new LinkedHashMap<>();

    public Initializer(String name) {
        this.name = name;
    }

    /** The base name, or else the base name with the first number that no initializer has. */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; nameTaken(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean nameTaken(String name, List<Initializer> initializers) {
        return initializers.stream().anyMatch(init -> init.getName().equals(name));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void add(RegisterInterface register) {
        registers.add(register);
    }

    public List<RegisterInterface> getRegisters() {
        return registers;
    }

    /** Null when no register of this initializer has the setting. */
    public String getOptionByAlias(String alias) {
        for (RegisterInterface register : registers) {
            if (register.getOptions().containsKey(alias)) {
                return register.getOptions().get(alias);
            }
        }
        return null;
    }

    public void setOption(String alias, String option) {
        for (RegisterInterface register : registers) {
            if (register.getOptions().containsKey(alias)) {
                register.getOptions().put(alias, option);
            }
        }
    }

    public Map<String, String> getAdditionalSettings() {
        return additionalSettings;
    }

    public String getAdditionalSettingOption(String name) {
        return additionalSettings.get(name);
    }

    public void setAdditionalSetting(String name, String value) {
        additionalSettings.put(name, value);
    }
}
