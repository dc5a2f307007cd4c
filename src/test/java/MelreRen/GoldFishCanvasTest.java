/*
 * Checks the canvas setters on a just-started game, before the aquarium opens: light colours stay
 * within 0 to 250, bubbles within 0 to 10, the message list holds 14 lines and tilts are divided
 * by 20.
 */
package MelreRen;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The canvas setters, on the canvas of a game started in MicroEmulator.
 */
public class GoldFishCanvasTest
{
    GoldFishCanvas canvas;

    @Before
    public void startGame()
    {
        canvas = Emulator.start().canvas;
    }

    @Test
    public void lightKeepsEachColourWithinZeroTo250()
    {
        // By day the high extremes give full red and green and no blue; by night the low ones give
        // full blue.
        canvas.daytime = true;
        canvas.setLight(1000, 1000, 1000);
        assertEquals(250, canvas.bgRed);
        assertEquals(250, canvas.bgGreen);
        assertEquals(0, canvas.bgBlue);
        canvas.daytime = false;
        canvas.setLight(-1000, 0, -1000);
        assertEquals(0, canvas.bgRed);
        assertEquals(0, canvas.bgGreen);
        assertEquals(250, canvas.bgBlue);
        canvas.setLight(10, 5, 40);
        assertEquals(40, canvas.bgRed);
        assertEquals(65, canvas.bgGreen);
        assertEquals(135, canvas.bgBlue);
    }

    @Test
    public void bubblesStayWithinZeroToTen()
    {
        canvas.setBubbleCount(0);
        assertEquals(0, GoldFishCanvas.bubbleCount);
        canvas.setBubbleCount(1);
        assertEquals(1, GoldFishCanvas.bubbleCount);
        canvas.setBubbleCount(11);
        assertEquals(10, GoldFishCanvas.bubbleCount);
    }

    @Test
    public void theFifteenthMessageStartsTheListAgain()
    {
        GoldFishCanvas.clearMessages();
        for (int i = 1; i <= 14; i++)
            GoldFishCanvas.addMessage("line " + i);
        assertEquals(14, GoldFishCanvas.messageCount);
        // The fifteenth line clears the list and becomes its only entry, at index 0.
        GoldFishCanvas.addMessage("line 15");
        assertEquals(1, GoldFishCanvas.messageCount);
        assertEquals("line 15", GoldFishCanvas.messages[0]);
    }

    @Test
    public void tiltIsDividedByTwentyEvenBeforeTheAquariumOpens()
    {
        // Integer division truncates toward zero: 39 / 20 = 1, -39 / 20 = -1 and 100 / 20 = 5.
        canvas.setTilt(39, -39, 100);
        assertEquals(1, canvas.tiltX);
        assertEquals(-1, canvas.tiltY);
        assertEquals(5, canvas.tiltZ);
    }
}
