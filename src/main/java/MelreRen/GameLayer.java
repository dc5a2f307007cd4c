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
 * paintGame, so setStage, showLevel and setDifficulty need that call to have run.
 */
public class GameLayer extends LayerManager
{
    //---------------------------------------------------------------------------
    boolean dragging = false;
    boolean falling = false;

    boolean paused = false;
    int attempts = 0;
    int score = 0;

    /**
     * Static, so constructing another GameLayer replaces the position and size for every instance.
     */
    static int offsetX = 0; // game position
    static int offsetY = 0;

    static int width = 0; // game size
    static int height = 0;

    static Random r = new Random();

    final int fishCount = 5;
    private FishSprite[] fishes = new FishSprite[fishCount];

    BabyFishSprite bottomPipe;
    BabyFishSprite topPipe;
    BabyFishSprite upperBlock;
    BabyFishSprite lowerBlock;
    TurtleSprite platformSprite;
    ShrimpSprite trophySprite;
    CrabSprite ballSprite;
    FloorSprite floorSprite;

    AnimSprite hourDigit;
    AnimSprite monthDigit;
    AnimSprite dayDigit;
    AnimSprite yearDigit;
    AnimSprite fishSprite;
    private Sprite miamSprite;
    BonusSprite bonusSprite;

    static int dropDelay = 5;
    /**
     * Static and set only after the first paintGame. Until then updateGame returns at once, before
     * it touches sprites that are still null.
     */
    static boolean ready = false;
    boolean gameOver = false;

    int scrollOffset = 0;

    /**
     * Stages 1 to 4 go to both pipes and both blocks, and 5 calls dropFish. Any other value does
     * nothing.
     */
    void setStage(int which)
    {
        switch (which)
        {
            case 1:  topPipe.turnAtEdge(which); bottomPipe.turnAtEdge(which); break;
            case 2:  topPipe.turnAtEdge(which); bottomPipe.turnAtEdge(which); break;
            case 3:  topPipe.turnAtEdge(which); bottomPipe.turnAtEdge(which); break;
            case 4:  topPipe.turnAtEdge(which); bottomPipe.turnAtEdge(which); break;
            case 5:
                     dropFish();
                     break;
        }
        if ((which > 0) && (which < 5))
        {
            upperBlock.turnAtEdge(which);
            lowerBlock.turnAtEdge(which);
        }
    }

