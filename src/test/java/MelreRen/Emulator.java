package MelreRen;

import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GoldFishMidlet in MicroEmulator without a screen, with a new record store in memory, and
 * drives its screens as key presses would.
 */
class Emulator
{
    static GoldFishMidlet last;

    static GoldFishMidlet start()
    {
        // The previous game ends through its Exit entry, so that it saves into its own record store.
        if (last != null && MIDletBridge.getCurrentMIDlet() == last)
            select(last.menu, 8);
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "MelreRen.GoldFishMidlet"});
        last = (GoldFishMidlet) MIDletBridge.getCurrentMIDlet();
        return last;
    }

    /** Starts the game and picks English in the language list: the main menu is then shown. */
    static GoldFishMidlet startAtMenu()
    {
        GoldFishMidlet midlet = start();
        select(midlet.languageMenu, 0);
        shown(midlet, d -> d == midlet.menu);
        return midlet;
    }

    /** Selects a row of an implicit list, as the select key does. */
    static void select(List list, int index)
    {
        list.setSelectedIndex(index, true);
        // The language list and the fish infos listen to themselves, the main menu to the midlet.
        CommandListener listener = list instanceof CommandListener ? (CommandListener) list : last;
        listener.commandAction(List.SELECT_COMMAND, list);
    }

    /** Presses the phone's select key, through its input method as the emulator window does. */
    static void pressSelect()
    {
        J2SEInputMethod keys = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object button : DeviceFactory.getDevice().getButtons())
            if (((J2SEButton) button).getFunctionalName() == ButtonName.SELECT)
            {
                keys.buttonPressed((J2SEButton) button, '\0');
                keys.buttonReleased((J2SEButton) button, '\0');
            }
    }

    /** Presses the Done key of the alert on screen. */
    static void dismiss(GoldFishMidlet midlet, Alert alert)
    {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
    }

    /** Waits up to five seconds for the screen the test expects, and returns what is shown. */
    static Displayable shown(GoldFishMidlet midlet, Predicate<Displayable> expected)
    {
        Displayable current = null;
        for (int i = 0; i < 100; i++)
        {
            current = Display.getDisplay(midlet).getCurrent();
            if (expected.test(current))
                break;
            sleep(50);
        }
        return current;
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}
