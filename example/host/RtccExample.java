/* The example: does the host's part for the RTCC plug-in. It builds the RTCC device data, adds the
 * module as the host does and shows its screen in a window, with the host's own actions below it. */
package host;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;
import obtera.Tmr_rtccv3DefaultMode;

/**
 * The frame shows the current mode's screen in its centre and the host bar at the bottom. The
 * module is built once and kept, while the mode field is swapped on Load, and every bar action
 * reads that field when clicked.
 */
public class RtccExample {

    /** Where Save writes the configuration and Load reads it. */
    static final File SAVE_FILE = new File("rtcc-configuration.properties");
    /** Where Generate writes rtcc.c and rtcc.h. */
    static final File OUTPUT_DIR = new File("generated");
    /**
     * Option names for the one-bit settings, in the order of the field value: index 0 is
     * "disabled" and 1 is "enabled".
     */
    private static final String[] DISABLED_ENABLED = {"disabled", "enabled"};

    private final JFrame frame = new JFrame("RTCC");
    /**
     * Load hands this same module to the reloaded mode, because calling rtccModule again would
     * also add the RTCC pin to the manager a second time.
     */
    private final Module module = rtccModule();
    private Tmr_rtccv3DefaultMode mode;

    /** The host's device data of the RTCC: registers at reset value 0, interrupt RTCI, pin RTCC. */
    public static Module rtccModule() {
        // Each Setting gives a name, its lowest bit, its width in bits and the option names by
        // value. For example, LPRC (option 1) at bit 10 and Seconds Clock (option 1) at bit 8 make
        // RTCPWC 0x0400 + 0x0100 = 0x0500. ARPT has no names, so it takes a plain number across
        // its 8 bits.
        Register rcfgcal = new Register("RCFGCAL", 0,
                new Setting("RTCEN", 15, 1, DISABLED_ENABLED), new Setting("RTCOE", 10, 1, DISABLED_ENABLED));
        Register alcfgrpt = new Register("ALCFGRPT", 0,
                new Setting("ALRMEN", 15, 1, DISABLED_ENABLED), new Setting("CHIME", 14, 1, DISABLED_ENABLED),
                new Setting("AMASK", 10, 4, "Every Half Second", "Every Second", "Every 10 Seconds", "Every Minute",
                        "Every 10 Minutes", "Every Hour", "Once a Day", "Once a Week", "Once a Month", "Once a Year"),
                new Setting("ARPT", 0, 8));
        Register rtcpwc = new Register("RTCPWC", 0,
                new Setting("RTCLK", 10, 2, "SOSC", "LPRC", "50 Hz", "60 Hz"),
                new Setting("RTCOUT", 8, 2, "Alarm Pulse", "Seconds Clock", "RTCC Clock", "Power Control"));
        PCGManager.getManager().addPin(new Pin("RTCC", true));
        return new Module("RTCC", new ModuleData(List.of(rcfgcal, alcfgrpt, rtcpwc), List.of("RTCI")));
    }

    /** Adds a mode to the project as the host does. */
    public static Tmr_rtccv3DefaultMode addMode(Tmr_rtccv3DefaultMode mode) {
        // Runs enableMode before additionalActions, as the host does. After both, the test expects
        // one initializer, the mode registered for RTCI and the mode on the generate list.
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }

    /** A new mode with a saved configuration, added as the host does. */
    public static Tmr_rtccv3DefaultMode reload(Module module, ReloadModuleData data) {
        // The saved configuration goes into the new mode before the mode is added like a fresh
        // one, and the test expects the saved initializers and the RTCI mark back from this path.
        Tmr_rtccv3DefaultMode reloaded = new Tmr_rtccv3DefaultMode(module);
        reloaded.reloadConfiguration(data);
        return addMode(reloaded);
    }

