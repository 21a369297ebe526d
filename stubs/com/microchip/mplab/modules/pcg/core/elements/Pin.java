/* Stand-in of the host API (not the host itself): a device pin as the pin manager hands it to a
 * module. It starts as the host leaves a free pin: analog, input, weak pull-up on where it has one. */
package com.microchip.mplab.modules.pcg.core.elements;

public class Pin {

    public static final int OUTPUT = 0;
    public static final int INPUT = 1;

    private final String nameInUsingModule;
    private final boolean hasWPU;
    private boolean digital;
    private int direction = INPUT;
    private boolean wpuEnable;

    public Pin(String nameInUsingModule, boolean hasWPU) {
        this.nameInUsingModule = nameInUsingModule;
        this.hasWPU = hasWPU;
        this.wpuEnable = hasWPU;
    }

    public String getNameInUsingModule() {
        return nameInUsingModule;
    }

    public boolean getHasWPU() {
        return hasWPU;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean getWpuEnable() {
        return wpuEnable;
    }

    public void setWpuEnable(boolean wpuEnable) {
        this.wpuEnable = wpuEnable;
    }
}