    //---------------------------------------------------------------------------
    public GameLayer(int x, int y, int w, int h)
    {
        offsetX = x;
        offsetY = y;
        width = w;
        height = h;
        // The view starts at the layer origin; the screen position is applied in paint through
        // offsetX and offsetY.
        setViewWindow(0, 0, width, height);
        try
        {
            miamSprite = new Sprite(Image.createImage("/Miam.png"));
            // Parked above the top edge at x 60 until dropFish moves it. updateGame puts it back
            // here after each drop.
            miamSprite.setPosition(60, -10);
            append(miamSprite);
        }
        catch (IOException ex)
        {
            // miamSprite stays null and dropFish then returns false. Since falling and dragging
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
     * LayerManager.append first removes a layer that is already present and then adds it last, at
     * the back. Layers appended later are therefore drawn behind earlier ones, so the digits stay
     * in front.
     */
    void showLevel(int stage, int hour, int mDay)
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
        // fishSprite, fishes, floorSprite, ballSprite, bonusSprite and trophySprite. The fishes
        // are reset but not appended here.
        if (stage < 0) // game over
        {
            upperBlock.reset();
            append(upperBlock);
            lowerBlock.reset();
            append(lowerBlock);
            topPipe.reset();
            append(topPipe);
            bottomPipe.reset();
            append(bottomPipe);
            trophySprite.resetToIdle();
            platformSprite.resetToIdle();
            append(platformSprite);
            for (int index= 0; index < fishCount; index++)
            {
                fishes[index].reset();
            }
            floorSprite.reset();
            append(floorSprite);
            ballSprite.die();
            append(ballSprite);
            bonusSprite.reset();
            append(bonusSprite);
            gameOver = true;
        }
        else
        {
            // Disabled sprites that were added earlier stay in the manager; the flags only keep
            // updateGame from moving them.
            if (stage == 0)
            {
                topPipe.enabled = false;
                bottomPipe.enabled = false;
                upperBlock.enabled = false;
                lowerBlock.enabled = false;
                trophySprite.enabled = false;
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = false;
                }
                platformSprite.active = true;
                append(platformSprite);
                ballSprite.enabled = false;
                floorSprite.active = false;
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
            else if (stage == 1)
            {
                // Stage 1 uses the blocks without the pipes, stage 2 the pipes without the blocks,
                // and stage 3 both. Stages above 3 append only the digits and fishSprite.
                topPipe.enabled = false;
                bottomPipe.enabled = false;
                upperBlock.enabled = true;
                append(upperBlock);
                lowerBlock.enabled = true;
                append(lowerBlock);
                trophySprite.enabled = true;
                append(trophySprite);
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = true;
                    append(fishes[index]);
                }
                platformSprite.active = true;
                append(platformSprite);
                floorSprite.active = true;
                append(floorSprite);
                ballSprite.enabled = true;
                append(ballSprite);
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
            else if (stage == 2)
            {
                topPipe.enabled = true;
                append(topPipe);
                bottomPipe.enabled = true;
                append(bottomPipe);
                upperBlock.enabled = false;
                lowerBlock.enabled = false;
                trophySprite.enabled = true;
                append(trophySprite);
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = true;
                    append(fishes[index]);
                }
                platformSprite.active = true;
                append(platformSprite);
                floorSprite.active = true;
                append(floorSprite);
                ballSprite.enabled = true;
                append(ballSprite);
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
            else if (stage == 3)
            {
                upperBlock.enabled = true;
                append(upperBlock);
                lowerBlock.enabled = true;
                append(lowerBlock);
                topPipe.enabled = true;
                append(topPipe);
                bottomPipe.enabled = true;
                append(bottomPipe);
                trophySprite.enabled = true;
                append(trophySprite);
                for (int index= 0; index < fishCount; index++)
                {
                    fishes[index].active = true;
                    append(fishes[index]);
                }
                platformSprite.active = true;
                append(platformSprite);
                floorSprite.active = true;
                append(floorSprite);
                ballSprite.enabled = true;
                append(ballSprite);
                bonusSprite.enabled = true;
                append(bonusSprite);
            }
        }
    }

    //---------------------------------------------------------------------------
    public void paintGame(Graphics g) throws Exception
    {
        // fishes[0] stands for the whole array, which is filled in one pass. Creation waits for
        // paint so that width and height are known.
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
        if (upperBlock == null) upperBlock = new BabyFishSprite(21, 20, width, height);
        if (lowerBlock == null) lowerBlock = new BabyFishSprite(41, 15, width, height);
        if (platformSprite == null) platformSprite = new TurtleSprite(21, 40, width, height);
        if (topPipe == null) topPipe = new BabyFishSprite(51, 40, width, height);
        if (bottomPipe == null) bottomPipe = new BabyFishSprite(20, height - 50, width, height);
        if (floorSprite == null) floorSprite = new FloorSprite(10, height, width, height, 1);
        if (ballSprite == null) ballSprite = new CrabSprite(21, 30, width, height);
        if (bonusSprite == null) bonusSprite = new BonusSprite(31, 40, width, height);
        if (trophySprite == null) trophySprite = new ShrimpSprite(11, 30, width, height);
        // Reset on every frame so the view covers the full game size.
        setViewWindow(0, 0, width, height);
        paint(g, offsetX, offsetY);
        ready = true;
    }

    //---------------------------------------------------------------------------
    int updateGame(int interval)
    {
        // Nothing assigns collision, so the method returns 0 on every path.
        int collision = 0;
        if (!ready) return 0;

        // The digits, turtle, pipes and blocks keep updating after game over; everything else
        // updates only while the game runs.
        monthDigit.update(interval, scrollOffset);
        dayDigit.update(interval, scrollOffset);
        yearDigit.update(interval, scrollOffset);
        hourDigit.update(interval, scrollOffset);

        if (platformSprite.active)
            platformSprite.update(interval, scrollOffset);
        if (topPipe.enabled)
            topPipe.update(interval, scrollOffset);
        if (bottomPipe.enabled)
            bottomPipe.update(interval, scrollOffset);
        if (upperBlock.enabled)
            upperBlock.update(interval, scrollOffset);
        if (lowerBlock.enabled)
            lowerBlock.update(interval, scrollOffset);
        if (!gameOver)
        {
            // fish
            if (fishSprite.shown)
                fishSprite.update(interval, scrollOffset);
            else if (((r.nextInt()>>>1) % 100) == 10)
            {
                // Reached with about a 1-in-100 chance per tick. The >>>1 clears the sign bit, so
                // the remainder is 0 to 99, and only 10 shows fishSprite.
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
            if (ballSprite.enabled)
                ballSprite.update(interval, scrollOffset);
            if (bonusSprite.enabled)
                bonusSprite.update(interval, scrollOffset);
            if (trophySprite.enabled)
                trophySprite.update(interval, scrollOffset);

            if (topPipe.enabled && fishSprite.collidesWith(topPipe, true))
            {
                topPipe.die();
                playBeep(0);
                fishSprite.reset();
                fishSprite.shown = false;
                // Sprite.collidesWith returns false for an invisible sprite. Hiding fishSprite
                // here therefore keeps the bottom-pipe test from scoring the same hit a second
                // time.
                fishSprite.setVisible(false);
                score++;
            }

            if (bottomPipe.enabled && fishSprite.collidesWith(bottomPipe, true))
            {
                bottomPipe.die();
                playBeep(0);
                fishSprite.reset();
                fishSprite.shown = false;
                fishSprite.setVisible(false);
                score++;
            }

            // falling
            if (falling)
            {
                // Falls one pixel per tick until clampToGround reports that it passed the bottom
                // edge.
                miamSprite.move(0, 1);
                falling = !clampToGround(miamSprite);
            }

            // dropping
            if (dragging)
            {
                // Each enabled target follows miamSprite at a small horizontal offset. An overlap
                // with any of them ends the drag.
                if (topPipe.enabled)
                {
                    topPipe.moveTo(miamSprite.getX(), miamSprite.getY());
                    if (miamSprite.collidesWith(topPipe, true)) dragging = false;
                }
                if (bottomPipe.enabled)
                {
                    bottomPipe.moveTo(miamSprite.getX()+5, miamSprite.getY());
                    if (miamSprite.collidesWith(bottomPipe, true)) dragging = false;
                }
                if (upperBlock.enabled)
                {
                    upperBlock.moveTo(miamSprite.getX()-5, miamSprite.getY());
                    if (miamSprite.collidesWith(upperBlock, true)) dragging = false;
                }
                if (lowerBlock.enabled)
                {
                    lowerBlock.moveTo(miamSprite.getX()-5, miamSprite.getY());
                    if (miamSprite.collidesWith(lowerBlock, true)) dragging = false;
                }
                
                if (!dragging)
                {
                    // When a drag ends, miamSprite returns to its parked spot and the try counts
                    // in attempts.
                    falling = false;
                    miamSprite.setPosition(60, -10);
                    attempts++;
                }
            }
        }
        return collision;
    }

    /**
     * Acts only once the sprite's top is below the bottom edge, then rests the sprite on that
     * edge. With height 100 and a 10-pixel sprite, y 101 becomes 90. Returns true when it moved
     * the sprite.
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
     * Moves miamSprite to y 1, keeping x, and sets both falling and dragging. Returns false and
     * changes nothing when Miam.png failed to load.
     */
    boolean dropFish()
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
     * The speed is a static field, so every BabyFishSprite, pipes and blocks alike, shares it: 45
     * when yes, 10 otherwise.
     */
    void setDifficulty(boolean yes)
    {
        if (!yes)
        {
            BabyFishSprite.chaseChance = 10;
            BabyFishSprite.chaseChance = 10;
            hourDigit.setValue(1);
        }
        else
        {
            BabyFishSprite.chaseChance = 45;
            BabyFishSprite.chaseChance = 45;
            hourDigit.setValue(0);
        }
    }

    /**
     * Does nothing before paintGame. Only monthDigit is checked because all four digits are
     * created together.
     */
    void setDigits(int month, int day, int year)
    {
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
            // Note 60 is middle C, played for 150 ms. A MediaException is swallowed so that a
            // failed beep does not interrupt the collision handling.
            Manager.playTone(60, 150, 150);
        }
        catch (MediaException ex)
        {
        }
    }
}