    /** The host's code generation: both templates rendered with the data model into the folder. */
    public static void generate(Tmr_rtccv3DefaultMode mode, File dir) throws IOException, TemplateException {
        Configuration templates = new Configuration(Configuration.VERSION_2_3_32);
        // Template paths from getCTemplate and getHTemplate are looked up from the classpath root,
        // through the class loader of the mode's class.
        templates.setClassForTemplateLoading(mode.getClass(), "/");
        try {
            Files.createDirectories(dir.toPath());
            render(templates, mode.getCTemplate(), mode, new File(dir, "rtcc.c"));
            render(templates, mode.getHTemplate(), mode, new File(dir, "rtcc.h"));
        } catch (IOException | TemplateException e) {
            // A failure in either file is reported to the mode and then rethrown. If rtcc.h fails,
            // rtcc.c has already been written.
            mode.codeGenerationFailed();
            throw e;
        }
        mode.codeGenerationSuccessful();
        System.out.println("host: generated rtcc.c and rtcc.h in " + dir);
    }

    private static void render(Configuration templates, String path, Tmr_rtccv3DefaultMode mode, File file)
            throws IOException, TemplateException {
        // The writer creates or truncates the file before the template runs and is closed even
        // when processing throws, so a failed render can leave the file empty or partial.
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            templates.getTemplate(path).process(mode.getDataModel(), writer);
        }
    }

    private void show(Tmr_rtccv3DefaultMode newMode) {
        // The old screen must leave the frame first. Otherwise adding the new one to the centre
        // keeps the old one inside the frame as a second child.
        if (mode != null) {
            frame.remove(mode.getViewer());
        }
        mode = newMode;
        frame.add(mode.getViewer(), BorderLayout.CENTER);
        frame.pack();
        frame.repaint();
    }

    private interface HostAction {
        void run() throws Exception;
    }

    private void button(JPanel actions, String text, HostAction action) {
        JButton button = new JButton(text);
        // Any exception is printed and dropped, so a failing action leaves the window running.
        button.addActionListener(e -> {
            try {
                action.run();
            } catch (Exception ex) {
                System.out.println("host: " + text + " failed: " + ex);
            }
        });
        actions.add(button);
    }

    private void start() {
        JPanel actions = new JPanel();
        JCheckBox pinTaken = new JCheckBox("RTCC pin taken by another module");
        // Lets another module own the pin. The test shows that taking the pin while the mode needs
        // it raises the mode's pin alert.
        pinTaken.addActionListener(e -> {
            if (pinTaken.isSelected()) {
                PCGManager.getManager().takePin("RTCC");
            } else {
                PCGManager.getManager().freePin("RTCC");
            }
        });
        actions.add(pinTaken);
        JCheckBox interrupt = new JCheckBox("RTCC interrupt");
        interrupt.addActionListener(e -> {
            // Reads the model of whichever mode is shown at click time, so after Load it changes
            // the reloaded mode. The cast needs that model to be a DefaultModuleModel.
            DefaultModuleModel model = (DefaultModuleModel) mode.getDataModel();
            if (interrupt.isSelected()) {
                model.addUsedInterrupt("RTCI");
            } else {
                model.removeUsedInterrupt("RTCI");
            }
        });
        actions.add(interrupt);
        button(actions, "Remove", () -> {
            mode.cleanUp();
            frame.repaint();
        });
        button(actions, "Save", () -> {
            mode.getSaveConfiguration().write(SAVE_FILE);
            System.out.println("host: saved to " + SAVE_FILE);
        });
        button(actions, "Load", () -> {
            // The file is read before cleanUp, so if reading it throws, the shown mode is left as
            // it was.
            ReloadModuleData data = new ReloadModuleData(SAVE_FILE);
            mode.cleanUp();
            show(reload(module, data));
            // The box's own state is not saved, so it is set from the reloaded model's RTCI mark.
            interrupt.setSelected(((DefaultModuleModel) mode.getDataModel()).usesInterrupt("RTCI"));
        });
        button(actions, "Generate", () -> generate(mode, OUTPUT_DIR));
        // The test shows that this event puts an already generated mode back on the generate list.
        button(actions, "Clock Changed", () -> PCGManager.getManager().firePCGEvent("clockChanged"));
        frame.add(actions, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        show(addMode(new Tmr_rtccv3DefaultMode(module)));
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new RtccExample().start());
    }
}
