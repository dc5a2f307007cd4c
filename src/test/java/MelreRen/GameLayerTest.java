/*
 * Builds a 176 by 200 play field on a started emulator, paints it once as the canvas does, and
 * checks its keys, its ground clamp and its digits.
 */
package MelreRen;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

/**
 * The play field as the canvas builds it: created, then painted once.
 */
public class GameLayerTest
{
    GameLayer layer;

    @Before
    public void paintedLayer() throws Exception
    {
        Emulator.start();
        layer = new GameLayer(0, 0, 176, 200);
        layer.paintGame(Image.createImage(176, 200).getGraphics());
    }

    @Test
    public void stagesOneToFourTurnTheFishAndFiveDropsTheFood()
    {
        // Key 1 sends each baby fish's target to the top of its range and key 4 sends the top and
        // lower ones to the right edge; neither drops food.
        layer.pressKey(1);
        assertEquals(layer.topBabyFish.minY, layer.topBabyFish.targetY);
        assertEquals(layer.bottomBabyFish.minY, layer.bottomBabyFish.targetY);
        assertEquals(layer.upperBabyFish.minY, layer.upperBabyFish.targetY);
        assertEquals(layer.lowerBabyFish.minY, layer.lowerBabyFish.targetY);
        layer.pressKey(4);
        assertEquals(layer.topBabyFish.maxX, layer.topBabyFish.targetX);
        assertEquals(layer.lowerBabyFish.maxX, layer.lowerBabyFish.targetX);
        assertFalse(layer.falling || layer.dragging);

        layer.pressKey(6);
        assertFalse(layer.falling || layer.dragging);
        assertEquals(layer.upperBabyFish.maxX, layer.upperBabyFish.targetX);
        layer.pressKey(5);
        assertTrue(layer.falling && layer.dragging);
    }

    @Test
    public void clampToGroundActsOnlyBelowTheBottomEdge() throws Exception
    {
        Sprite food = new Sprite(Image.createImage(10, 10));
        // The field is 200 high and the sprite 10 high: y 200 is left alone, while y 201 lies
        // below the bottom edge and is put back to 200 - 10 = 190.
        food.setPosition(60, 200);
        assertFalse(layer.clampToGround(food));
        assertEquals(200, food.getY());
        food.setPosition(60, 201);
        assertTrue(layer.clampToGround(food));
        assertEquals(190, food.getY());
    }

    @Test
    public void digitsShowTheirValuesOnlyOnceCreated()
    {
        // A layer that was never painted takes setDigits without failing, before its digit sprites
        // exist.
        new GameLayer(0, 0, 176, 200).setDigits(1, 2, 3);
        layer.setDigits(0, 5, 1);
        assertEquals(1, layer.monthDigit.getFrame());
        assertEquals(11, layer.dayDigit.getFrame());
        assertEquals(12, layer.yearDigit.getFrame());
    }
}
