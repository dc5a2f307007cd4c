/*
 * Runs the aquarium play field as one LayerManager. The constructor loads the food sprite; the
 * first paintGame builds every other sprite and sets the shared ready flag; showStage enables and
 * layers the sprites for a stage. updateGame then advances them once per tick, scores hits of
 * fishSprite on the top and bottom baby fish, and moves the food. pressKey steers the baby fish or
 * calls dropFood, which starts the falling and dragging states that updateGame ends. Position,
 * size, the ready flag and the random source are static, so all instances share them.
 */
package MelreRen;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Layer manager for the play field. Every sprite except miamSprite is created on the first
 * paintGame, so pressKey, showStage and setDaytime need that call to have run.
 */
public class GameLayer extends LayerManager
{
    //---------------------------------------------------------------------------
    boolean dragging = false;
    /**
     * falling moves the food down one pixel per update until clampToGround stops it; dragging
     * keeps the enabled baby fish chasing the food until one of them touches it.
     */
    boolean falling = false;

    boolean paused = false;
    /**
     * attempts counts drops that ended with a baby fish reaching the food; score counts baby fish
     * caught by fishSprite.
     */
    int attempts = 0;
    int score = 0;

    /**
     * Set by the constructor; paintGame sizes every sprite from width and height and draws the
     * view at offsetX, offsetY.
     */
    static int offsetX = 0; // game position
    static int offsetY = 0;

    static int width = 0; // game size
    static int height = 0;

    static Random random = new Random();

    final int fishCount = 5;
    /**
     * Five entries, filled only by the first paintGame; until then every entry is null.
     */
    private FishSprite[] fishes = new FishSprite[fishCount];

    BabyFishSprite bottomBabyFish;
    BabyFishSprite topBabyFish;
    BabyFishSprite upperBabyFish;
    BabyFishSprite lowerBabyFish;
    TurtleSprite turtleSprite;
    ShrimpSprite shrimpSprite;
    CrabSprite crabSprite;
    FloorSprite floorSprite;

    AnimSprite hourDigit;
    AnimSprite monthDigit;
    AnimSprite dayDigit;
    AnimSprite yearDigit;
    AnimSprite fishSprite;
    /**
     * The food sprite. It is appended in the constructor and never appended again, so it keeps
     * index 0 and is drawn in front of every layer appended later.
     */
    private Sprite miamSprite;
    BonusSprite bonusSprite;

    static int dropDelay = 5;
    static boolean ready = false;
    boolean gameOver = false;

    int scrollOffset = 0;

    /**
     * Keys 1 to 4 (up, down, left, right) send the four baby fish to that edge, and 5 (fire) calls
     * dropFood. Any other value does nothing.
     */
    void pressKey(int which)
    {
        switch (which)
        {
            case 1:  topBabyFish.turnAtEdge(which); bottomBabyFish.turnAtEdge(which); break;
            case 2:  topBabyFish.turnAtEdge(which); bottomBabyFish.turnAtEdge(which); break;
            case 3:  topBabyFish.turnAtEdge(which); bottomBabyFish.turnAtEdge(which); break;
            case 4:  topBabyFish.turnAtEdge(which); bottomBabyFish.turnAtEdge(which); break;
            case 5:
                     dropFood();
                     break;
        }
        // The upper and lower baby fish turn on the same four keys; the range check leaves out 5
        // so that dropping food does not turn them.
        if ((which > 0) && (which < 5))
        {
            upperBabyFish.turnAtEdge(which);
            lowerBabyFish.turnAtEdge(which);
        }
    }

    //---------------------------------------------------------------------------
    public GameLayer(int x, int y, int w, int h)
    {
        offsetX = x;
        offsetY = y;
        width = w;
        height = h;
        // The view window covers the whole game size from the origin; paintGame sets it again
        // before each paint.
        setViewWindow(0, 0, width, height);
        try
        {
            miamSprite = new Sprite(Image.createImage("/Miam.png"));
            // Parked above the top edge at x 60 until dropFood moves it. updateGame puts it back
            // here after each drop.
            miamSprite.setPosition(60, -10);
            append(miamSprite);
        }
        catch (IOException ex)
        {
            // miamSprite stays null and dropFood then returns false. Since falling and dragging
            // are set only there, updateGame never moves a null sprite.
            System.err.println("Failed Load Miam");
        }
    }

