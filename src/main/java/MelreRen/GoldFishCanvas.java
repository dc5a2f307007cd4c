package MelreRen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Game canvas that draws the aquarium and runs the animation loop.
 */
public class GoldFishCanvas extends GameCanvas implements Runnable
{
   private Display display ;
   Graphics graphics ;
   // Game
   GoldFishMidlet game ;
   // Content ( characters )
   GameLayer scene ;
   private boolean loaded = false ;
   //-- Aquarium Objects:
   static Random random = new Random() ;
   // Clip
   static int clipX, clipY, clipWidth ;
   static int clipHeight, fontHeight ;
   static Font font ;
   static int clockWidth = 0 ;
   // Thread
   static int tickCounter = 3 ;
   private boolean paused = true ;
   // The running animation thread; one that is no longer this leaves its loop.
   private Thread animator ;
   static boolean initOk = true ;
   // Auto play
   static boolean autoPlay = false ;
   static boolean soundOn = true ;
   // clock:
   int timerStart = 1900 ;
   int timer = timerStart ;
   int timeLeft = timer ;
   boolean layoutDone = false ;
   //--- LED jewel:
   protected Image ledFrameA ;
   protected Image ledFrameB ;
   protected Image ledRedA ;
   protected Image ledRedB ;
   int ledX = 1, ledY = 1, ledGap=7, ledPhase = 6 ;
   //--- Sand:
   protected Image sandImage ;
   int sandStartX = 0, sandY = 0, sandStep = 40;
   int sandHeight = 48 ;
   //--- Rock:
   protected Image rockImage ;
   int rockX = 0, rockY = 0, rockWidth = 34, rockHeight = 40 ;
   //--- Stone:
   protected Image stoneImage ;
   int stoneX = 0, stoneY = 0, stoneWidth = 44, stoneHeight = 24 ;
   //--- Stone 2:
   protected Image stone2Image ;
   int stone2X = 0, stone2Y = 0,stone2Width = 34, stone2Height = 15 ;
   //--- Pebble:
   protected Image pebbleImage ;
   int pebbleX = 0, pebbleY = 0, pebbleWidth = 17, pebbleHeight = 10 ;
   //--- Lotus Plant:
   protected Image lotusImage ;
   int lotusX = 0, lotusY = 0, lotusWidth = 49, lotusHeight = 45 ;
   //-- Ikebana: japanese art w/ bamboo sticks:
   protected Image ikebanaImage ;
   int ikebanaX = 0, ikebanaY = 0, ikebanaWidth = 104, ikebanaHeight = 80 ;
   /* Bamboo: */
   protected Image bambooImage ;
   int bambooX = 0, bambooY = 0, bambooWidth = 30, bambooHeight = 45 ;
   protected Image bambooImage2 ;
   int bambooX2 = 0, bambooY2 = 0, bambooWidth2 = 20, bambooHeight2 = 30 ;
   protected Image bambooImage3 ;
   int bambooX3 = 0, bambooY3 = 0, bambooWidth3=43, bambooHeight3 = 60 ;
   // Animated water:
   final int bubbleLimit = 10 ;
   static int bubbleCount = 10 ;
   int bubbleBaseX = 35 ;
   int[] bubbleX = new int[bubbleLimit] ;
   int[] bubbleY = new int[bubbleLimit] ;
   // LED blinking:
   int ledTimer = 0 ;
   int ledPeriod = 30 ;
   static boolean redLed = false ;
   // Message
   static String[] messages = new String[15] ;
   static int messageCount = 0 ;
   static int messageIndex = 0 ;
   static boolean messageActive = false ;
   static int lineX = 0 ;
   static int scrollY = 50 ;
   static int scrollDrawY = 0 ;
   static int lineHeight = 20 ;
   static int scrollX = 0 ;
   // Background color:
   int ambientLight = 0 ;
   int shadeOffset = 0 ;
   int dayHalf = 0 ;
   int bgRed = 50, bgGreen= 100, bgBlue = 200 ;
   // Fish stage, with the hour and day of the month it came with
   int stageHour=0;
   int stageDay=0;
   int stage=0;
   // check time:
   int hour = 0 ;
   int dayStart = 0, dayEnd = 24 ;
   int tiltX = 0, tiltY = 0, tiltZ = 0 ;
   boolean daytime = false ;

   /**
    * Constructor
    */
   public GoldFishCanvas( GoldFishMidlet midlet, Display disp)
   {
      // false keeps the normal key events as well as the polled key states.
      super( false) ;
      display = disp ;
      game = midlet ;
   }

