package MelreRen;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: holds the fish state and the screens, and joins them through the main menu.
 */
public class GoldFishMidlet extends MIDlet implements CommandListener
{
    static final Command menuCommand = new Command("Menu", Command.BACK, 1);
    /**
     * The menu entries, in the order of the cases in commandAction.
     */
    static final String[] menuItems = new String[]{"Aquarium", "Fish infos", "Care", "Neglect", "Language", "Magic code", "Reset", "About", "Exit"};

    int language = 0;
    String magicCode = "";

    Display display;
    GoldfishState state;
    GoldFishCanvas canvas;
    LanguageMenu languageMenu;
    FishInfoScreen fishInfo;
    MagicCodeBox magicCodeBox;
    List menu;
    /**
     * What pauseApp found on screen, shown again by the next startApp.
     */
    Displayable pausedScreen;

    //--------------------------------------------------------------------------------------------------------------------------------
    protected void startApp()
    {
        if (state == null)
        {
            display = Display.getDisplay(this);
            // Loads the record store and brings the fish up to date.
            state = new GoldfishState();
            canvas = new GoldFishCanvas(this, display);
            canvas.addCommand(menuCommand);
            canvas.setCommandListener(this);
            languageMenu = new LanguageMenu(this);
            fishInfo = new FishInfoScreen(this);
            magicCodeBox = new MagicCodeBox(this);
            menu = new List("MelreRen", List.IMPLICIT, menuItems, null);
            menu.setCommandListener(this);
            display.setCurrent(languageMenu);
        }
        else if (pausedScreen == canvas)
            canvas.loadImages();
        else if (pausedScreen != null)
            display.setCurrent(pausedScreen);
    }

    protected void pauseApp()
    {
        pausedScreen = display.getCurrent();
        canvas.pause();
    }

    /**
     * Saves the fish: recreateStore writes a fresh record 1, which the next start loads.
     */
    protected void destroyApp(boolean unconditional)
    {
        canvas.pause();
        state.recreateStore();
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    void showMenu()
    {
        display.setCurrent(menu);
    }

    void onLanguageSelected()
    {
        showMenu();
    }

    /**
     * No valid code is held, so every code is refused; an empty one brings the box back.
     * The alerts go through setCurrent(Displayable), which hides the box under them.
     */
    void applyMagicCode()
    {
        if (magicCode.length() == 0)
            display.setCurrent(new Alert("Magic code", "Please enter a code", null, AlertType.WARNING));
        else
        {
            showMenu();
            display.setCurrent(new Alert("Magic code", "Wrong code", null, AlertType.ERROR));
        }
    }

    /**
     * Called by the canvas about once a second: refreshes the aquarium from the fish's state.
     */
    void onTimer()
    {
        Calendar now = Calendar.getInstance();
        canvas.setStage(state.stage, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.DAY_OF_MONTH));
        canvas.setDayHours(state.dayStart, state.dayEnd);
        canvas.setTilt(state.fullness[0], state.vigor[0], state.health[0]);
        canvas.setLight(state.dirtLevel / 100, state.sickness, state.oxygen / 10);
        canvas.setBubbleCount(state.oxygen / 100);
        GoldFishCanvas.setRedLed(state.sickness > 0);
    }

    /**
     * Each attempt is a piece of food a fish caught.
     */
    void addAttempts(int n)
    {
        state.counter += n;
    }

    void addScore(int n)
    {
        state.highScore += n;
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void commandAction(Command c, Displayable d)
    {
        if (c == menuCommand)
        {
            canvas.pause();
            showMenu();
        }
        else if (c == List.SELECT_COMMAND)
        {
            switch (menu.getSelectedIndex())
            {
                case 0:
                    GoldFishCanvas.clearMessages();
                    GoldFishCanvas.addMessage(state.names[0]);
                    GoldFishCanvas.addMessage(fishInfo.lookup.getLabel(11, language) + ": " + state.cleanliness);
                    GoldFishCanvas.addMessage(fishInfo.lookup.getLabel(13, language) + ": " + state.dirtLevel);
                    canvas.loadImages();
                    break;
                case 1:
                    fishInfo.showFishInfo(language, state.names[0], state.birthTimes[0], state.daysOld[0], state.fullness[0], state.health[0], state.happiness, state.tiredness[0], state.stress);
                    display.setCurrent(fishInfo);
                    break;
                case 2: state.applyCare(); break;
                case 3: state.applyNeglect(); break;
                case 4: display.setCurrent(languageMenu); break;
                case 5: display.setCurrent(magicCodeBox); break;
                case 6: state.resetGame(); break;
                case 7: AboutScreen.show(display); break;
                case 8:
                    destroyApp(true);
                    notifyDestroyed();
                    break;
            }
        }
    }
}
