/*
 * Builds a Swing settings panel for an RTCC timer peripheral and keeps it in step with the
 * selected Initializer in both directions. The constructor lays out the controls, attaches the
 * three supplied Setting objects as combo box models and limits the repeat-count editor to 0 to
 * 255. displayCurrentInitializerSettings copies option values from an Initializer into the
 * controls. Each control's listener sends its current value back as a "setting" viewer event under
 * an alias such as RTCEN, ALRMEN, AMASK or ARPT. Checkboxes map to the strings "enabled" and
 * "disabled", times travel as Date.toString text, and combo boxes send their selected item's text.
 */
package obtera;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;
import com.microchip.mplab.modules.pcg.core.ui.utils.EntryFilterEvent;
import com.microchip.mplab.modules.pcg.core.ui.utils.EntryFilterListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Peripheral Configurator ModeContainer sub-class for the <b>obtera</b>
 * project
 *
 * @see com.microchip.mplab.modules.pcg.core.ModeContainer
 */
public class Tmr_rtccv3DefaultModeViewer extends ModeContainer
                                    implements EntryFilterListener, 
                                               ActionListener,
                                               ChangeListener {

    /** Creates new form Tmr_rtccv3DefaultModeViewer */
    public Tmr_rtccv3DefaultModeViewer(List<Initializer> initializers, Setting Freq,Setting OutSettings,Setting ClockSettings) {

        // initComponents must run first, because every control field used below is null until it
        // creates them.
        initComponents();
        super.relayout();
        
        super.setInitializers(initializers);
        // UIManager returns null when the PCG.backgroundColor key is absent, and a null background
        // makes a Swing component take its parent's colour.
        Color col = UIManager.getDefaults().getColor("PCG.backgroundColor");
        setBackground(col);
        settings.setBackground(col);
        
        // These models replace the fixed four-item list set in initComponents, so the combo
        // entries come from the Freq, OutSettings and ClockSettings objects passed in.
        alarmFreq.setModel(new SettingComboBoxModel(Freq));
        rtccOutput.setModel(new SettingComboBoxModel(OutSettings));
        rtccClockSource.setModel(new SettingComboBoxModel(ClockSettings));
        
        // The repeat-count editor gets its own document whose filter is an IntegerEntryRangeFilter
        // built with bounds 0 and 255 and the spinner, the same range as the spinner's
        // SpinnerNumberModel.
        PlainDocument doc = new PlainDocument() {
            private IntegerEntryRangeFilter filter = null;
            
            @Override
            public DocumentFilter getDocumentFilter() {
                // The filter is built on the first request and then reused, so every later edit to
                // this document goes through that one instance.
                if(filter == null) {
                    filter = new IntegerEntryRangeFilter(0, 255, alarmRepeatCount);
                }
                return filter;
            }            
        };
        
        // The cast relies on the spinner using a JSpinner.DefaultEditor, which a
        // SpinnerNumberModel spinner has by default; any other editor would throw
        // ClassCastException here.
        JTextComponent textComponent = ((JSpinner.DefaultEditor) alarmRepeatCount.getEditor()).getTextField();        
        textComponent.setDocument(doc);
        // A new document starts empty, so the text is set to 0 to match the model's starting
        // value.
        textComponent.setText("0");
        
        // This adds the panel as a second change listener beside the one added in initComponents,
        // so each spinner value change reaches both alarmRepeatCountStateChanged and stateChanged,
        // and each of them sends an ARPT event.
        alarmRepeatCount.addChangeListener(this);
    }


 
    /**
     * Invoked when a new Node or Initializer is selected or changed in the MCC
     * Project tree.
     *
     * @param index the selected Initializer index in the #initializers object.
     * @param selectedInit the selected Initializer.
     */
    public void displayCurrentInitializerSettings (int index, Initializer selectedInit) {   
        // The base class records which initializer index is current before the controls are filled
        // from selectedInit.
        super.setSelectedInitializer(index); 
               
        // Only the text enabled, in any letter case, ticks the box, and any other value clears it.
        // getOptionByAlias must return non-null here, since equalsIgnoreCase is called on its
        // result. setSelected does not fire action listeners, so no RTCEN event is sent back.
        if(selectedInit.getOptionByAlias("RTCEN").equalsIgnoreCase("enabled"))
          rtccEnable.setSelected(true);
        else
          rtccEnable.setSelected(false);
        
        
         if(selectedInit.getOptionByAlias("ALRMEN").equalsIgnoreCase("enabled"))
          alarmEnable.setSelected(true);
        else
          alarmEnable.setSelected(false);
         
        

        
         // CHIME drives the Repeat Alarm Indefinitely box, with the same enabled-or-not test as
         // RTCEN and ALRMEN.
         if(selectedInit.getOptionByAlias("CHIME").equalsIgnoreCase("enabled"))
          repeatIndef.setSelected(true);
        else
          repeatIndef.setSelected(false);
        
         // JComboBox.setSelectedItem fires the box's action listeners when the value matches an
         // item in the model, so filling alarmFreq here also sends an AMASK event carrying the
         // value just read.
         alarmFreq.setSelectedItem(selectedInit.getOptionByAlias("AMASK"));
         
        // SpinnerDateModel rejects null with IllegalArgumentException, so parseDate must return a
        // Date. If it differs from the shown value, the spinner's change listener sends RTCC_TIME
        // back as Date.toString text.
        Date date = Tmr_rtccv3DefaultConfiguration.parseDate(selectedInit.getAdditionalSettingOption("RTCC_TIME"));
         currentTime.setValue(date);
         
        date= Tmr_rtccv3DefaultConfiguration.parseDate(selectedInit.getAdditionalSettingOption("ALARM_TIME"));
         
         // The same rules hold for the alarm time, whose change listener sends ALARM_TIME.
         alarmTime.setValue(date);
         
         // RTCOE decides whether the output selector and its label can be used. RTCOUT is selected
         // in both branches, so the box shows the stored value even while it is disabled.
         if(selectedInit.getOptionByAlias("RTCOE").equalsIgnoreCase("enabled"))
          {
          rtccOutputEnable.setSelected(true);
          rtccOutput.setEnabled(true);
          rtccOutputLabel.setEnabled(true);
          rtccOutput.setSelectedItem(selectedInit.getOptionByAlias("RTCOUT"));
          
          
          }
        else
        {
         rtccOutputEnable.setSelected(false);
         rtccOutput.setEnabled(false);
         rtccOutput.setSelectedItem(selectedInit.getOptionByAlias("RTCOUT"));
         rtccOutputLabel.setEnabled(false);
        }
    ((JSpinner.DefaultEditor) alarmRepeatCount.getEditor()).getTextField().setText(selectedInit.getOptionByAlias("ARPT"));
   
    // Only this method switches the enabled state of the alarm controls. alarmEnable itself is
    // left active so the alarm can be turned back on.
    if(selectedInit.getOptionByAlias("ALRMEN").equalsIgnoreCase("enabled"))
          setAlarmUIEnabled(true);
        else
          setAlarmUIEnabled(false);
     // As with the other combo boxes, a matching RTCLK value also fires rtccClockSource's action
     // listener and so sends an RTCLK event.
     rtccClockSource.setSelectedItem(selectedInit.getOptionByAlias("RTCLK"));
    }
    
    /**
     * Invoked when the peripheral module is removed from the project. Perform
     * clean-up actions here.
     */
    @Override
    protected void cleanUp () {
        // Base-class cleanup runs before the panel drops its child components.
        super.cleanUp();
        this.removeAll();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        settings = new JPanel();
        rtccEnable = new JCheckBox();
        alarmEnable = new JCheckBox();
        rtccOutputLabel = new JLabel();
        rtccOutput = new JComboBox<>();
        alarmRepeatCountLabel = new JLabel();
        alarmRepeatCount = new JSpinner();
        repeatIndef = new JCheckBox();
        currentTime = new JSpinner();
        currentTimeLabel = new JLabel();
        alarmTimeLabel = new JLabel();
        alarmTime = new JSpinner();
        alarmFreqLabel = new JLabel();
        alarmFreq = new WideComboBox();
        rtccOutputEnable = new JCheckBox();
        rtccEnableLabel = new JLabel();
        rtccOutputEnableLabel = new JLabel();
        alarmEnableLabel = new JLabel();
        repeatIndefLabel = new JLabel();
        rtccClockSourceLabel = new JLabel();
        rtccClockSource = new JComboBox<>();

        // The matte border has 0 pixels on top and 1 pixel black on the left, bottom and right, so
        // only the top edge has no line. The panel is capped at 370 by 376 pixels.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
        settings.setMaximumSize(new Dimension(370, 376));

        // The checkboxes have no border and put their own text before the box. Their visible
        // captions are the separate JLabels, such as rtccEnableLabel.
        rtccEnable.setBorder(null);
        rtccEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        rtccEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rtccEnableActionPerformed(evt);
            }
        });

        alarmEnable.setBorder(null);
        alarmEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        alarmEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                alarmEnableActionPerformed(evt);
            }
        });

        rtccOutputLabel.setLabelFor(rtccOutput);
        rtccOutputLabel.setText("RTCC Output");

        rtccOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rtccOutputActionPerformed(evt);
            }
        });

        alarmRepeatCountLabel.setLabelFor(alarmRepeatCount);
        alarmRepeatCountLabel.setText("Alarm Repeat Count");

        // The range is 0 to 255 in steps of 1, starting at 0, which matches the bounds of the
        // document filter set up in the constructor.
        alarmRepeatCount.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        alarmRepeatCount.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                alarmRepeatCountStateChanged(evt);
            }
        });
        // Losing focus resends ARPT with the current model value, so a value is reported on
        // leaving the field as well as on each change.
        alarmRepeatCount.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                alarmRepeatCountFocusLost(evt);
            }
        });

        repeatIndef.setToolTipText("");
        repeatIndef.setBorder(null);
        repeatIndef.setHorizontalTextPosition(SwingConstants.LEADING);
        repeatIndef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                repeatIndefActionPerformed(evt);
            }
        });

        // The no-argument SpinnerDateModel starts at the current time, has no bounds and steps by
        // day of month.
        currentTime.setModel(new SpinnerDateModel());
        currentTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                currentTimeStateChanged(evt);
            }
        });
        currentTime.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                currentTimeFocusLost(evt);
            }
        });

        currentTimeLabel.setLabelFor(currentTime);
        currentTimeLabel.setText("Current Time");

        alarmTimeLabel.setLabelFor(alarmTime);
        alarmTimeLabel.setText("Alarm Time");

        alarmTime.setModel(new SpinnerDateModel());
        alarmTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                alarmTimeStateChanged(evt);
            }
        });
        alarmTime.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                alarmTimeFocusLost(evt);
            }
        });

        alarmFreqLabel.setLabelFor(alarmFreq);
        alarmFreqLabel.setText("Alarm Frequency");

        // The constructor swaps this list for a SettingComboBoxModel built from Freq.
        alarmFreq.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        alarmFreq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                alarmFreqActionPerformed(evt);
            }
        });

        rtccOutputEnable.setBorder(null);
        rtccOutputEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        rtccOutputEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rtccOutputEnableActionPerformed(evt);
            }
        });

        rtccEnableLabel.setText("RTCC Enable");

        rtccOutputEnableLabel.setText("RTCC Output Enable");

        alarmEnableLabel.setText("Alarm Enable");

        repeatIndefLabel.setText("Repeat Alarm Indefinitely");

        rtccClockSourceLabel.setLabelFor(rtccClockSource);
        rtccClockSourceLabel.setText("Clock Source");

        rtccClockSource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rtccClockSourceActionPerformed(evt);
            }
        });

        // Horizontally there is a column of RTCC labels, a column of RTCC controls, a 40-pixel
        // gap, then the alarm labels and alarm controls. At least 116 pixels of trailing space
        // follow, and that space can grow.
        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(rtccEnableLabel)
                            .addComponent(rtccOutputLabel)
                            .addComponent(currentTimeLabel)))
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(rtccClockSourceLabel))
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(rtccOutputEnableLabel)))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rtccOutputEnable)
                    .addComponent(rtccClockSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rtccEnable)
                    .addComponent(currentTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rtccOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(40, 40, 40)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(alarmEnableLabel)
                    .addComponent(alarmTimeLabel)
                    .addComponent(alarmFreqLabel)
                    .addComponent(alarmRepeatCountLabel)
                    .addComponent(repeatIndefLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(alarmEnable)
                    .addComponent(alarmTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(alarmFreq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(alarmRepeatCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(repeatIndef))
                .addContainerGap(116, Short.MAX_VALUE))
        );

        // linkSize gives the three alarm value controls one shared width, the largest of their
        // preferred widths. The next call does the same for the three RTCC value controls.
        settingsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {alarmFreq, alarmRepeatCount, alarmTime});

        settingsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {currentTime, rtccClockSource, rtccOutput});

        // Vertically there are five rows, 10 pixels apart, each centring its parts. The clock
        // source pair shares the alarm frequency row, and the output-enable pair shares the repeat
        // count row.
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(alarmEnable)
                    .addComponent(rtccEnable)
                    .addComponent(rtccEnableLabel)
                    .addComponent(alarmEnableLabel))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(currentTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(currentTimeLabel)
                    .addComponent(alarmTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(alarmTimeLabel))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(alarmFreq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(alarmFreqLabel)
                    .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(rtccClockSourceLabel)
                        .addComponent(rtccClockSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(alarmRepeatCountLabel)
                    .addComponent(alarmRepeatCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(rtccOutputEnable)
                        .addComponent(rtccOutputEnableLabel)))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(rtccOutputLabel)
                    .addComponent(rtccOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(repeatIndefLabel)
                    .addComponent(repeatIndef))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Vertical linkSize gives these components one shared height so the rows they sit in line
        // up across both columns.
        settingsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {currentTimeLabel, rtccEnable, rtccOutputLabel});

        settingsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {currentTime, rtccOutput});

        settingsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {alarmEnable, alarmFreqLabel, alarmRepeatCountLabel, alarmTimeLabel});

        settingsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {alarmFreq, alarmRepeatCount, alarmTime});

        // settings is the only child of the container returned by getIt(). It stretches to the
        // full width, keeps its preferred height, and free space goes below it.
        GroupLayout layout = new GroupLayout(getIt());
        getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The tick state is sent as enabled or disabled under ALRMEN. The other alarm controls keep
     * their enabled state until displayCurrentInitializerSettings runs.
     */
    private void alarmEnableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alarmEnableActionPerformed
        if(alarmEnable.isSelected())
          fireViewerEvent("setting", "ALRMEN","enabled");     
        else
         fireViewerEvent("setting", "ALRMEN","disabled");     
    }//GEN-LAST:event_alarmEnableActionPerformed

    /**
     * Uses the same enabled or disabled mapping as the other checkbox handlers, under the CHIME
     * alias.
     */
    private void repeatIndefActionPerformed(ActionEvent evt) {//GEN-FIRST:event_repeatIndefActionPerformed
        if(repeatIndef.isSelected())
           fireViewerEvent("setting", "CHIME","enabled");     
        else
        fireViewerEvent("setting", "CHIME","disabled"); 
    }//GEN-LAST:event_repeatIndefActionPerformed

    private void rtccEnableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rtccEnableActionPerformed
        if(rtccEnable.isSelected())
         fireViewerEvent("setting", "RTCEN","enabled");     
        else
         fireViewerEvent("setting", "RTCEN","disabled"); 
    }//GEN-LAST:event_rtccEnableActionPerformed

    /**
     * The alarm time is sent as Date.toString text. alarmTimeStateChanged already sends the same
     * value on each change, so leaving the field sends it again.
     */
    private void alarmTimeFocusLost(FocusEvent evt) {//GEN-FIRST:event_alarmTimeFocusLost
         fireViewerEvent("setting","ALARM_TIME", alarmTime.getValue().toString());
    }//GEN-LAST:event_alarmTimeFocusLost

    /**
     * Mirrors alarmTimeFocusLost for the current time, under RTCC_TIME.
     */
    private void currentTimeFocusLost(FocusEvent evt) {//GEN-FIRST:event_currentTimeFocusLost
       fireViewerEvent("setting","RTCC_TIME", currentTime.getValue().toString());
    }//GEN-LAST:event_currentTimeFocusLost

    /**
     * getValue returns the model's Integer, so the text is a plain decimal from 0 to 255; for
     * example, 5 is sent as "5".
     */
    private void alarmRepeatCountFocusLost(FocusEvent evt) {//GEN-FIRST:event_alarmRepeatCountFocusLost
       fireViewerEvent("setting","ARPT", alarmRepeatCount.getValue().toString());
    }//GEN-LAST:event_alarmRepeatCountFocusLost

    /**
     * Runs on each model change, including each arrow step. One step forward sends one RTCC_TIME
     * event with the date one day later.
     */
    private void currentTimeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_currentTimeStateChanged
       fireViewerEvent("setting","RTCC_TIME", currentTime.getValue().toString());
    }//GEN-LAST:event_currentTimeStateChanged

    private void alarmTimeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_alarmTimeStateChanged
       fireViewerEvent("setting","ALARM_TIME", alarmTime.getValue().toString());
    }//GEN-LAST:event_alarmTimeStateChanged

    private void alarmRepeatCountStateChanged(ChangeEvent evt) {//GEN-FIRST:event_alarmRepeatCountStateChanged
       fireViewerEvent("setting","ARPT", alarmRepeatCount.getValue().toString());
    }//GEN-LAST:event_alarmRepeatCountStateChanged

    /**
     * getSelectedItem must be non-null here because toString is called on it. The text sent is
     * whatever element the SettingComboBoxModel holds as selected.
     */
    private void alarmFreqActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alarmFreqActionPerformed
       fireViewerEvent("setting","AMASK", alarmFreq.getSelectedItem().toString());
    }//GEN-LAST:event_alarmFreqActionPerformed

    /**
     * Like alarmFreq, this needs a selected item and sends its text, under RTCOUT.
     */
    private void rtccOutputActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rtccOutputActionPerformed
       fireViewerEvent("setting","RTCOUT", rtccOutput.getSelectedItem().toString());
    }//GEN-LAST:event_rtccOutputActionPerformed

    /**
     * Only RTCOE is sent here. Enabling the RTCC Output box and its label happens in
     * displayCurrentInitializerSettings.
     */
    private void rtccOutputEnableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rtccOutputEnableActionPerformed
        if(rtccOutputEnable.isSelected())
          fireViewerEvent("setting","RTCOE", "enabled");
        else
         fireViewerEvent("setting","RTCOE", "disabled");
    }//GEN-LAST:event_rtccOutputEnableActionPerformed

    /**
     * Sends the selected clock source text under RTCLK, and needs a non-null selection just as the
     * other combo handlers do.
     */
    private void rtccClockSourceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rtccClockSourceActionPerformed
       fireViewerEvent("setting","RTCLK", rtccClockSource.getSelectedItem().toString());
    }//GEN-LAST:event_rtccClockSourceActionPerformed

    /**
     * Leaves alarmEnable and its label alone so the alarm can always be switched back on.
     */
    private void setAlarmUIEnabled (boolean state) {
        // Each value control is switched together with its label, so a greyed-out control never
        // sits beside an active caption.
        alarmFreq.setEnabled(state);
        alarmFreqLabel.setEnabled(state);
        alarmRepeatCount.setEnabled(state);
        alarmRepeatCountLabel.setEnabled(state);
        alarmTime.setEnabled(state);
        alarmTimeLabel.setEnabled(state);
        repeatIndef.setEnabled(state);
        repeatIndefLabel.setEnabled(state);
        
        
    }

    @Override
    public void numberEntryEventAction(EntryFilterEvent evt) {
        // Acts only when the event's source is the repeat-count spinner, and then resends its
        // model value as ARPT. Events from any other source are ignored.
        Object source = evt.getSource();
        
        if(source.equals(alarmRepeatCount)) {
            fireViewerEvent("setting", "ARPT", alarmRepeatCount.getValue().toString());
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwards an action as ARPT only when the spinner is its source. No other control's
        // action is handled here.
        Object source = e.getSource();
        
        if(source.equals(alarmRepeatCount)) {
            fireViewerEvent("setting", "ARPT", alarmRepeatCount.getValue().toString());
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Reached through the listener the constructor adds to alarmRepeatCount. It sends the same
        // ARPT text that alarmRepeatCountStateChanged sends for the same change.
        Object source = e.getSource();
        
        if(source.equals(alarmRepeatCount)) {
            fireViewerEvent("setting", "ARPT", alarmRepeatCount.getValue().toString());
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox alarmEnable;
    private JLabel alarmEnableLabel;
    /**
     * A WideComboBox whose model is set twice: first to a fixed String list, then to the
     * Freq-backed model.
     */
    private WideComboBox alarmFreq;
    private JLabel alarmFreqLabel;
    /**
     * Holds an Integer from 0 to 255. Its editor's text field uses the filtered document built in
     * the constructor.
     */
    private JSpinner alarmRepeatCount;
    private JLabel alarmRepeatCountLabel;
    /**
     * Holds java.util.Date values from a SpinnerDateModel; their toString form is sent as
     * ALARM_TIME.
     */
    private JSpinner alarmTime;
    private JLabel alarmTimeLabel;
    /**
     * Holds the current time as a Date, read through parseDate and sent back as RTCC_TIME text.
     */
    private JSpinner currentTime;
    private JLabel currentTimeLabel;
    private JLabel rtccEnableLabel;
    private JLabel rtccOutputEnableLabel;
    private JLabel repeatIndefLabel;
    private JCheckBox repeatIndef;
    /**
     * Its model comes from ClockSettings, and its selection text is sent as RTCLK.
     */
    private JComboBox rtccClockSource;
    private JCheckBox rtccEnable;
    /**
     * Its model comes from OutSettings, and it can be used only while RTCOE reads enabled.
     */
    private JComboBox rtccOutput;
    private JCheckBox rtccOutputEnable;
    private JLabel rtccOutputLabel;
    private JLabel rtccClockSourceLabel;
    /**
     * Inner panel holding every control. It is the only child laid out inside getIt().
     */
    private JPanel settings;
    // End of variables declaration//GEN-END:variables

}