   /*+*************
    * I/O routines
    ***************/
   /**
    * Loads the images once, shows the canvas and starts
    * the animation thread.
    */
   void loadImages()
   {
      // Images are read only once. Later calls only show the canvas again and start a thread.
      if( ! loaded)
      {
         loaded = true ;
         try
         {
            //--- LED:
            ledFrameA = Image.createImage("/Ledv1.png");
            ledFrameB = Image.createImage("/Ledv2.png");
            ledRedA = Image.createImage("/Ledr1.png");
            ledRedB = Image.createImage("/Ledr2.png");
            //--- Sand:
            sandImage = Image.createImage("/Sable.png");
            //--- Rock and Stones:
            rockImage = Image.createImage("/Rocher01.png");
            stoneImage = Image.createImage("/Pierre01.png");
            //--- Lotus Plant:
            lotusImage = Image.createImage("/Lotus01.png");
            // Ikebana:
            ikebanaImage = Image.createImage("/Ikebanagf.png");
            //--- Bamboo:
            bambooImage = Image.createImage("/BambouF.png");
            bambooImage2 = Image.createImage("/BambouF2.png");
            bambooImage3 = Image.createImage("/Bambou268.png");
            // Pebble and Stone 2:
            pebbleImage = Image.createImage("/Caillou01.png");
	         stone2Image = Image.createImage("/Pierre02.png");
         }
         catch(IOException e)
         {
            // Images after the failing one stay null.
            System.err.println("Failed Load 1_Img");
         }
      }
      display.setCurrent( this);
      // Clear the paused flag so the animation runs.
      paused = false;
      // Start the animation thread; a thread still finishing its frame after a pause then stops.
      animator = new Thread( this) ;
      animator.start();
   }

   /**
    * Signals the animation thread to stop.
    */
   public void pause()
   {
      // run finishes its current frame and then leaves the loop, which ends the thread.
      paused = true;
   }

   /**
    * Clears the paused flag.
    */
   public void resume()
   {
      paused = false ;
   }

   // Animation loop: handles keys, repaints and updates the scene.
   public void run()
   {
      // GameCanvas draws into an off-screen buffer that appears only on flushGraphics.
      graphics = getGraphics();
      // Init drawing
      clipX = graphics.getClipX();
      clipY = graphics.getClipY();
      clipWidth = graphics.getClipWidth() ;
      // The height comes from the canvas, not the clip.
      clipHeight = this.getHeight() ;
      // Scene characters
      if( scene == null )
      {
         try
         {
            scene = new GameLayer(clipX, clipY, clipWidth, clipHeight) ;
         }
         catch (Exception e)
         {
            // The error text covers the canvas, and initOk is cleared.
            drawError( graphics, "2_Manager KO");
         }
      }
      //-- keypad
      pollKeys() ;
      //--- Aquarium running:
      while( ! paused && animator == Thread.currentThread())
      {
         handleInput() ;
         //--- Aquarium refresh: painting
         timeLeft-- ;
         // timeLeft drops by 1 per frame and wraps to 90000 once it falls below 0.
         if( timeLeft <0)
            timeLeft = 90000 ;
         drawScene( graphics) ;
         // check Level:
         scene.updateGame( timeLeft) ;
         // tickCounter starts at 3, so the first slow tick runs on the 4th frame and then every 31
         // frames.
         tickCounter -- ;
         if( tickCounter < 0)
         {
            tickCounter = 30 ;
            game.onTimer() ;
            updateDayNight() ;

            // commit players score to game
            if( scene.attempts > 0)
            {
               game.addAttempts( scene.attempts);
               // Values are zeroed after handing them to game so they are not added twice.
               scene.attempts = 0 ; // reset:
            }
            if( scene.score > 0)
            {
               game.addScore( scene.score);
               scene.score = 0 ;
            }
         }
         try
         {
            // 33 ms between frames caps the loop near 30 frames per second plus drawing time.
            Thread.sleep(33);
         }
         catch( InterruptedException e) { }
      }
   }

   /**
    * Reads the key states once.
    */
   void pollKeys()
   {
      // getKeyStates reports presses latched since the previous call, so this drops any made
      // before the loop.
      getKeyStates() ;
   }

