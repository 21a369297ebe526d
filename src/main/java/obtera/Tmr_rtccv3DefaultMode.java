/*
 * Drives an RTCC module mode: it owns a configuration model holding a list of initializers, a
 * viewer built over that list, and an optional RTCC output pin. enableMode makes a default
 * initializer when none exist, builds the viewer and asks for the pin if output is enabled. Viewer
 * events go through viewerChanged to viewerAction or viewerSetting, which edit the selected
 * initializer. Time and alarm text is stored both as initializer additional settings and as
 * encoded fields in the model. getSaveConfiguration and reloadConfiguration round-trip the
 * initializers and the interrupt flag. The codeGenerated flag decides when a clock or setting
 * change must put the mode back on the generate list.
 */
package obtera;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Calendar;
import java.util.Iterator;

public class Tmr_rtccv3DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    /**
     * Passed to every configuration model this class creates.
     */
    public static final String modeName = "RTCC";
    /*Default Mode Register Settings*/
    public static final String RTCC_ENABLE = "RTCEN";
    public static final String RTCC_OUTPUT_ENABLE = "RTCOE";
    public static final String ALARM_ENABLE = "ALRMEN";
    public static final String CHIME_ENABLE = "CHIME";
    public static final String ALARM_FREQ = "AMASK";
    public static final String ALARM_RPT = "ARPT";
    public static final String RTCC_OUTPUTS = "RTCOUT";
    public static final String RTCC_CLOCK = "RTCLK";
    /**
     * Keys under which the raw time and alarm text is kept as initializer additional settings, and
     * the property names the viewer sends for them.
     */
    public static final String RTCC_TIME = "RTCC_TIME";
    public static final String ALARM_TIME = "ALARM_TIME";
    public static final String INTERRUPT_RTCC = "RTCI";
    /**
     * Used both as the substring pinAllocated looks for and as the pin name selectAndReport
     * requests.
     */
    public static final String RTCC_PIN_NAME = "RTCC";
    public static final String INTERRUPT_RTCC_FUNCTION = "RTCC";
    public static final String INTERRUPT_RTCC_DISPLAY = "RTCC";
    /*RTCC Pin allocation*/
    private Pin rtccPin;
    private static final int ALERT_ID_NO_RTCC_PIN = 0;
    private static final String ALERT_MESSAGE_NO_RTCC_PIN = "The RTCC pin is not allocated to this module";
    private Tmr_rtccv3DefaultModeViewer viewer;
    /**
     * Created with the instance, so both enableMode and reloadConfiguration find a model already
     * present.
     */
    private Tmr_rtccv3DefaultConfiguration model = new Tmr_rtccv3DefaultConfiguration(modeName);
    /**
     * Set after a successful generation and cleared by clock or viewer changes, which put the mode
     * back on the generate list.
     */
    private boolean codeGenerated;

    /**
     * Constructor which sets up the mode and the function prefix.
     */
    public Tmr_rtccv3DefaultMode(Module moduleBase) {
        super(moduleBase, "");
        model.setFunctionPrefix("drv_");
    }

    @Override
    public String pinAllocated(Pin pin) {
        // Any pin whose name in this module contains "RTCC" is taken as the output pin; other pins
        // are ignored, and null is returned either way.
        if (pin.getNameInUsingModule().contains(RTCC_PIN_NAME)) {
            rtccPin = pin;
            pin.setDigital(true);
            // Configures the pin as a digital output, turns off the weak pull-up where the pin has
            // one, then clears the missing-pin alert.
            pin.setDirection(Pin.OUTPUT);                   //Make pin an output
            if (pin.getHasWPU()) {   //If pin has WPU then remove weak pull-up
                pin.setWpuEnable(false);
            }
            removeAlert(ALERT_ID_NO_RTCC_PIN);
        }
        return null;
    }

    @Override
    public void pinDeallocated(Pin pin) {
        // Only the pin this mode holds raises the alert; other pins pass through.
        if (pin.equals(rtccPin)) {
            reportAlert(ALERT_ID_NO_RTCC_PIN, ALERT_MESSAGE_NO_RTCC_PIN);
            rtccPin = null;
        }
    }

    /*
     * addNewInitializer starts with a Initializer name and adds
     * the various Register data.
     * At this point, we should add any default settings as well.
     */
    private void addNewInitializer(String name) {
        Initializer init = new Initializer(name);

        /*Add the module Registers to the initializer by interface*/
        ModuleData moduleData = super.getModuleData();

        // Only these three registers, found by alias, go into a new initializer.
        Register rtccfg = moduleData.getRegisterByAlias("RCFGCAL");
        init.add(rtccfg.getRegisterInterface());

        Register alarmrpt = moduleData.getRegisterByAlias("ALCFGRPT");
        init.add(alarmrpt.getRegisterInterface());

        Register rtcpwc = moduleData.getRegisterByAlias("RTCPWC");
        init.add(rtcpwc.getRegisterInterface());

        model.addInitializer(init);

        /*Make new Initializer the selected initializer*/
        model.setSelectedInitializer(model.getInitializers().size() - 1);

        // Date.toString output fits the configuration's parse pattern. Time and alarm both start
        // at the current moment, and the model's encoded fields are recomputed from it.
        String cTime = Calendar.getInstance().getTime().toString();
        init.setAdditionalSetting(RTCC_TIME, cTime);
        init.setAdditionalSetting(ALARM_TIME, cTime);
        model.setRTCCTime(cTime);
        model.setAlarmTime(cTime);

    }

    private void displayCurrentInitializerSettings() {
        // Needs the viewer to exist, so it is only reached after enableMode has built it.
        viewer.displayCurrentInitializerSettings(model.getSelectedInitializerIndex(), model.getSelectedInitializer());
    }

    @Override
    public ModeContainer getViewer() {
        return viewer;
    }

    /*
     * enableMode sets up the Initializer list and if empty, creates a new Initializer
     * and also sets up the Module Viewer.
     */
    @Override
    public void enableMode() {
        ModuleData data = super.getModuleData();
        if (model == null) {
            model = new Tmr_rtccv3DefaultConfiguration(modeName);
        }
        // A default initializer is added only when the list is empty, so reloaded initializers are
        // kept.
        if (model.getInitializers().isEmpty()) {
            addNewInitializer("Initialize");
        }

        // The viewer shares the model's initializer list and gets the AMASK, RTCOUT and RTCLK
        // settings by alias.
        viewer = new Tmr_rtccv3DefaultModeViewer(model.getInitializers(),
                data.getSettingByAlias(ALARM_FREQ),
                data.getSettingByAlias(RTCC_OUTPUTS),
                data.getSettingByAlias(RTCC_CLOCK));

        viewer.setName(getModuleName());
        viewer.addViewerListener(this);

        displayCurrentInitializerSettings();

        // With output enabled in the selected initializer and no pin held, a pin is requested;
        // selectAndReport raises the alert if none is available.
        if ((rtccPin == null) && model.getSelectedInitializer().getOptionByAlias(RTCC_OUTPUT_ENABLE).equalsIgnoreCase("enabled")) {
            selectAndReport(RTCC_PIN_NAME);
        }

        this.addToIntSrcList(INTERRUPT_RTCC, INTERRUPT_RTCC_FUNCTION, INTERRUPT_RTCC_DISPLAY);
    }

    /*
     * additionalActions registers this instance with the PCG Manager
     */
    @Override
    public void additionalActions() {
        // Registering lets pcgSettingChanged receive clockChanged events; the mode also queues
        // itself for generation.
        PCGManager.getManager().addPCGListener(this);
        this.addToGenerateList();
        this.needsFocus();
    }

    /*
     * cleanUp clears all viewer, model data and removes this instance from various
     * listener lists including interrupt list.
     */
    @Override
    public void cleanUp() {
        if (viewer != null) {
            viewer.cleanUp();
        }
        if (model != null) {
            model.cleanUp();
        }

        PCGManager manager = PCGManager.getManager();
        // The pin is handed back to the manager and forgotten, so a later pinDeallocated call for
        // it raises no alert.
        if (rtccPin != null) {
            manager.releasePin(rtccPin);
            rtccPin = null;
        }

        manager.removePCGListener(this);
        this.removeFromGenerateList();

        removeAllInterrupts();
    }

    @Override
    public SaveConfigurationData getSaveConfiguration() {
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        // Read back by reloadConfiguration under the same INTERRUPT_RTCC key.
        retVal.addSetting(INTERRUPT_RTCC, Boolean.toString(model.usesInterrupt(INTERRUPT_RTCC)));
        retVal.setSaveProperty("mcc.save.pin", "auto");
        return retVal;
    }

    @Override
    public String getConfigurationDescription() {
        return this.getModeName();
    }

    @Override
    public void codeGenerationSuccessful() {
        // Leaving the generate list and setting the flag means a later change must re-add the
        // mode.
        this.removeFromGenerateList();
        codeGenerated = true;
    }

    /**
     * A failed generation leaves the flag and the generate list as they were.
     */
    @Override
    public void codeGenerationFailed() {
    }

    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /*
     * reloadConfiguration builds an Initializer based on the saved setting
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        if (model == null) {
            model = new Tmr_rtccv3DefaultConfiguration(modeName);
        }
        // Each reloaded initializer gets every register of the module data, not only the three
        // addNewInitializer adds, plus its saved options and additional settings.
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());

            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            Iterator<String> additionalSettings = next.getAdditionalSettings();
            while (additionalSettings.hasNext()) {
                String addSett = additionalSettings.next();
                init.setAdditionalSetting(addSett, next.getAdditionalSetting(addSett));
                // Keys are matched by containment. The model keeps one time and one alarm, so the
                // last initializer read decides its encoded fields.
                if (addSett.contains(Tmr_rtccv3DefaultMode.RTCC_TIME)) {
                    model.setRTCCTime(next.getAdditionalSetting(addSett));
                }
                if (addSett.contains(Tmr_rtccv3DefaultMode.ALARM_TIME)) {
                    model.setAlarmTime(next.getAdditionalSetting(addSett));
                }
            }
            model.addInitializer(init);
        }
        // Written by getSaveConfiguration as "true" or "false"; an absent setting or anything
        // Boolean.parseBoolean reads as false leaves the interrupt unused.
        String interruptUsed = data.getOtherSettingOption(INTERRUPT_RTCC);
        if ((interruptUsed != null) && Boolean.parseBoolean(interruptUsed)) {
            model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_RTCC));
        }
        return null;
    }

    /**
     * Class-path locations of the C source and header templates.
     */
    public String getCTemplate() {
        return "/obtera/templates/template_c.c";
    }

    public String getHTemplate() {
        return "/obtera/templates/template_h.h";
    }

    @Override
    public void pcgSettingChanged(PCGEvent evt) {
        Object source = evt.getSource();
        if (source instanceof PCGManager) {
            // Only a clockChanged event from the manager counts, and only after a generation, to
            // re-queue the mode and ask for focus.
            if (evt.getEventType().equals("clockChanged")) {
                if (codeGenerated) {
                    codeGenerated = false;
                    this.addToGenerateList();
                    this.needsFocus();
                }
            }
        }
    }

    /*
     * When changes occur in the viewer, update settings in the model.
     */
    @Override
    public void viewerChanged(ViewerEvent event) {
        String property = event.getProperty();
        String type = event.getType();

        // Event types other than "action" and "setting" change nothing but still refresh the
        // viewer.
        if (type.equals("action")) {
            viewerAction(event);
        } else if (type.equals("setting")) {
            viewerSetting(event);
        }

        // Switching the selected initializer edits no configuration, so it alone leaves the
        // generated code current.
        if (codeGenerated && !property.equals("initializerChanged")) {
            codeGenerated = false;
            this.addToGenerateList();
        }
        displayCurrentInitializerSettings();
    }

    private void viewerAction(ViewerEvent event) {
        String property = event.getProperty();
        if (property.equals("addInitializer")) {
            // The name is made unique against the existing initializers, starting from
            // "initializerNew".
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The event value must be an Integer index into the initializer list.
            model.setSelectedInitializer((Integer) event.getValue());
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            model.setSelectedInitializerName(event.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(event.getValue().toString());
        }
    }

    private void viewerSetting(ViewerEvent event) {
        String property = event.getProperty();
        // Every setting event needs a non-null value.
        String option = event.getValue().toString();
        // Time and alarm edits update the model's encoded fields and store the raw text on the
        // selected initializer, so saving and reloading keep it.
        if (property.equalsIgnoreCase(Tmr_rtccv3DefaultMode.RTCC_TIME)) {
            model.setRTCCTime(option);
            model.getSelectedInitializer().setAdditionalSetting(Tmr_rtccv3DefaultMode.RTCC_TIME, option);
        } else if (property.equalsIgnoreCase(Tmr_rtccv3DefaultMode.ALARM_TIME)) {
            model.setAlarmTime(option);
            model.getSelectedInitializer().setAdditionalSetting(Tmr_rtccv3DefaultMode.ALARM_TIME, option);
        } else if (property.equalsIgnoreCase(RTCC_OUTPUT_ENABLE)) {
            model.updateSelectedInitializer(property, option);
            if (option.equalsIgnoreCase("enabled")) {
                selectAndReport(RTCC_PIN_NAME);
            } else {
                PCGManager.getManager().releasePin(rtccPin);      //Free up the pin.
                rtccPin = null;
            }
        } else {
            model.updateSelectedInitializer(property, option);
        }
        model.getSelectedInitializer().getRegisters().get(0).getValue();
    }

    @Override
    public void moduleChanged(ModuleEvent me) {
    }

    private void selectAndReport(String rtccPinName) {
        // Does nothing while a pin is held. If the pin is available it is requested and set up
        // through pinAllocated, and a null result is ignored. Otherwise the missing-pin alert is
        // raised.
        if (rtccPin == null) {
            if (PCGManager.getManager().isPinAvailable(rtccPinName, this.moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(rtccPinName, this.moduleBase);
                if (pin != null) {
                    pinAllocated(pin);
                }
            } else {
                reportAlert(ALERT_ID_NO_RTCC_PIN, ALERT_MESSAGE_NO_RTCC_PIN);
            }
        }
    }

}
