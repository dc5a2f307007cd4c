/*
 * Opens the aquarium of a started game and checks what the fish's state does to it: which
 * creatures a stage puts in the scene, how a caught piece of food and a hunter fish's catch reach
 * the counter and high score, and what onTimer and the day hours hand to the canvas. Tests that
 * read the scene pause the canvas first through the menu command, so its own frames stop changing
 * the scene while onTimer is called by hand.
 */
package MelreRen;

import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Layer;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The aquarium as the fish's state drives it, through GoldFishMidlet in MicroEmulator.
 */
public class AquariumTest
{
    /** Opens the aquarium of a fish at the given stage and waits until its creatures exist. */
    static GoldFishMidlet openAquarium(int stage)
    {
        GoldFishMidlet midlet = Emulator.startAtMenu();
        // The stage is set before the aquarium opens, so the canvas's first timer call takes this
        // value instead of the stored one.
        midlet.state.stage = stage;
        Emulator.select(midlet.menu, 0);
        // The first timer call, on the fourth frame, hands the stage to the canvas.
        for (int i = 0; i < 100 && midlet.canvas.stage != stage; i++)
            Emulator.sleep(50);
        Emulator.sleep(50);
        return midlet;
    }

    /**
     * Counts the scene's layers that are instances of kind, subclasses included.
     */
    static int count(GameLayer scene, Class<?> kind)
    {
        int found = 0;
        for (int i = 0; i < scene.getSize(); i++)
            if (kind.isInstance(scene.getLayerAt(i)))
                found++;
        return found;
    }

    /**
     * The check is by identity, so only this very layer object counts.
     */
    static boolean holds(GameLayer scene, Layer layer)
    {
        for (int i = 0; i < scene.getSize(); i++)
            if (scene.getLayerAt(i) == layer)
                return true;
        return false;
    }

    @Test
    public void theFishStagePutsItsCreaturesInTheLayers()
    {
        GoldFishMidlet midlet = openAquarium(1);
        // The menu command pauses the canvas, so the scene stays still while onTimer is called
        // directly.
        midlet.commandAction(GoldFishMidlet.menuCommand, midlet.canvas);
        Emulator.sleep(100);
        midlet.onTimer();
        GameLayer scene = midlet.canvas.scene;
        assertEquals(5, count(scene, FishSprite.class));
        assertEquals(5, count(scene, AnimSprite.class));
        assertTrue(holds(scene, scene.upperBabyFish) && holds(scene, scene.lowerBabyFish));
        assertTrue(holds(scene, scene.shrimpSprite) && holds(scene, scene.turtleSprite));
        assertTrue(holds(scene, scene.floorSprite) && holds(scene, scene.crabSprite) && holds(scene, scene.bonusSprite));
        assertFalse(holds(scene, scene.topBabyFish) || holds(scene, scene.bottomBabyFish));

        // Stage -1 with the top baby fish dead is expected to end the game, bring the top and
        // bottom baby fish into the layers and set the top one's mode to 5.
        midlet.state.stage = -1;
        scene.topBabyFish.die();
        midlet.onTimer();
        assertTrue(scene.gameOver);
        assertTrue(holds(scene, scene.topBabyFish) && holds(scene, scene.bottomBabyFish));
        assertEquals(5, scene.topBabyFish.mode);
    }

    @Test
    public void aCaughtPieceOfFoodCountsInTheState()
    {
        GoldFishMidlet midlet = openAquarium(1);
        int fire = midlet.canvas.getKeyCode(Canvas.FIRE);
        // FIRE reaches the canvas as a press and a release through MicroEmulator's display access,
        // as a phone key would.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(fire);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(fire);
        // A baby fish waits where the food falls.
        midlet.canvas.scene.upperBabyFish.setRefPixelPosition(65, 6);
        // Waits at most five seconds, 100 times 50 ms, for addAttempts to raise the counter;
        // exactly one catch is expected.
        for (int i = 0; i < 100 && midlet.state.counter == 0; i++)
            Emulator.sleep(50);
        assertEquals(1, midlet.state.counter);
        assertFalse(midlet.canvas.scene.dragging);
        midlet.canvas.pause();
    }

    @Test
    public void theTimerFeedsTheCanvasFromTheState()
    {
        GoldFishMidlet midlet = openAquarium(1);
        midlet.commandAction(GoldFishMidlet.menuCommand, midlet.canvas);
        GoldfishState state = midlet.state;
        state.fullness[0] = 60;
        state.vigor[0] = 40;
        state.health[0] = 100;
        // onTimer divides these: dirtLevel 2500 / 100 gives 25, oxygen 450 / 10 gives 45 and 450 /
        // 100 gives 4 bubbles, and sickness 3 > 0 turns the red LED on.
        state.dirtLevel = 2500;
        state.sickness = 3;
        state.oxygen = 450;
        midlet.onTimer();
        GoldFishCanvas canvas = midlet.canvas;
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), canvas.stageHour);
        assertEquals(9, canvas.dayStart);
        assertEquals(21, canvas.dayEnd);
        assertEquals(4, canvas.scene.monthDigit.getFrame());
        assertEquals(8, canvas.scene.dayDigit.getFrame());
        assertEquals(16, canvas.scene.yearDigit.getFrame());
        assertEquals(25, canvas.ambientLight);
        assertEquals(3, canvas.shadeOffset);
        assertEquals(22, canvas.dayHalf);
        assertEquals(4, GoldFishCanvas.bubbleCount);
        assertTrue(GoldFishCanvas.redLed);
    }

    @Test
    public void nightChangesTheHourDigitAndTheFishSpeed()
    {
        GoldFishMidlet midlet = openAquarium(1);
        midlet.commandAction(GoldFishMidlet.menuCommand, midlet.canvas);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // A day running from now to the next hour puts the present hour in daytime: hour digit
        // frame 0 and a chase chance of 45.
        midlet.canvas.setDayHours(hour, hour + 1);
        midlet.canvas.updateDayNight();
        assertEquals(0, midlet.canvas.scene.hourDigit.getFrame());
        assertEquals(45, BabyFishSprite.chaseChance);
        // Moving the day one hour later leaves the present hour outside it, expected to give frame
        // 1 and a chase chance of 10.
        midlet.canvas.setDayHours(hour + 1, hour + 2);
        midlet.canvas.updateDayNight();
        assertEquals(1, midlet.canvas.scene.hourDigit.getFrame());
        assertEquals(10, BabyFishSprite.chaseChance);
    }

    @Test
    public void theHunterFishScoresWhenItMeetsAnAdultFish()
    {
        GoldFishMidlet midlet = openAquarium(2);
        GameLayer scene = midlet.canvas.scene;
        // The hunter fish is put on the top baby fish's corner; their meeting should add 1 to
        // highScore and put the baby fish back in mode 0.
        scene.fishSprite.setPosition(scene.topBabyFish.getX(), scene.topBabyFish.getY());
        for (int i = 0; i < 100 && midlet.state.highScore == 0; i++)
            Emulator.sleep(50);
        assertEquals(1, midlet.state.highScore);
        assertEquals(0, scene.topBabyFish.mode);
        midlet.canvas.pause();
    }
}
