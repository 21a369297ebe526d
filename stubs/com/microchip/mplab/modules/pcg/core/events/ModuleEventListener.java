/* Stand-in of the host API (not the host itself): receives module events and, once added to the
 * PCGManager, the manager's events. */
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {

    void moduleChanged(ModuleEvent event);

    void pcgSettingChanged(PCGEvent event);
}
