/*
 * Plays GoldFishMidlet's start and each main menu entry in MicroEmulator, checking what each puts
 * on screen or changes in the fish's state. Each test starts a new game; Emulator.start first
 * exits the previous one through its Exit entry, so its save goes into its own record store. Tests
 * that check what was saved build a fresh GoldfishState, which loads record 1, and compare it with
 * what the midlet did.
 */
package MelreRen;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start and every entry of the main menu, through GoldFishMidlet in MicroEmulator.
 */
public class GoldFishMidletTest
{
    @Test
    public void startShowsLanguageListThenMainMenu()
    {
        GoldFishMidlet midlet = Emulator.start();
        assertSame(midlet.languageMenu, Emulator.shown(midlet, d -> d == midlet.languageMenu));
        // Row 1 sets language to 1, the language whose fish infos read "Nom" and "Zodiaque".
        Emulator.select(midlet.languageMenu, 1);
        assertSame(midlet.menu, Emulator.shown(midlet, d -> d == midlet.menu));
        assertEquals(1, midlet.language);
    }

    @Test
    public void aquariumRunsUntilTheMenuCommandPausesIt()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 0);
        assertSame(midlet.canvas, Emulator.shown(midlet, d -> d == midlet.canvas));
        assertEquals("Goldfish", GoldFishCanvas.messages[0]);
        // The lines are the fish's name and labels 11 and 13 with cleanliness and dirtLevel, so a
        // new fish holds 600 and 100.
        assertEquals("Water: 600", GoldFishCanvas.messages[1]);
        assertEquals("Amonia: 100", GoldFishCanvas.messages[2]);
        assertTrue(framesGoOn(midlet));

        midlet.commandAction(GoldFishMidlet.menuCommand, midlet.canvas);
        assertSame(midlet.menu, Emulator.shown(midlet, d -> d == midlet.menu));
        Emulator.sleep(100);
        assertFalse(framesGoOn(midlet));

        Emulator.select(midlet.menu, 0);
        assertSame(midlet.canvas, Emulator.shown(midlet, d -> d == midlet.canvas));
        assertTrue(framesGoOn(midlet));
        midlet.canvas.pause();
    }

    /**
     * Tells whether the canvas still runs by sampling timeLeft 300 ms apart; a paused canvas
     * leaves it unchanged.
     */
    static boolean framesGoOn(GoldFishMidlet midlet)
    {
        int before = midlet.canvas.timeLeft;
        Emulator.sleep(300);
        return midlet.canvas.timeLeft != before;
    }

    @Test
    public void fishInfosShowsTheStateAndOkReturnsToTheMenu()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 1);
        assertSame(midlet.fishInfo, Emulator.shown(midlet, d -> d == midlet.fishInfo));
        assertEquals("Name: Goldfish", midlet.fishInfo.getString(0));
        assertEquals("Weight: 50", midlet.fishInfo.getString(3));
        assertEquals("Humor: 90", midlet.fishInfo.getString(5));
        assertTrue(midlet.fishInfo.getString(8).startsWith("Zodiac: "));
        // A zodiac sign is expected for the birth time, not the entry ending in "unref.".
        assertFalse(midlet.fishInfo.getString(8).endsWith("unref."));

        midlet.fishInfo.commandAction(FishInfoScreen.okCommand, midlet.fishInfo);
        assertSame(midlet.menu, Emulator.shown(midlet, d -> d == midlet.menu));
    }

    @Test
    public void careRaisesFoodAndFishInfosShowsIt()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 2);
        // A new fish's foodLevel is 700; care raises it by 7 and records action 8, and its humour
        // drops from 90 to 65.
        assertEquals(707, midlet.state.foodLevel);
        assertEquals(8, midlet.state.lastAction);
        Emulator.select(midlet.menu, 1);
        assertEquals("Humor: 65", midlet.fishInfo.getString(5));
    }

    @Test
    public void neglectLowersFoodAndFishInfosShowsIt()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 3);
        // Neglect lowers foodLevel by 7, records action 7 and leaves humour at 56.
        assertEquals(693, midlet.state.foodLevel);
        assertEquals(7, midlet.state.lastAction);
        Emulator.select(midlet.menu, 1);
        assertEquals("Humor: 56", midlet.fishInfo.getString(5));
    }

    @Test
    public void languageChoiceReturnsToTheMenuAndTranslatesFishInfos()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 4);
        assertSame(midlet.languageMenu, Emulator.shown(midlet, d -> d == midlet.languageMenu));
        Emulator.select(midlet.languageMenu, 1);
        assertSame(midlet.menu, Emulator.shown(midlet, d -> d == midlet.menu));
        Emulator.select(midlet.menu, 1);
        assertEquals("Nom: Goldfish", midlet.fishInfo.getString(0));
        assertTrue(midlet.fishInfo.getString(8).startsWith("Zodiaque: "));
    }

    @Test
    public void magicCodeAsksAgainWhenEmptyAndRefusesAnyCode()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 5);
        assertSame(midlet.magicCodeBox, Emulator.shown(midlet, d -> d == midlet.magicCodeBox));

        // OK on an empty box shows the warning over the box; dismissing it returns to the box, the
        // screen shown before the alert.
        midlet.magicCodeBox.commandAction(MagicCodeBox.okCommand, midlet.magicCodeBox);
        Displayable question = Emulator.shown(midlet, d -> d instanceof Alert);
        assertEquals("Please enter a code", ((Alert) question).getString());
        Emulator.dismiss(midlet, (Alert) question);
        assertSame(midlet.magicCodeBox, Emulator.shown(midlet, d -> d == midlet.magicCodeBox));

        midlet.magicCodeBox.setString("OPEN-1234");
        // Any non-empty code is refused: applyMagicCode shows the menu first, so the menu, not the
        // box, comes back after the alert.
        midlet.magicCodeBox.commandAction(MagicCodeBox.okCommand, midlet.magicCodeBox);
        assertEquals("OPEN-1234", midlet.magicCode);
        Displayable refusal = Emulator.shown(midlet, d -> d instanceof Alert);
        assertEquals("Wrong code", ((Alert) refusal).getString());
        Emulator.dismiss(midlet, (Alert) refusal);
        assertSame(midlet.menu, Emulator.shown(midlet, d -> d == midlet.menu));
        // The box is hidden: the select key opens the menu's entry again.
        midlet.menu.setSelectedIndex(1, true);
        // The real select key, through the input method, must reach the menu, which shows the box
        // is no longer in front.
        Emulator.pressSelect();
        assertSame(midlet.fishInfo, Emulator.shown(midlet, d -> d == midlet.fishInfo));
    }

    @Test
    public void resetMakesANewFishAndRewritesTheStore()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        // Neglect first lowers foodLevel to 693; reading 700 from the store then shows the reset
        // rewrote it.
        Emulator.select(midlet.menu, 3);
        midlet.state.stage = 2;
        Emulator.select(midlet.menu, 6);
        assertEquals(0, midlet.state.stage);
        assertEquals(90, midlet.state.happiness);
        GoldfishState stored = new GoldfishState();
        assertEquals(0, stored.stage);
        assertEquals(700, stored.foodLevel);
    }

    @Test
    public void aboutShowsTheAboutAlert()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 7);
        Displayable about = Emulator.shown(midlet, d -> d instanceof Alert);
        assertEquals("About", about.getTitle());
    }

    @Test
    public void exitSavesTheFishForTheNextStart()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 2);
        midlet.state.counter = 12;
        // Exit runs destroyApp, which recreates the store, then notifyDestroyed; the next
        // GoldfishState loads the care result and the counter set above.
        Emulator.select(midlet.menu, 8);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        GoldfishState next = new GoldfishState();
        assertEquals(707, next.foodLevel);
        assertEquals(65, next.happiness);
        assertEquals(12, next.counter);
    }

    @Test
    public void startAfterPauseShowsWhatWasShown()
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        Emulator.select(midlet.menu, 1);
        Emulator.shown(midlet, d -> d == midlet.fishInfo);
        // pauseApp records the fish infos as the shown screen; though the menu is shown next,
        // startApp puts the recorded screen back.
        midlet.pauseApp();
        midlet.showMenu();
        Emulator.shown(midlet, d -> d == midlet.menu);
        midlet.startApp();
        assertSame(midlet.fishInfo, Emulator.shown(midlet, d -> d == midlet.fishInfo));
    }
}
