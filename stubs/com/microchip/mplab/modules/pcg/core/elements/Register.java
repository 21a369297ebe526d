/* Stand-in of the host API (not the host itself): a register of the device data, its reset value
 * and its settings. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Register {

    private final String alias;
    private final int resetValue;
    private final List<Setting> settings;

    public Register(String alias, int resetValue, Setting... settings) {
        this.alias = alias;
        this.resetValue = resetValue;
        this.settings = List.of(settings);
    }

    public String getAlias() {
        return alias;
    }

    int getResetValue() {
        return resetValue;
    }

    List<Setting> getSettings() {
        return settings;
    }

    /** A new copy for one initializer, starting at the reset value. */
    public RegisterInterface getRegisterInterface() {
        return new RegisterInterface(this);
    }
}