   /*+**************
    * aquarium drawing
    *****************/
   /**
    * Draws the aquarium background ( water, sand ), stones, plants,
    * bubbles, LED, messages and the scene.
    */
   public void drawScene( Graphics g0)
   {
      int i = 0 ;
      // Init metrics once
      if( ! layoutDone)
      {
         // Layout is computed once from the first frame's clip, and later size changes are not
         // applied.
         clipX = g0.getClipX();
         clipY = g0.getClipY();
         clipWidth = g0.getClipWidth() ;
         clipHeight = this.getHeight() ;
         font = g0.getFont() ;
         fontHeight = font.getHeight() ;
         clockWidth = font.stringWidth("11:00") ;
         // .Coords :
         //- Sand:
         sandStartX = 1 ;
         // With a 320-pixel height, the sand starts at y = 272.
         sandY = clipHeight -sandHeight ;
         //- Stone:
         stoneX = 5 ;
         // The stone sinks 3 pixels into the sand.
         stoneY = clipHeight -stoneHeight -sandHeight + 3 ;
         //- Ikebana:
         ikebanaX = (clipWidth - ikebanaWidth)/2 ;
         ikebanaY = clipHeight -ikebanaHeight -20 ;
         //- Rock:
         rockX = clipWidth -rockWidth ;
         rockY = clipHeight -rockHeight -35 ;
         // Lotus
         lotusX = clipWidth -lotusWidth ;
         // The lotus sits on the rock, overlapping it by 5 pixels.
         lotusY = rockY - lotusHeight +5 ;
         // Bamboo
         bambooX = 1 ;
         bambooY = clipHeight -bambooHeight ;
         stone2X = 5 ;
         stone2Y = clipHeight -stone2Height -5 ;
         bambooX2 = rockX - bambooWidth2 ;
         bambooY2 = sandY -bambooHeight2 +5 ;
         bambooX3 = 0 ;
         bambooY3 = sandY -bambooHeight3 +5 ;
         // Pebble
         pebbleX = clipWidth /2 +10 ;
         pebbleY = clipHeight -pebbleHeight ;
         layoutDone = true ;
      }
      // I. Background color:
      g0.setColor( bgRed, bgGreen, bgBlue);
      // The whole area is repainted every frame, so nothing from the last frame remains.
      g0.fillRect( clipX, clipY, clipWidth, clipHeight);
      // I. Sand ground:
      for( i = sandStartX; i <= clipWidth -sandStep; i= i+sandStep)
         g0.drawImage( sandImage, i, sandY, Graphics.TOP | Graphics.LEFT) ;
      // finish the line:
      g0.drawImage( sandImage, clipWidth -sandStep, sandY, Graphics.TOP | Graphics.LEFT) ;
      // II. Info: rocks, stones, plants
      //-- Ikebana: japanese art w/ bamboo
      g0.drawImage( ikebanaImage, ikebanaX, ikebanaY, Graphics.TOP | Graphics.LEFT) ;
      //-- Stone 1:
      g0.drawImage( stoneImage, stoneX, stoneY, Graphics.TOP | Graphics.LEFT) ;
      //-- Rock:
      g0.drawImage( rockImage, rockX, rockY, Graphics.TOP | Graphics.LEFT) ;
      //-- Lotus Plant:
      g0.drawImage( lotusImage, lotusX, lotusY, Graphics.TOP | Graphics.LEFT) ;
      //-- Bamboo:
      g0.drawImage( bambooImage3, bambooX3, bambooY3, Graphics.TOP | Graphics.LEFT) ;
      // Draw order sets depth: later images cover earlier ones, and the scene is drawn before the
      // foreground bamboo and pebble.
      g0.drawImage( bambooImage2, bambooX2, bambooY2, Graphics.TOP | Graphics.LEFT) ;
      //-- Stone 2:
      g0.drawImage( stone2Image, stone2X, stone2Y, Graphics.TOP | Graphics.LEFT) ;
      //--- Bubbles: air:
      g0.setColor( 0x000) ;
      // bubbleY starts at 0, so every bubble restarts at the bottom on the first frame.
      for( i=0; i < bubbleCount ; i++)
      {
         // Restart a bubble that reached the top
         if( bubbleY[i] < 10)
         {
            bubbleX[i] = bubbleBaseX + i ;
            bubbleY[i] = clipHeight - i-50 ;
         }
         // rnd is 0..6, so a bubble drifts -3..+3 pixels sideways and rises 0..6 pixels.
         int rnd = ((random.nextInt() >>>1) % 7) ;
         bubbleX[i] += rnd -3 ;
         bubbleY[i] -=  rnd ;
         // Bubbles are kept away from the left edge and pushed back inside the right edge.
         if( bubbleX[i] < 10)
            bubbleX[i] = 12 ;
         if( bubbleX[i] > clipWidth)
            bubbleX[i] = clipWidth -20 ;
         g0.drawArc( bubbleX[i], bubbleY[i], 6, 6, 40, 360) ;
      }
      // LED
      if( redLed )
      {
         // The LED shows frame A for half of each 30-frame period and frame B for the other half.
         if( ledTimer < 15)
            g0.drawImage( ledRedA, ledX, ledY, Graphics.TOP | Graphics.LEFT) ;
         else
            g0.drawImage( ledRedB, ledX, ledY, Graphics.TOP | Graphics.LEFT) ;
      }
      else
      {
         if( ledTimer < 15)
            g0.drawImage( ledFrameA, ledX, ledY, Graphics.TOP | Graphics.LEFT) ;
         else
            g0.drawImage( ledFrameB, ledX, ledY, Graphics.TOP | Graphics.LEFT) ;
      }
      if( ledTimer <=0)
         ledTimer = ledPeriod ;
      --ledTimer ;
      // Scrolling messages:
      if( messageActive)
      {
         // Calc offset
         if( scrollY <20)
         {
            // Lines first rise 4 pixels per frame until above y = 20. Then the top line slides
            // left 4 pixels per frame.
            scrollX -= 4;
            if( scrollX < -150)
            {
               scrollX = 2 ;
               scrollY =20 +lineHeight ;
               messageIndex++ ;
               // After the last line, scrolling stops and the start position resets to the bottom
               // for the next messages.
               if( messageIndex >= messageCount)
               {
                  messageIndex = 0 ;
                  messageActive = false ;
                  scrollY = clipHeight -25 ;
               }
            }
         }
         else
         {
            scrollY -= 4 ;
         }
         // Draw
         scrollDrawY = scrollY ;
         g0.setColor( 0x0000) ;
         g0.setFont( font) ;
         for( i= messageIndex; i < messageCount; i++)
         {
            // Only the first line scrolls horizontally
            if( i == messageIndex)
               lineX = scrollX ;
            else
               lineX = 2 ;
            g0.drawString( messages[i], lineX, scrollDrawY, Graphics.TOP |Graphics.LEFT) ;
            scrollDrawY += lineHeight ;
            // i = 99 ends the loop once a line would fall below the visible area.
            if( scrollDrawY > clipHeight-20)
               i = 99 ; // stop drawing below the screen
         }
      }
      try
      {
         // Sprites are painted after the background and before the foreground bamboo and pebble.
         scene.paintGame( g0) ;
      }
      catch( Exception e)
      {
         drawException( g0, e);
      }
      //--- Foreground bamboo and pebble:
      g0.drawImage( bambooImage, bambooX, bambooY, Graphics.TOP | Graphics.LEFT) ;
      g0.drawImage( pebbleImage, pebbleX, pebbleY, Graphics.TOP | Graphics.LEFT) ;
      // last paint
      this.flushGraphics() ;
   } // EO drawScene

