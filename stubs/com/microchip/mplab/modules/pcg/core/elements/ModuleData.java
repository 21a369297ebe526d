/* Stand-in of the host API (not the host itself): a module's device data, its registers and
 * interrupts. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

public class ModuleData {

    private final List<Register> registers;
    private final List<String> interrupts;

    public ModuleData(List<Register> registers, List<String> interrupts) {
        this.registers = registers;
        this.interrupts = interrupts;
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    /** Null when the module has no such register. */
    public Register getRegisterByAlias(String alias) {
        return registers.stream().filter(r -> r.getAlias().equals(alias)).findFirst().orElse(null);
    }

    /** Null when no register of the module has the setting. */
    public Setting getSettingByAlias(String alias) {
        return registers.stream().flatMap(r -> r.getSettings().stream())
                .filter(s -> s.getAlias().equals(alias)).findFirst().orElse(null);
    }

    /** The interrupt's name, or null when the module has no such interrupt. */
    public String getInterrupt(String name) {
        return interrupts.contains(name) ? name : null;
    }
}
