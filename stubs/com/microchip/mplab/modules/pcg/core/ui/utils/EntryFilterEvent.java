/* Stand-in of the host API (not the host itself): a number entered through an entry filter. */
package com.microchip.mplab.modules.pcg.core.ui.utils;

import java.util.EventObject;

public class EntryFilterEvent extends EventObject {

    public EntryFilterEvent(Object source) {
        super(source);
    }
}
