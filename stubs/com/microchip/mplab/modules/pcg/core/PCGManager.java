/* Stand-in of the host API (not the host itself): the one manager of the host, with its listeners,
 * pin table, generate list and interrupt sources. Each thing it does is printed as one line. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PCGManager {

    private static final PCGManager manager = new PCGManager();
    private static final String TAKEN_ELSEWHERE = "another module";

    private final List<ModuleEventListener> listeners = new ArrayList<>();
    private final Map<String, Pin> pins = new LinkedHashMap<>();
    /** Pin to the Module that holds it, or TAKEN_ELSEWHERE. */
    private final Map<Pin, Object> pinUsers = new HashMap<>();
    private final List<ModuleMode> generateList = new ArrayList<>();
    private final Map<String, ModuleMode> interruptSources = new LinkedHashMap<>();

    public static PCGManager getManager() {
        return manager;
    }

    static void print(String line) {
        System.out.println("host: " + line);
    }

    public void addPCGListener(ModuleEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePCGListener(ModuleEventListener listener) {
        listeners.remove(listener);
    }

    public List<ModuleEventListener> getPCGListeners() {
        return listeners;
    }

    /** Sends an event such as "clockChanged" to every PCG listener. */
    public void firePCGEvent(String eventType) {
        print(eventType);
        for (ModuleEventListener listener : new ArrayList<>(listeners)) {
            listener.pcgSettingChanged(new PCGEvent(this, eventType));
        }
    }

    /** Puts a free pin in the table, in place of any pin of the same name. */
    public void addPin(Pin pin) {
        pins.put(pin.getNameInUsingModule(), pin);
    }

    public boolean isPinAvailable(String name, Module module) {
        Pin pin = pins.get(name);
        return pin != null && (!pinUsers.containsKey(pin) || pinUsers.get(pin) == module);
    }

    /** Null when the pin is not available to the module. */
    public Pin requestPin(String name, Module module) {
        if (!isPinAvailable(name, module)) {
            return null;
        }
        Pin pin = pins.get(name);
        pinUsers.put(pin, module);
        print("pin " + name + " allocated to " + module.getName());
        return pin;
    }

    public void releasePin(Pin pin) {
        if (pin != null && pinUsers.remove(pin) != null) {
            print("pin " + pin.getNameInUsingModule() + " released");
        }
    }

    /** The pin goes to another module; the mode that held it is told through pinDeallocated. */
    public void takePin(String name) {
        Pin pin = pins.get(name);
        Object user = pinUsers.put(pin, TAKEN_ELSEWHERE);
        print("pin " + name + " taken by " + TAKEN_ELSEWHERE);
        if (user instanceof Module && ((Module) user).mode != null) {
            ((Module) user).mode.pinDeallocated(pin);
        }
    }

    /** The pin goes back to the free pins, whoever held it. */
    public void freePin(String name) {
        releasePin(pins.get(name));
    }

    public Object getPinUser(String name) {
        return pinUsers.get(pins.get(name));
    }

    void addToGenerateList(ModuleMode mode) {
        if (!generateList.contains(mode)) {
            generateList.add(mode);
            print(mode.getModuleName() + " on the generate list");
        }
    }

    void removeFromGenerateList(ModuleMode mode) {
        if (generateList.remove(mode)) {
            print(mode.getModuleName() + " off the generate list");
        }
    }

    public List<ModuleMode> getGenerateList() {
        return generateList;
    }

    void addInterruptSource(String interrupt, ModuleMode mode) {
        interruptSources.put(interrupt, mode);
        print("interrupt source " + interrupt + " listed");
    }

    void removeInterruptSources(ModuleMode mode) {
        if (interruptSources.values().removeIf(m -> m == mode)) {
            print(mode.getModuleName() + " interrupt sources removed");
        }
    }

    public Map<String, ModuleMode> getInterruptSources() {
        return interruptSources;
    }
}
