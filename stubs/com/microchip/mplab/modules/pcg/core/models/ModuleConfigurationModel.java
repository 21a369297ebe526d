/* Stand-in of the host API (not the host itself): the data model the host renders a mode's code
 * templates with. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.List;

public interface ModuleConfigurationModel {

    List<Initializer> getInitializers();
}
