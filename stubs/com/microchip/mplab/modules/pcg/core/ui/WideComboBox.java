/* Stand-in of the host API (not the host itself): a plain JComboBox. */
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox<E> extends JComboBox<E> {
}
