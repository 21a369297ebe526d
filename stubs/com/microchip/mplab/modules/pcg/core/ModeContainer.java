/* Stand-in of the host API (not the host itself): a mode's screen. A plain initializer bar (choice,
 * Add, Remove, name, comment) sits above the panel that getIt() returns for the mode's own settings. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    private final JPanel it = new JPanel();
    private final JPanel initializerBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JComboBox<String> initializerChoice = new JComboBox<>();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(20);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    private int selectedIndex = -1;
    /** Set while the bar shows the selection, so that its own updates send nothing. */
    private boolean showing;

    public ModeContainer() {
        addButton.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        removeButton.addActionListener(e -> fireViewerEvent("action", "removeInit", null));
        initializerChoice.addActionListener(e -> {
            if (!showing) {
                fireViewerEvent("action", "initializerChanged", initializerChoice.getSelectedIndex());
            }
        });
        for (JTextField field : new JTextField[] {nameField, commentField}) {
            field.addActionListener(e -> textEntered(field));
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    textEntered(field);
                }
            });
        }
        initializerChoice.setPrototypeDisplayValue("initializerName12");
        initializerBar.add(new JLabel("Initializer"));
        initializerBar.add(initializerChoice);
        initializerBar.add(addButton);
        initializerBar.add(removeButton);
        initializerBar.add(new JLabel("Name"));
        initializerBar.add(nameField);
        initializerBar.add(new JLabel("Comment"));
        initializerBar.add(commentField);
    }

    /** Sends a name or comment the user entered when it differs from the selected initializer's. */
    private void textEntered(JTextField field) {
        Initializer init = getSelected();
        if (init == null) {
            return;
        }
        if (field == nameField && !field.getText().equals(init.getName())) {
            fireViewerEvent("action", "initializerNameChanged", field.getText());
        } else if (field == commentField && !field.getText().equals(init.getComment())) {
            fireViewerEvent("action", "initializerComment", field.getText());
        }
    }

    private Initializer getSelected() {
        return selectedIndex >= 0 && selectedIndex < initializers.size() ? initializers.get(selectedIndex) : null;
    }

    /** The panel for the mode's own settings. */
    public JPanel getIt() {
        return it;
    }

    public void relayout() {
        setLayout(new BorderLayout());
        add(initializerBar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
        revalidate();
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    /** Shows the initializers in the bar with this one selected. */
    public void setSelectedInitializer(int index) {
        selectedIndex = index;
        showing = true;
        initializerChoice.setModel(new DefaultComboBoxModel<>(
                initializers.stream().map(Initializer::getName).toArray(String[]::new)));
        initializerChoice.setSelectedIndex(index);
        nameField.setText(getSelected().getName());
        commentField.setText(getSelected().getComment());
        removeButton.setEnabled(initializers.size() > 1);
        showing = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Hands the event to the listeners. A "setting" whose value the selected initializer already
     * holds, as option or additional setting, ends here: it is the screen echoing what it shows.
     */
    protected void fireViewerEvent(String type, String property, Object value) {
        Initializer init = getSelected();
        if (type.equals("setting") && init != null) {
            String held = init.getOptionByAlias(property);
            if (held == null) {
                held = init.getAdditionalSettingOption(property);
            }
            if (String.valueOf(value).equals(held)) {
                return;
            }
        }
        ViewerEvent event = new ViewerEvent(this, type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
