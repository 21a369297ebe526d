/* Stand-in of the host API (not the host itself): receives the events of a ModeContainer. */
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {

    void viewerChanged(ViewerEvent event);
}
