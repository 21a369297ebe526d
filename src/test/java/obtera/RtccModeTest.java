/*
 * Checks the RTCC mode through the same screen a user works, reaching its widgets by field name
 * through reflection, then reads the results back from the data model, the manager, saved files
 * and generated C. Each test builds a fresh module and adds a new mode as the host does. cleanUp
 * after the test releases the pin, listeners, interrupt source and generate-list entry that the
 * mode took. The manager is one object shared by all tests, so that release keeps the mode's own
 * state out of the next test.
 */
package obtera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import host.RtccExample;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the RTCC mode, run through its screen as the host adds it (see host.RtccExample). */
class RtccModeTest {

    private static final String NO_PIN = "The RTCC pin is not allocated to this module";
    private final PCGManager manager = PCGManager.getManager();
    private Module module;
    private Tmr_rtccv3DefaultMode mode;

    @BeforeEach
    void addModule() {
        // rtccModule also adds the RTCC pin to the shared manager again for each test.
        module = RtccExample.rtccModule();
        mode = RtccExample.addMode(new Tmr_rtccv3DefaultMode(module));
    }

    @AfterEach
    void removeModule() {
        mode.cleanUp();
    }

    private Tmr_rtccv3DefaultConfiguration model() {
        return (Tmr_rtccv3DefaultConfiguration) mode.getDataModel();
    }