    /**
     * MIDP's append removes a layer that is already present before adding it; MicroEmulator
     * 2.0.4 would hold it twice, so the removal is made here.
     */
    public void append(Layer layer)
    {
        remove(layer);
        super.append(layer);
    }

    /**
     * Each append here removes the layer and adds it at the end, so layers appended in the same
     * call sit behind the ones appended before them: the digits and fishSprite end up in front of
     * the stage's sprites. Sprites appended by an earlier stage stay in the manager; later stages
     * only change their enabled or active flags. Needs the sprites that paintGame builds.
     */
    void showStage(int stage, int hour, int mDay)
    {
        hourDigit.shown = true;
        append(hourDigit);
        monthDigit.shown = true;
        append(monthDigit);
        dayDigit.shown = true;
        append(dayDigit);
        yearDigit.shown = true;
        append(yearDigit);
        fishSprite.shown = true;
        append(fishSprite);

        // A negative stage ends the game. The sprites are reset, and gameOver stops updates of
        // fishSprite, fishes, floorSprite, crabSprite, bonusSprite and shrimpSprite. The fishes
        // are reset but not appended here.
        if (stage < 0) // game over
        {
            upperBabyFish.reset();
            append(upperBabyFish);
            lowerBabyFish.reset();
            append(lowerBabyFish);
            topBabyFish.reset();
            append(topBabyFish);
            bottomBabyFish.reset();
            append(bottomBabyFish);
            shrimpSprite.resetToIdle();
            turtleSprite.resetToIdle();
            append(turtleSprite);
            for (int index= 0; index < fishCount; index++)
            {
                fishes[index].reset();
            }
            floorSprite.reset();
            append(floorSprite);
            crabSprite.die();
            append(crabSprite);
            bonusSprite.reset();
            append(bonusSprite);
            gameOver = true;
        }
        else
        {
            if (stage == 0)
            {
                // Stage 0 stops every sprite except the turtle and the bonus, so updateGame moves
                // only those two, the digits and fishSprite.
                topBabyFish.enabled = false;
                bottomBabyFish.enabled = false;
                upperBabyFish.enabled = false;
                lowerBabyFish.enabled = false;
                shrimpSprite.enabled = false;
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = false;
                }
                turtleSprite.active = true;
                append(turtleSprite);
                crabSprite.enabled = false;
                floorSprite.active = false;
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
            else if (stage == 1)
            {
                // Stage 1 uses the upper and lower baby fish, stage 2 the top and bottom ones, and
                // stage 3 all four. Stages above 3 append only the digits and fishSprite.
                topBabyFish.enabled = false;
                bottomBabyFish.enabled = false;
                upperBabyFish.enabled = true;
                append(upperBabyFish);
                lowerBabyFish.enabled = true;
                append(lowerBabyFish);
                shrimpSprite.enabled = true;
                append(shrimpSprite);
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = true;
                    append(fishes[index]);
                }
                turtleSprite.active = true;
                append(turtleSprite);
                floorSprite.active = true;
                append(floorSprite);
                crabSprite.enabled = true;
                append(crabSprite);
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
            else if (stage == 2)
            {
                topBabyFish.enabled = true;
                append(topBabyFish);
                bottomBabyFish.enabled = true;
                append(bottomBabyFish);
                upperBabyFish.enabled = false;
                lowerBabyFish.enabled = false;
                shrimpSprite.enabled = true;
                append(shrimpSprite);
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = true;
                    append(fishes[index]);
                }
                turtleSprite.active = true;
                append(turtleSprite);
                floorSprite.active = true;
                append(floorSprite);
                crabSprite.enabled = true;
                append(crabSprite);
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
            else if (stage == 3)
            {
                upperBabyFish.enabled = true;
                append(upperBabyFish);
                lowerBabyFish.enabled = true;
                append(lowerBabyFish);
                topBabyFish.enabled = true;
                append(topBabyFish);
                bottomBabyFish.enabled = true;
                append(bottomBabyFish);
                shrimpSprite.enabled = true;
                append(shrimpSprite);
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = true;
                    append(fishes[index]);
                }
                turtleSprite.active = true;
                append(turtleSprite);
                floorSprite.active = true;
                append(floorSprite);
                crabSprite.enabled = true;
                append(crabSprite);
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
        }
    }

