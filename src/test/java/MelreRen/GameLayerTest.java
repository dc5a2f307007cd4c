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
        layer.setStage(1);
        assertEquals(layer.topPipe.minY, layer.topPipe.targetY);
        assertEquals(layer.bottomPipe.minY, layer.bottomPipe.targetY);
        assertEquals(layer.upperBlock.minY, layer.upperBlock.targetY);
        assertEquals(layer.lowerBlock.minY, layer.lowerBlock.targetY);
        layer.setStage(4);
        assertEquals(layer.topPipe.maxX, layer.topPipe.targetX);
        assertEquals(layer.lowerBlock.maxX, layer.lowerBlock.targetX);
        assertFalse(layer.falling || layer.dragging);

        layer.setStage(6);
        assertFalse(layer.falling || layer.dragging);
        assertEquals(layer.upperBlock.maxX, layer.upperBlock.targetX);
        layer.setStage(5);
        assertTrue(layer.falling && layer.dragging);
    }

    @Test
    public void clampToGroundActsOnlyBelowTheBottomEdge() throws Exception
    {
        Sprite food = new Sprite(Image.createImage(10, 10));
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
        new GameLayer(0, 0, 176, 200).setDigits(1, 2, 3);
        layer.setDigits(0, 5, 1);
        assertEquals(1, layer.monthDigit.getFrame());
        assertEquals(11, layer.dayDigit.getFrame());
        assertEquals(12, layer.yearDigit.getFrame());
    }
}
