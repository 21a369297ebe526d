/* Stand-in of the host API (not the host itself): one initializer's copy of a register; it holds an
 * option per setting alias and computes the register value from them. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterInterface {

    private final Register register;
    private final Map<String, String> options = new LinkedHashMap<>();

    RegisterInterface(Register register) {
        this.register = register;
        for (Setting setting : register.getSettings()) {
            options.put(setting.getAlias(), setting.decode(register.getResetValue()));
        }
    }

    public String getName() {
        return register.getAlias();
    }

    /** Setting alias to option, in the register's order. */
    public Map<String, String> getOptions() {
        return options;
    }

    /** The register value as hex text, e.g. "0x8400": the reset value with each setting's option. */
    public String getValue() {
        int value = register.getResetValue();
        for (Setting setting : register.getSettings()) {
            value = (value & ~setting.getMask()) | setting.encode(options.get(setting.getAlias()));
        }
        return String.format("0x%04X", value);
    }
}
