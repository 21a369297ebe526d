/* Stand-in of the host API (not the host itself): keeps a mode's initializers, the selected one,
 * the function prefix and the interrupts in use. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DefaultModuleModel implements ModuleConfigurationModel {

    private final String modeName;
    private final List<Initializer> initializers = new ArrayList<>();
    private final Set<String> usedInterrupts = new LinkedHashSet<>();
    private int selectedIndex;
    private String functionPrefix = "";

    public DefaultModuleModel(String modeName) {
        this.modeName = modeName;
    }

    public String getFunctionPrefix() {
        return functionPrefix;
    }

    public void setFunctionPrefix(String functionPrefix) {
        this.functionPrefix = functionPrefix;
    }

    @Override
    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public int getSelectedInitializerIndex() {
        return selectedIndex;
    }

    public void setSelectedInitializer(int index) {
        selectedIndex = index;
    }

    /** Null when there is no initializer. */
    public Initializer getSelectedInitializer() {
        return selectedIndex < initializers.size() ? initializers.get(selectedIndex) : null;
    }

    /** The one after it, or else the one before, becomes the selected one. */
    public void removeSelectedInitializer() {
        initializers.remove(selectedIndex);
        selectedIndex = Math.max(0, Math.min(selectedIndex, initializers.size() - 1));
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializer(String settingAlias, String option) {
        getSelectedInitializer().setOption(settingAlias, option);
    }

    public boolean usesInterrupt(String interrupt) {
        return usedInterrupts.contains(interrupt);
    }

    public void addUsedInterrupt(String interrupt) {
        usedInterrupts.add(interrupt);
    }

    public void removeUsedInterrupt(String interrupt) {
        usedInterrupts.remove(interrupt);
    }

    public void cleanUp() {
        initializers.clear();
        usedInterrupts.clear();
        selectedIndex = 0;
    }
}