    /** A widget of the screen (the mode's or the host bar's), by its field name. */
    @SuppressWarnings("unchecked")
    private <T> T widget(String name) throws ReflectiveOperationException {
        // Walks up from the viewer's own class, so both the mode's fields and the bar's private
        // fields in ModeContainer are found. Once ModeContainer also lacks the name, the
        // NoSuchFieldException goes to the test.
        for (Class<?> type = mode.getViewer().getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(mode.getViewer());
            } catch (NoSuchFieldException e) {
                if (type == ModeContainer.class) {
                    throw e;
                }
            }
        }
    }

    /**
     * Typing goes through the spinner editor's text field, which needs the spinner to use a
     * DefaultEditor.
     */
    private JTextField repeatCountText() throws ReflectiveOperationException {
        return ((JSpinner.DefaultEditor) this.<JSpinner>widget("alarmRepeatCount").getEditor()).getTextField();
    }

    /**
     * Gives the value string of the named register in the selected initializer only. get throws
     * NoSuchElementException when no register has that name.
     */
    private String register(String name) {
        return model().getSelectedInitializer().getRegisters().stream()
                .filter(r -> r.getName().equals(name)).findFirst().get().getValue();
    }

    private List<String> initializerNames() {
        return model().getInitializers().stream().map(Initializer::getName).collect(Collectors.toList());
    }

    /**
     * clear zeroes the milliseconds and the other fields. The month here counts from 1 while
     * Calendar counts from 0, and the result is in the local time zone.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, second);
        return cal.getTime();
    }

    @Test
    void addingTheModuleMakesOneInitializerAtTheCurrentTime() throws ReflectiveOperationException {
        List<Initializer> inits = model().getInitializers();
        assertEquals(1, inits.size());
        Initializer init = inits.get(0);
        assertEquals("Initialize", init.getName());
        assertEquals(List.of("RCFGCAL", "ALCFGRPT", "RTCPWC"),
                init.getRegisters().stream().map(r -> r.getName()).collect(Collectors.toList()));
        String now = init.getAdditionalSettingOption("RTCC_TIME");
        // The initial time is taken when the mode is added, so parsing it back must land within 5
        // seconds of now.
        assertTrue(Math.abs(Tmr_rtccv3DefaultConfiguration.parseDate(now).getTime() - System.currentTimeMillis()) < 5000);
        assertEquals(now, init.getAdditionalSettingOption("ALARM_TIME"));
        assertEquals(now, model().getTime());
        // The year past 2000 is held as decimal digits written as hex, so 31 gives "0x31", not
        // 0x1F.
        assertEquals("0x" + (Calendar.getInstance().get(Calendar.YEAR) - 2000), model().getTimeYear());
        assertEquals(now, this.<JSpinner>widget("currentTime").getValue().toString());
        // assertSame: the mode object itself is the registered source of RTCI.
        assertSame(mode, manager.getInterruptSources().get("RTCI"));
        assertTrue(manager.getGenerateList().contains(mode));
        assertTrue(manager.getPCGListeners().contains(mode));
    }

    @Test
    void settingsChosenOnTheScreenLandInTheRegisters() throws ReflectiveOperationException {
        JComboBox<?> alarmFreq = widget("alarmFreq");
        this.<AbstractButton>widget("rtccEnable").doClick();
        JComboBox<?> clockSource = widget("rtccClockSource");
        assertSame(clockSource, this.<JLabel>widget("rtccClockSourceLabel").getLabelFor());
        clockSource.setSelectedItem("LPRC");
        this.<JComboBox<?>>widget("rtccOutput").setSelectedItem("Seconds Clock");
        // The alarm controls follow alarm enable.
        assertFalse(alarmFreq.isEnabled());
        this.<AbstractButton>widget("alarmEnable").doClick();
        assertTrue(alarmFreq.isEnabled());
        alarmFreq.setSelectedItem("Once a Day");
        this.<AbstractButton>widget("repeatIndef").doClick();
        repeatCountText().setText("12");

        // RTC enable sets RTCEN at bit 15, giving 0x8000.
        assertEquals("0x8000", register("RCFGCAL"));
        // ALRMEN at bit 15 gives 0x8000 and repeat indefinitely sets CHIME at bit 14, giving
        // 0x4000. Once a Day is option 6 at bit 10, giving 0x1800, and the count 12 is 0x0C. The
        // total is 0x8000 + 0x4000 + 0x1800 + 0x0C = 0xD80C.
        assertEquals("0xD80C", register("ALCFGRPT"));
        assertEquals("0x0500", register("RTCPWC"));
        // The repeat count is also kept as a decimal string under the ARPT alias.
        assertEquals("12", model().getSelectedInitializer().getOptionByAlias("ARPT"));
        this.<AbstractButton>widget("alarmEnable").doClick();
        assertFalse(alarmFreq.isEnabled());
    }

    @Test
    void repeatCountTextOutsideZeroTo255OrNotWholeIsRefused() throws ReflectiveOperationException {
        JTextField text = repeatCountText();
        text.setText("12");
        // Each refused text leaves the field at 12. 300 and 256 are above 255, -1 is below 0, and
        // 1.5, 12a and " 7" are not made of digits alone.
        for (String refused : new String[] {"300", "256", "-1", "1.5", "12a", " 7"}) {
            text.setText(refused);
            assertEquals("12", text.getText(), refused);
        }
        // An empty field is let in, so the user can clear it while typing.
        text.setText("");
        assertEquals("", text.getText());
        text.setText("255");
        // 255, the top of the range, gets through to the model.
        assertEquals("255", model().getSelectedInitializer().getOptionByAlias("ARPT"));
    }

    @Test
    void timeAndAlarmGoIntoTheModelAsBcd() throws ReflectiveOperationException {
        Date time = date(2024, 3, 7, 9, 5, 30);
        this.<JSpinner>widget("currentTime").setValue(time);
        this.<JSpinner>widget("alarmTime").setValue(date(2024, 12, 25, 18, 30, 0));

        assertEquals("0x24", model().getTimeYear());
        assertEquals("0x307", model().getTimeMonthMDay());
        // 7 March 2024 is a Thursday, weekday 4 counting Sunday as 0, and the hour is 09. So
        // 0x0409 prints as 0x409, just as month 03 and day 07 give 0x307.
        assertEquals("0x409", model().getTimeWDayHour());
        assertEquals("0x530", model().getTimeMinSec());
        assertEquals("0x1225", model().getAlarmMonthMDay());
        // 25 December 2024 is a Wednesday, weekday 3, with hour 18, giving 0x318.
        assertEquals("0x318", model().getAlarmWDayHour());
        assertEquals("0x3000", model().getAlarmMinSec());
        // The initializer keeps the time as the Date's toString text.
        assertEquals(time.toString(), model().getSelectedInitializer().getAdditionalSettingOption("RTCC_TIME"));
    }

    @Test
    void outputEnableTakesAndReleasesTheRtccPin() throws ReflectiveOperationException {
        AbstractButton outputEnable = widget("rtccOutputEnable");
        outputEnable.doClick();
        // The pin's user is the module, not the mode.
        assertSame(module, manager.getPinUser("RTCC"));
        // The pin returned for the module shows how the mode set it up: a digital output with weak
        // pull-up off.
        Pin pin = manager.requestPin("RTCC", module);
        assertTrue(pin.isDigital());
        assertEquals(Pin.OUTPUT, pin.getDirection());
        assertFalse(pin.getWpuEnable());
        assertTrue(mode.getAlerts().isEmpty());

        outputEnable.doClick();
        assertNull(manager.getPinUser("RTCC"));
    }

    @Test
    void aPinNotAvailableOrTakenAwayRaisesTheAlert() throws ReflectiveOperationException {
        AbstractButton outputEnable = widget("rtccOutputEnable");
        // With the pin already taken, enabling output cannot get it, and the alert is stored under
        // id 0.
        manager.takePin("RTCC");
        outputEnable.doClick();
        assertEquals(NO_PIN, mode.getAlerts().get(0));

        manager.freePin("RTCC");
        // Once the pin is free, turning output off and on again clears the alert.
        outputEnable.doClick();
        outputEnable.doClick();
        assertTrue(mode.getAlerts().isEmpty());
        // Taking the pin away while the mode holds it raises the alert again with no click.
        manager.takePin("RTCC");
        assertEquals(NO_PIN, mode.getAlerts().get(0));
    }

    @Test
    void initializersAreAddedRenamedCommentedSelectedAndRemoved() throws ReflectiveOperationException {
        // Two adds make three initializers. The last one added is selected, and the name, comment
        // and enable below change it.
        this.<AbstractButton>widget("addButton").doClick();
        this.<AbstractButton>widget("addButton").doClick();
        JTextField name = widget("nameField");
        name.setText("Evening");
        // postActionEvent acts as pressing Enter, which makes the bar send the new text.
        name.postActionEvent();
        JTextField comment = widget("commentField");
        comment.setText("alarm off");
        comment.postActionEvent();
        this.<AbstractButton>widget("rtccEnable").doClick();
        assertEquals(List.of("Initialize", "initializerNew", "Evening"),
                initializerNames());
        assertEquals("alarm off", model().getInitializers().get(2).getComment());

        this.<JComboBox<?>>widget("initializerChoice").setSelectedIndex(0);
        assertEquals("Initialize", name.getText());
        // Selecting Initialize shows its own settings, where RTC enable is still off, so each
        // initializer keeps its own settings.
        assertFalse(this.<AbstractButton>widget("rtccEnable").isSelected());
        // Remove drops the selected initializer, here the first.
        this.<AbstractButton>widget("removeButton").doClick();
        assertEquals(List.of("initializerNew", "Evening"),
                initializerNames());
    }

    @Test
    void removingTheModuleEmptiesTheScreenAndLeavesTheHost() throws ReflectiveOperationException {
        this.<AbstractButton>widget("rtccOutputEnable").doClick();
        mode.cleanUp();
        assertEquals(0, mode.getViewer().getComponentCount());
        assertTrue(model().getInitializers().isEmpty());
        assertNull(manager.getPinUser("RTCC"));
        assertFalse(manager.getPCGListeners().contains(mode));
        assertFalse(manager.getGenerateList().contains(mode));
        assertFalse(manager.getInterruptSources().containsKey("RTCI"));
    }

    /** Each initializer as name, comment, options and additional settings. */
    private List<String> initializersSeen() {
        // The TreeMap sorts the additional settings, so the comparison does not depend on map
        // order.
        return model().getInitializers().stream().map(init -> init.getName() + "|" + init.getComment() + "|"
                + init.getRegisters().stream().map(r -> r.getOptions().toString()).collect(Collectors.joining())
                + "|" + new TreeMap<>(init.getAdditionalSettings())).collect(Collectors.toList());
    }

    @Test
    void aSavedConfigurationReloadsTheSame(@TempDir Path dir) throws Exception {
        this.<AbstractButton>widget("rtccEnable").doClick();
        this.<JSpinner>widget("currentTime").setValue(date(2024, 3, 7, 9, 5, 30));
        JTextField comment = widget("commentField");
        comment.setText("morning");
        comment.postActionEvent();
        this.<AbstractButton>widget("addButton").doClick();
        this.<JComboBox<?>>widget("rtccClockSource").setSelectedItem("60 Hz");
        this.<JSpinner>widget("alarmTime").setValue(date(2025, 1, 2, 3, 4, 5));
        comment.setText("evening");
        comment.postActionEvent();
        model().addUsedInterrupt("RTCI");
        List<String> saved = initializersSeen();
        File file = dir.resolve("rtcc.properties").toFile();
        mode.getSaveConfiguration().write(file);
        // cleanUp frees what the first mode holds before a second mode is added on the same
        // module.
        mode.cleanUp();

        mode = RtccExample.reload(module, new ReloadModuleData(file));
        assertEquals(saved, initializersSeen());
        assertTrue(model().usesInterrupt("RTCI"));
        assertTrue(this.<AbstractButton>widget("rtccEnable").isSelected());
    }

    @Test
    void aSavedFileWithoutRtciReloadsWithTheInterruptUnused(@TempDir Path dir) throws Exception {
        model().addUsedInterrupt("RTCI");
        File file = dir.resolve("rtcc.properties").toFile();
        mode.getSaveConfiguration().write(file);
        List<String> lines = Files.readAllLines(file.toPath());
        // Dropping every line that starts with setting.RTCI leaves a file with no interrupt entry.
        // Reloading it must leave RTCI unused and keep the one saved initializer.
        lines.removeIf(line -> line.startsWith("setting.RTCI"));
        Files.write(file.toPath(), lines);
        mode.cleanUp();

        mode = RtccExample.reload(module, new ReloadModuleData(file));
        assertFalse(model().usesInterrupt("RTCI"));
        assertEquals(1, model().getInitializers().size());
    }

    @Test
    void generatedFilesHoldTheConfiguredValues(@TempDir Path dir) throws Exception {
        this.<AbstractButton>widget("addButton").doClick();
        JTextField name = widget("nameField");
        name.setText("Evening");
        name.postActionEvent();
        this.<JComboBox<?>>widget("rtccClockSource").setSelectedItem("LPRC");
        this.<JSpinner>widget("currentTime").setValue(date(2024, 3, 7, 9, 5, 30));
        this.<JSpinner>widget("alarmTime").setValue(date(2024, 12, 25, 18, 30, 0));
        // Clock source, times and the name went to Evening while it was selected. Selecting
        // Initialize before the click puts RTC enable on Initialize.
        this.<JComboBox<?>>widget("initializerChoice").setSelectedIndex(0);
        this.<AbstractButton>widget("rtccEnable").doClick();

        RtccExample.generate(mode, dir.toFile());
        String c = Files.readString(dir.resolve("rtcc.c"));
        String h = Files.readString(dir.resolve("rtcc.h"));
        assertTrue(h.contains("void drv_RTCC_Initialize(void);") && h.contains("void drv_RTCC_Evening(void);"), h);
        for (String line : new String[] {"void drv_RTCC_Initialize(void)", "void drv_RTCC_Evening(void)",
                "RTCVAL = 0x24;", "RTCVAL = 0x307;", "RTCVAL = 0x409;", "RTCVAL = 0x530;", "ALRMVAL = 0x1225;",
                "ALRMVAL = 0x318;", "ALRMVAL = 0x3000;", "RCFGCAL = 0x8000;", "RTCPWC = 0x0400;", "ALCFGRPT = 0x0000;"}) {
            assertTrue(c.contains(line), line);
        }
        // The first RTCPWC write must come before the first RCFGCAL write in the C file.
        assertTrue(c.indexOf("RCFGCAL = ") > c.indexOf("RTCPWC = "));
        // No interrupt code is generated while RTCI is unused.
        assertFalse(c.contains("RTCIE") || c.contains("_RTCCInterrupt"));

        model().addUsedInterrupt("RTCI");
        RtccExample.generate(mode, dir.toFile());
        c = Files.readString(dir.resolve("rtcc.c"));
        // With RTCI marked used, the next generation sets RTCIE and writes the handler.
        assertTrue(c.contains("IEC3bits.RTCIE = 1;") && c.contains("_RTCCInterrupt(void)"));
    }

    @Test
    void aChangeAfterGenerationPutsTheModeBackOnTheGenerateList(@TempDir Path dir) throws Exception {
        this.<AbstractButton>widget("addButton").doClick();
        RtccExample.generate(mode, dir.toFile());
        // A successful generation takes the mode off the generate list. Selecting an initializer
        // does not put it back, while the clock event and a setting change do.
        assertFalse(manager.getGenerateList().contains(mode));
        this.<JComboBox<?>>widget("initializerChoice").setSelectedIndex(0);
        assertFalse(manager.getGenerateList().contains(mode));
        manager.firePCGEvent("clockChanged");
        assertTrue(manager.getGenerateList().contains(mode));

        RtccExample.generate(mode, dir.toFile());
        this.<AbstractButton>widget("rtccEnable").doClick();
        assertTrue(manager.getGenerateList().contains(mode));
    }
}