    //---------------------------------------------------------------------------
    public void paintGame(Graphics g) throws Exception
    {
        // Sprites are built here because their constructors take the game width and height. Each
        // null check means later calls only repaint, and the five digit sprites are built
        // together, so hourDigit stands for all of them.
        if (fishes[0] == null)
        {
            for (int index= 0; index < fishCount; index++)
            {
                fishes[index] = new FishSprite(0, 0, width, height, index);
            }
        }
        if (hourDigit == null)
        {
            yearDigit = new AnimSprite(14, 4, width, height, 0, 12);
            hourDigit = new AnimSprite(22, 4, width, height, 0, 0);
            monthDigit = new AnimSprite(30, 4, width, height, 0, 2);
            dayDigit = new AnimSprite(38, 4, width, height, 0, 7);
            fishSprite = new AnimSprite(30, height - 10, width, height, 1, 6);
        }
        if (upperBabyFish == null) upperBabyFish = new BabyFishSprite(21, 20, width, height);
        if (lowerBabyFish == null) lowerBabyFish = new BabyFishSprite(41, 15, width, height);
        if (turtleSprite == null) turtleSprite = new TurtleSprite(21, 40, width, height);
        if (topBabyFish == null) topBabyFish = new BabyFishSprite(51, 40, width, height);
        if (bottomBabyFish == null) bottomBabyFish = new BabyFishSprite(20, height - 50, width, height);
        if (floorSprite == null) floorSprite = new FloorSprite(10, height, width, height, 1);
        if (crabSprite == null) crabSprite = new CrabSprite(21, 30, width, height);
        if (bonusSprite == null) bonusSprite = new BonusSprite(31, 40, width, height);
        if (shrimpSprite == null) shrimpSprite = new ShrimpSprite(11, 30, width, height);
        setViewWindow(0, 0, width, height);
        // Draws the view window with its top-left corner at offsetX, offsetY on the given
        // Graphics.
        paint(g, offsetX, offsetY);
        // ready is set only after every sprite is built and painted once, so updateGame returns
        // early until then.
        ready = true;
    }