   /**
    * Passes the pressed game key to the scene as a key number.
    */
   public void handleInput()
   {
      // Only one key acts per frame, checked in order up, down, left, right, fire, giving stages
      // 1..5.
      int i = getKeyStates() ;
      // A: Up
      if( ( i &GameCanvas.UP_PRESSED) !=0)
      {
         scene.pressKey( 1);
      }
      // B: Down
      else if( ( i &GameCanvas.DOWN_PRESSED) !=0)
      {
         scene.pressKey( 2);
      }
      // C: Left
      else if( ( i &GameCanvas.LEFT_PRESSED) !=0)
      {
         scene.pressKey( 3);
      }
      // D: Right
      else if( ( i &GameCanvas.RIGHT_PRESSED) !=0)
      {
         scene.pressKey(4);
      }
      // E: Action Key
      else if( ( i &GameCanvas.FIRE_PRESSED) !=0)
      {
         scene.pressKey(5);
         try
         {
            //--- Play a short note.
            Manager.playTone( 60, 50, 50) ; // (note, duration in ms, volume)
         }
         catch( MediaException e) { }
      }
   }

   /**
    * Checks whether the current hour lies within the day hours
    * and passes the result to the scene.
    */
   public void updateDayNight()
   {
      // Calendar.HOUR_OF_DAY is the 24-hour field, 0..23, like the day hours 9 and 21.
      hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) ;
      if( hour >= dayStart && hour < dayEnd)
      {
         daytime = true ;
      }
      else
      {
         daytime = false ;
      }
      if( scene != null)
         scene.setDaytime( daytime) ;
   }

   /*+*****************
    * Settings
    ******************/
   /**
    * Sets the hours between which the aquarium counts as day.
    */
   void setDayHours(int start, int end)
   {
      // The hours are compared with Calendar.HOUR_OF_DAY, start inclusive and end exclusive.
      dayStart = start ;
      dayEnd = end ;
   }

   /**
    * Passes x, y, z values, divided by 20, to the scene.
    */
   void setTilt(int x, int y, int z)
   {
      // Integer division truncates toward zero: 39 gives 1, -39 gives -1.
      tiltX = x/20 ;
      tiltY = y/20 ;
      tiltZ = z/20 ;
      if( scene != null)
         scene.setDigits( tiltX, tiltY, tiltZ) ;
   }

   /**
    * Stores the fish stage and passes it to the scene.
    */
   void setStage(int stage, int hour, int day)
   {
      this.stage = stage ;
      stageHour = hour ;
      stageDay = day ;
      if( scene != null)
         scene.showStage( stage, hour, day) ;
   }

   /**
    * Computes the background color, brighter by day and darker by night.
    */
   void setLight( int xc, int light, int float_level)
   {
      int sunRise = 0 ;
      if( daytime)
         sunRise = 50 ;
      else
         sunRise = -30 ;
      ambientLight = xc ;
      shadeOffset = light ;
      dayHalf = float_level/2 ;
      // For daytime with xc = 10, light = 5 and float_level = 40, the result is red 120, green 145
      // and blue 215. Each channel is clamped to 0..250.
      bgRed = 50 +(dayHalf) +sunRise ;
      if( bgRed <0)
         bgRed =0;
      else if ( bgRed > 250)
          bgRed = 250 ;
      bgGreen = 60 +(dayHalf) +ambientLight +shadeOffset +sunRise ;
      if( bgGreen <0)
         bgGreen =0;
      else if ( bgGreen > 250)
          bgGreen = 250 ;
      bgBlue = 200 -((ambientLight *3) +shadeOffset) +sunRise ;
      if( bgBlue <0)
         bgBlue =0;
      else if ( bgBlue > 250)
          bgBlue = 250 ;
   }

   /**
    * Selects the red LED images instead of the default ones.
    */
   static void setRedLed( boolean state)
   {
      redLed = state ; // true:red
   }

   /**
    * Sets the number of bubbles, limited to 0..bubbleLimit.
    */
   void setBubbleCount( int bubbles)
   {
      // Counts below 1 give 0 bubbles, and the draw loop then skips them all.
      if( bubbles <1)
         bubbles = 0 ;
      else if ( bubbles >bubbleLimit)
         bubbles = bubbleLimit ;
      bubbleCount = bubbles ;
   }

   /*+*****************
    * Message Display
    ******************/
   /**
    * Scrolling text from bottom to top, small messages.
    */
   /* Clear log */
   static void clearMessages()
   {
      messageCount = 0 ;
      messageIndex = 0 ;
   }

   /* Add line */
   static void addMessage( String msg)
   {
      messageCount++ ;
      // The 15th added line restarts at slot 0, dropping earlier lines, so at most 14 are kept.
      if( messageCount >=15)
      {
         messageCount = 1 ;
         messageIndex = 0 ;
         scrollY = clipHeight -25  ;
         scrollX = 0 ;
      }
      // Setting messageActive starts the scroll in drawScene.
      messages[messageCount-1] = msg ;
      messageActive = true ;
   }

   void drawException( Graphics g, Exception e)
   {
      // Check text:
      if( e.getMessage() == null)
         drawError( g, e.getClass().getName() );
      else
         drawError( g, e.getClass().getName()
            +":canvas:"+e.getMessage() );
   }

   void drawError(Graphics g, String msg)
   {
      // display error:
      g.setColor( 0xffffff);
      // The whole clip area is covered white before the message is drawn.
      g.fillRect( clipX, clipY, clipWidth, clipHeight);
      int w = font.stringWidth( msg) ;
      int fontColor = 0xee44dd ;
      g.setColor( fontColor);
      g.setFont( font);
      g.drawString( "Ko=CANV:"+msg, (clipWidth-w)/2,
         (clipHeight -fontHeight)/2, Graphics.TOP
         |Graphics.LEFT);
      // The cleared flag records that an error screen was shown.
      initOk = false ;
   }


}
