/* Stand-in of the host API (not the host itself): the base of a module's mode. What it does on the
 * host side (alerts, generate list, interrupt sources) goes to the PCGManager, which prints it. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Map;
import java.util.TreeMap;

public abstract class ModuleMode {

    protected final Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new TreeMap<>();

    protected ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
        moduleBase.mode = this;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModuleName() {
        return moduleBase.getName();
    }

    public String getModeName() {
        return modeName;
    }

    /** The alerts shown now, by id. */
    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    protected void reportAlert(int id, String message) {
        alerts.put(id, message);
        PCGManager.print(getModuleName() + " alert: " + message);
    }

    protected void removeAlert(int id) {
        if (alerts.remove(id) != null) {
            PCGManager.print(getModuleName() + " alert cleared");
        }
    }

    protected void addToGenerateList() {
        PCGManager.getManager().addToGenerateList(this);
    }

    protected void removeFromGenerateList() {
        PCGManager.getManager().removeFromGenerateList(this);
    }

    protected void needsFocus() {
        PCGManager.print(getModuleName() + " asks for focus");
    }

    protected void addToIntSrcList(String interrupt, String function, String display) {
        PCGManager.getManager().addInterruptSource(interrupt, this);
    }

    protected void removeAllInterrupts() {
        PCGManager.getManager().removeInterruptSources(this);
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getConfigurationDescription();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();
}