    //---------------------------------------------------------------------------
    int updateGame(int interval)
    {
        // Returns 0 on every path; the value carries no result.
        if (!ready) return 0;

        // The digits, turtle and baby fish keep updating after game over; everything else
        // updates only while the game runs.
        monthDigit.update(interval, scrollOffset);
        dayDigit.update(interval, scrollOffset);
        yearDigit.update(interval, scrollOffset);
        hourDigit.update(interval, scrollOffset);

        if (turtleSprite.active)
            turtleSprite.update(interval, scrollOffset);
        if (topBabyFish.enabled)
            topBabyFish.update(interval, scrollOffset);
        if (bottomBabyFish.enabled)
            bottomBabyFish.update(interval, scrollOffset);
        if (upperBabyFish.enabled)
            upperBabyFish.update(interval, scrollOffset);
        if (lowerBabyFish.enabled)
            lowerBabyFish.update(interval, scrollOffset);
        if (!gameOver)
        {
            // fish
            if (fishSprite.shown)
                fishSprite.update(interval, scrollOffset);
            else if (((random.nextInt()>>>1) % 100) == 10)
            {
                fishSprite.shown = true;
                fishSprite.setVisible(true);
            }
            for (int index= 0; index < fishCount; index++)
            {
                if (fishes[index].active)
                    fishes[index].update(interval, scrollOffset);
            }

            if (floorSprite.active)
                floorSprite.update(interval, scrollOffset);
            if (crabSprite.enabled)
                crabSprite.update(interval, scrollOffset);
            if (bonusSprite.enabled)
                bonusSprite.update(interval, scrollOffset);
            if (shrimpSprite.enabled)
                shrimpSprite.update(interval, scrollOffset);

            // Only the top and bottom baby fish are tested. A hit kills the baby fish, beeps,
            // resets and hides fishSprite and adds one to score; fishSprite then waits for the
            // random roll above to come back.
            if (topBabyFish.enabled && fishSprite.collidesWith(topBabyFish, true))
            {
                topBabyFish.die();
                playBeep(0);
                fishSprite.reset();
                fishSprite.shown = false;
                // Sprite.collidesWith returns false for an invisible sprite. Hiding fishSprite
                // here therefore keeps the bottom baby fish test from scoring the same hit a second
                // time.
                fishSprite.setVisible(false);
                score++;
            }

            if (bottomBabyFish.enabled && fishSprite.collidesWith(bottomBabyFish, true))
            {
                bottomBabyFish.die();
                playBeep(0);
                fishSprite.reset();
                fishSprite.shown = false;
                fishSprite.setVisible(false);
                score++;
            }

            // falling
            if (falling)
            {
                // clampToGround returns true once the food is past the bottom edge, which ends the
                // fall; the drag carries on until a baby fish reaches the food.
                miamSprite.move(0, 1);
                falling = !clampToGround(miamSprite);
            }

            // dropping
            if (dragging)
            {
                // Each enabled baby fish is sent to the food with its own x offset (0, +5, -5,
                // -5). A touch by any of them ends the drag, but the fish tested after it in this
                // order still move during this update.
                if (topBabyFish.enabled)
                {
                    topBabyFish.moveTo(miamSprite.getX(), miamSprite.getY());
                    if (miamSprite.collidesWith(topBabyFish, true)) dragging = false;
                }
                if (bottomBabyFish.enabled)
                {
                    bottomBabyFish.moveTo(miamSprite.getX()+5, miamSprite.getY());
                    if (miamSprite.collidesWith(bottomBabyFish, true)) dragging = false;
                }
                if (upperBabyFish.enabled)
                {
                    upperBabyFish.moveTo(miamSprite.getX()-5, miamSprite.getY());
                    if (miamSprite.collidesWith(upperBabyFish, true)) dragging = false;
                }
                if (lowerBabyFish.enabled)
                {
                    lowerBabyFish.moveTo(miamSprite.getX()-5, miamSprite.getY());
                    if (miamSprite.collidesWith(lowerBabyFish, true)) dragging = false;
                }
                
                if (!dragging)
                {
                    // Ending the drag also stops any fall and parks the food at x 60, y -10, so
                    // the next dropFood always starts from x 60.
                    falling = false;
                    miamSprite.setPosition(60, -10);
                    attempts++;
                }
            }
        }
        return 0;
    }

    /**
     * Acts only once the sprite's top is below height, then rests its bottom on the bottom edge:
     * with height 100, sprite height 10 and y 101, the sprite moves to y 90 and the method returns
     * true.
     */
    boolean clampToGround(Sprite hit)
    {
        if (hit.getY() > height)
        {
            hit.setPosition(hit.getX(), height - hit.getHeight());
            return true;
        }
        return false;
    }

    /**
     * Restarts the food at y 1 at its current x, even during a drop in progress, and sets both
     * states; returns false only when the food image failed to load in the constructor.
     */
    boolean dropFood()
    {
        if (miamSprite != null)
        {
            miamSprite.setPosition(miamSprite.getX(), 1);
            falling = true;
            dragging = true;
            return true;
        }
        return false;
    }

    /**
     * The chance is a static field, so every BabyFishSprite shares it: 45 by day, 10 at night.
     */
    void setDaytime(boolean daytime)
    {
        if (!daytime)
        {
            BabyFishSprite.chaseChance = 10;
            // hourDigit shows value 1 at night and 0 by day.
            hourDigit.setValue(1);
        }
        else
        {
            BabyFishSprite.chaseChance = 45;
            hourDigit.setValue(0);
        }
    }

    void setDigits(int month, int day, int year)
    {
        // Does nothing until paintGame has built the digits, with monthDigit standing for all
        // three. Each value is shifted by a fixed base: month 2 sets monthDigit to 3.
        if (monthDigit != null)
        {
            monthDigit.setValue(1 + month);
            dayDigit.setValue(6 + day);
            yearDigit.setValue(11 + year);
        }
    }

    //---------------------------------------------------------------------------
    void playBeep(int note)
    {
        try
        {
            // Plays MIDI note 60, middle C, for 150 ms; a MediaException is caught and dropped, so
            // a device that cannot play the tone stays silent and the game goes on.
            Manager.playTone(60, 150, 150);
        }
        catch (MediaException ex)
        {
        }
    }
}
