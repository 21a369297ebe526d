/* Stand-in of the host API (not the host itself): a bit field of a register, with the names of its
 * options, or none when the field holds a plain number. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Setting {

    private final String alias;
    private final int shift;
    private final int mask;
    private final List<String> optionNames;

    public Setting(String alias, int shift, int width, String... optionNames) {
        this.alias = alias;
        this.shift = shift;
        this.mask = ((1 << width) - 1) << shift;
        this.optionNames = List.of(optionNames);
    }

    public String getAlias() {
        return alias;
    }

    public List<String> getOptionNames() {
        return optionNames;
    }

    int getMask() {
        return mask;
    }

    /** The option that a register value holds in this field. */
    String decode(int registerValue) {
        int field = (registerValue & mask) >>> shift;
        return optionNames.isEmpty() ? Integer.toString(field) : optionNames.get(field);
    }

    /** The register bits of an option. */
    int encode(String option) {
        int field = optionNames.isEmpty() ? Integer.parseInt(option) : optionNames.indexOf(option);
        return (field << shift) & mask;
    }
}
