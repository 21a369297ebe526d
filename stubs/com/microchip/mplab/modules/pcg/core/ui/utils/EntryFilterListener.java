/* Stand-in of the host API (not the host itself): receives EntryFilterEvents. */
package com.microchip.mplab.modules.pcg.core.ui.utils;

public interface EntryFilterListener {

    void numberEntryEventAction(EntryFilterEvent evt);
}
