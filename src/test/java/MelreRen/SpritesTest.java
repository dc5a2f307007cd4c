/*
 * Tests rules that BabyFishSprite, CrabSprite, ShrimpSprite and TurtleSprite share. All four are
 * built in a 176 by 200 area from a spawn point. The tests cover death blocking later mode or
 * state changes, edge turns aiming a fixed margin inside the area, a reset returning a dead fish
 * to its spawn, random targets falling inside the bounds, and isNear counting both ends of its
 * range.
 */
package MelreRen;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the sprites share, with their images loaded in MicroEmulator.
 */
public class SpritesTest
{
    /**
     * Runs once for the class, before any sprite loads its images.
     */
    @BeforeClass
    public static void startEmulator()
    {
        Emulator.start();
    }

    @Test
    public void deathIsFinal() throws Exception
    {
        BabyFishSprite baby = new BabyFishSprite(50, 50, 176, 200);
        // Once dead, a sprite ignores setMode and keeps mode 0.
        baby.die();
        baby.setMode(5);
        assertEquals(0, baby.mode);
        CrabSprite crab = new CrabSprite(50, 50, 176, 200);
        crab.die();
        crab.setMode(6);
        assertEquals(0, crab.mode);
        ShrimpSprite shrimp = new ShrimpSprite(100, 50, 176, 200);
        // After resetToIdle, shrimp and turtle also ignore setState and keep state 0.
        shrimp.resetToIdle();
        shrimp.setState(5);
        assertEquals(0, shrimp.state);
        TurtleSprite turtle = new TurtleSprite(50, 50, 176, 200);
        turtle.resetToIdle();
        turtle.setState(2);
        assertEquals(0, turtle.state);
    }

    @Test
    public void turnAtEdgeAimsAtThatEdge() throws Exception
    {
        BabyFishSprite baby = new BabyFishSprite(50, 50, 176, 200);
        // In the 176 by 200 area, edges 1 and 2 aim 10 pixels inside the top and bottom (10 and
        // 190), and edges 3 and 4 aim 15 pixels inside the left and right (15 and 161).
        baby.turnAtEdge(1);
        assertEquals(10, baby.targetY);
        baby.turnAtEdge(2);
        assertEquals(190, baby.targetY);
        baby.turnAtEdge(3);
        assertEquals(15, baby.targetX);
        baby.turnAtEdge(4);
        assertEquals(161, baby.targetX);
        // After the turns, vertical speed is 0 and the mode is 5.
        assertEquals(0, baby.speedY);
        assertEquals(5, baby.mode);
    }

    @Test
    public void resetBringsADeadFishBackToItsSpawnPoint() throws Exception
    {
        BabyFishSprite baby = new BabyFishSprite(50, 60, 176, 200);
        baby.die();
        baby.setRefPixelPosition(120, 150);
        // reset revives the fish in mode 5 at its constructor position of 50, 60, even after it
        // was moved to 120, 150, and setMode works again afterwards.
        baby.reset();
        assertEquals(5, baby.mode);
        assertEquals(50, baby.getRefPixelX());
        assertEquals(60, baby.getRefPixelY());
        baby.setMode(6);
        assertEquals(6, baby.mode);
    }

    /** Whether a target lies between the bounds, off both edges. */
    static boolean inside(int target, int min, int max)
    {
        return min < target && target < max;
    }

    @Test
    public void targetsSpreadInsideTheAreaOnCreationAndWhenReached() throws Exception
    {
        // Even slots record targets picked on creation, odd slots the new targets picked once the
        // old one is reached.
        boolean[] spread = new boolean[8];
        // Targets are random, so each case needs only one success in 30 rounds, which keeps the
        // test from failing by chance.
        for (int i = 0; i < 30; i++)
        {
            BabyFishSprite baby = new BabyFishSprite(50, 50, 176, 200);
            spread[0] |= inside(baby.targetX, baby.minX, baby.maxX) && inside(baby.targetY, baby.minY, baby.maxY);
            // Setting the target to the current x counts as reaching it, so the next move picks a
            // new target.
            baby.targetX = baby.getRefPixelX();
            baby.moveTowardTarget();
            spread[1] |= inside(baby.targetX, baby.minX, baby.maxX) && inside(baby.targetY, baby.minY, baby.maxY);
            CrabSprite crab = new CrabSprite(50, 50, 176, 200);
            // On creation, only the crab's x target is checked.
            spread[2] |= inside(crab.targetX, crab.minX, crab.maxX);
            crab.targetX = crab.getRefPixelX();
            crab.moveTowardTarget();
            spread[3] |= inside(crab.targetX, crab.minX, crab.maxX) && inside(crab.targetY, crab.minY, crab.maxY);
            ShrimpSprite shrimp = new ShrimpSprite(100, 50, 176, 200);
            spread[4] |= inside(shrimp.targetX, shrimp.minX, shrimp.maxX) && inside(shrimp.targetY, shrimp.minY, shrimp.maxY);
            shrimp.targetX = shrimp.getRefPixelX();
            shrimp.wander();
            spread[5] |= inside(shrimp.targetX, shrimp.minX, shrimp.maxX) && inside(shrimp.targetY, shrimp.minY, shrimp.maxY);
            TurtleSprite turtle = new TurtleSprite(50, 50, 176, 200);
            spread[6] |= inside(turtle.targetX, turtle.minX, turtle.maxX) && inside(turtle.targetY, turtle.minY, turtle.maxY);
            turtle.targetX = turtle.getRefPixelX();
            turtle.wander();
            spread[7] |= inside(turtle.targetX, turtle.minX, turtle.maxX) && inside(turtle.targetY, turtle.minY, turtle.maxY);
        }
        // The message names the failing slot, so an even index points at creation and an odd one
        // at a reached target.
        for (int i = 0; i < spread.length; i++)
            assertTrue("case " + i, spread[i]);
    }

    @Test
    public void isNearTakesBothEnds() throws Exception
    {
        BabyFishSprite baby = new BabyFishSprite(50, 50, 176, 200);
        CrabSprite crab = new CrabSprite(50, 50, 176, 200);
        ShrimpSprite shrimp = new ShrimpSprite(100, 50, 176, 200);
        TurtleSprite turtle = new TurtleSprite(50, 50, 176, 200);
        // Within 5 of 15 includes both 10 and 20, the ends of the range.
        for (int l : new int[]{10, 20})
            assertTrue(baby.isNear(l, 15, 5) && crab.isNear(l, 15, 5) && shrimp.isNear(l, 15, 5) && turtle.isNear(l, 15, 5));
        // One pixel past either end, at 9 or 21, is not near for any of the four sprites.
        for (int l : new int[]{9, 21})
            assertFalse(baby.isNear(l, 15, 5) || crab.isNear(l, 15, 5) || shrimp.isNear(l, 15, 5) || turtle.isNear(l, 15, 5));
    }
}
