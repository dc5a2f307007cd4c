package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Baby fish sprite that swims around the aquarium toward random targets.
 */
public class BabyFishSprite extends Sprite
{
   /**
    * Static, so every baby fish draws from one shared generator.
    */
   static Random random = new Random() ;
   //-- position & size:
   int spawnX, spawnY ;
   boolean enabled = true ;
   // Frame Size : set from frame images ( width & height):
   static int frameWidth = 30, frameHeight = 20 ;
   int minX,maxX, minY,maxY ; // Allowed positions in the aquarium
   // A random roll above this value selects mode 1:
   static int chaseChance = 40 ;
   // Movement:
   int targetX = 0,  targetY = 0 ;
   int speedX = 1,  speedY=1 ;
   int mode = 5 ;
   int pauseTimer = 0 ;
   int lastFacing = 0, facingCount = 0 ;
   int facing = 5;
   int idleTicks = 0 ;
   // Frame sequences:
   static int[] deadFrames = { 10,10 } ;
   static int[] swimFrames = { 2, 3, 4, 2, 4, 3, 2, 4 } ;
   static int[] alertFrames = { 2, 3, 4, 2, 4, 3, 2, 4 } ;
   static int[] chaseFrames = { 2, 3, 4, 2, 4, 3, 2, 4 } ;
   static int[] restFrames = { 2, 3, 4, 2, 4, 3, 2, 4 } ;
   static int[] blinkFrames= { 0, 1, 0,0, 1, 0, 1, 0 } ;
   static int[] leftFrames =  { 5, 6, 7, 8, 9, 7, 6, 8 } ;
   static int[] rightFrames = { 5, 6, 7, 8, 9, 7, 6, 8 } ;

   /**
    * Creates the sprite at (x0, y0). The allowed positions are derived
    * from the area size w by h so that the sprite stays inside it.
    */
   public BabyFishSprite( int x0, int y0, int w, int h) throws Exception
   {
      // The image is cut into frameWidth by frameHeight frames, and the numbers in the frame
      // sequences index these frames.
      super( Image.createImage("/baby.png"), frameWidth,frameHeight );
      // Parameters:
      spawnX = x0 ;
      spawnY = y0 ;
      // The bounds are for the reference pixel at the frame centre, so half a frame is kept from
      // each edge. With w = 176 and h = 200, x runs 15..161 and y runs 10..190.
      minY = frameHeight/2 ; maxY = h - (frameHeight/2) ;
      minX = frameWidth/2 ; maxX = w - (frameWidth/2) ;
      // Target:
      targetX = ((random.nextInt()>>>1) %maxX) +1 ;
      // The rolls give 1..maxX and 1..maxY, and the clamps below keep the target inside
      // minX..maxX and minY..maxY.
      if( targetX <minX) targetX =minX ;
      else if( targetX > maxX) targetX = maxX ;
      targetY = ((random.nextInt()>>>1) %maxY) +1 ;
      if( targetY <minY) targetY =minY ;
      else if( targetY > maxY) targetY = maxY ;
      // Animation
      defineReferencePixel( frameWidth/2, frameHeight/2 ) ;
      // Positioning goes through the reference pixel, so (x0, y0) is the centre of the frame.
      setRefPixelPosition( spawnX, spawnY ) ;
      setFrameSequence( swimFrames );
   }

   /**
    * Updates the state of the sprite.
    */
   void update( int tick, int waterDirtyness )
   {
      // Set new "intentions":
      if( pauseTimer <=0)
      {
         // Shifting right by 1 clears the sign bit, so the remainder is 0..49 and chances is
         // 1..50. Rolls of 41..50 give mode 1, 7..40 give mode 5, and 1..6 are used as the mode
         // itself.
         int chances = ((random.nextInt()>>>1) %50) +1 ;
         // The speed is 0..2, so a fish can stay still horizontally for a whole intention.
         speedX = (random.nextInt()>>>1) %3 ;
         // Check direction
         if( chances > chaseChance)
            chances = 1 ;
         else if ( chances > 6)
            chances = 5 ; // face left
         // setMode sets pauseTimer, so the next roll waits that many updates. If the mode is
         // unchanged, setMode returns early and another roll follows on the next update.
         setMode( chances);
      }
      else
         pauseTimer-- ;
      // Swim + Orientation
      if( mode > 4)
      {
         // Only modes 5..7 swim. Modes 1..4 stay in place and animate, and a dead fish (mode 0)
         // never moves.
         moveTowardTarget() ;
         // Check facing
         if( lastFacing != facing)
         {
            lastFacing = 0 ;
            facingCount++ ;
         }
         // After more than five counted updates the mode switches to the current facing (5 left, 6
         // right), which also picks the mirrored or unmirrored frames.
         if( facingCount > 5)
         {
            lastFacing = facing ;
            facingCount = 0 ;
            setMode( facing);
         }
      }
      // Change Frame
      if( (tick%4)==0)
      {
         // Frames advance on every fourth tick only, which slows the animation against the update
         // rate.
         nextFrame() ;
      }
   }

   /**
    * Moves one step toward the target and picks a new target
    * when it is reached.
    */
   void moveTowardTarget()
   {
      // facing uses the same numbers as the setMode cases: 6 is right and 5 is left.
      if( getRefPixelX() < targetX)
      {
         move( speedX, 0) ;
         facing = 6 ;
      }
      else
      {
         move( -speedX, 0) ;
         facing = 5 ;
      }
      // Adjust Y:
      if( getRefPixelY() < targetY)
      {
         // The pixel ahead is checked against minY/maxY before each vertical step.
         if( getRefPixelY() +1 <= maxY)
            move( 0, speedY) ;
      }
      else
      {
         if( getRefPixelY() -1 >= minY)
            move( 0, -speedY) ;
      }
      // Adjust Target:
      if( isNear( getRefPixelX(), targetX, 5) )
      {
         // A new target is picked, and pauseTimer drops to 10 so a fresh intention comes soon.
         targetX = ((random.nextInt()>>>1) %maxX) +1 ;
         targetY = ((random.nextInt()>>>1) %maxY) +1 ;
         clampTarget() ;
         setFrameSequence( chaseFrames ) ;
         pauseTimer = 10 ;
      }
      // Y is checked on its own, so reaching the target height picks a new height and keeps
      // targetX.
      if( isNear( getRefPixelY(), targetY, 5) )
      {
         targetY = ((random.nextInt()>>>1) %maxY) +1 ;
         clampTarget() ;
         pauseTimer = 10 ;
      }
   }

   /**
    * Makes sure that the values of targetX and targetY
    * are in the range defined by minX,maxX, minY,maxY
    */
   void clampTarget() {
      if( targetX <minX) targetX =minX ;
      else if( targetX > maxX) targetX = maxX ;
      if( targetY <minY) targetY =minY ;
      else if( targetY > maxY) targetY = maxY ;
   }

   /**
    * @return true if the distance between l and m is at most eps
    */
   boolean isNear( int l, int m, int eps)
   {
      // Both ends are inclusive. With m = 15 and eps = 5, l = 10 and l = 20 are near, and l = 9 is
      // not.
      if( l >= m-eps && l <= m+eps)
         return true ;
      else
         return false ;
   }

   /*+***************
    *  Action States
    *****************/
   public void setMode( int newState)
   {
      // check state
      if( mode == 0)
         newState = 0 ;
      // Once mode is 0, every request is forced to 0 and returns here, so death is final. Asking
      // for the current mode also keeps pauseTimer and the sequence as they are.
      if( mode == newState)
         return ;
      // Set state
      switch( newState)
      {
         // Values outside 0..7 leave the state unchanged.
         case 0: // Dead
            mode = 0 ;
            setFrameSequence( deadFrames);
            break;
         case 1:
            mode = 1 ;
            pauseTimer = 70 ;
            setFrameSequence( blinkFrames);
            break;
         case 2:
            mode = 2 ;
            pauseTimer = 120 ;
            setFrameSequence( swimFrames);
            break;
         case 3:
            mode = 3 ;
            pauseTimer = 80 ;
            setFrameSequence( chaseFrames);
            break;
         case 4:
            mode = 4 ;
            pauseTimer = 50 ;
            setFrameSequence( restFrames);
            break;
         case 5: // Move to left
            mode = 5 ;
            pauseTimer = 70 ;
            setFrameSequence( leftFrames);
            // Left uses the mirrored frames and right uses the unmirrored ones.
            setTransform( Sprite.TRANS_MIRROR) ;
            break;
         case 6: // Move to right
            mode = 6 ;
            pauseTimer = 80 ;
            setFrameSequence( rightFrames);
            setTransform( Sprite.TRANS_NONE) ;
            break;
         case 7: // Attention
            mode = 7 ;
            pauseTimer = 40 ;
            setFrameSequence( alertFrames);
            break;
      }
   }

   /**
    * Sends the fish toward one edge of the aquarium:
    * 1 top, 2 bottom, 3 left, 4 right.
    */
   public void turnAtEdge( int edge)
   {
      // Any edge value, known or not, still sets mode 5 and pauseTimer 25 below.
      switch( edge) {
         case 1: // Up
            speedX = 0 ;
            speedY = 2;
            targetY = minY ;
            setFrameSequence( swimFrames);
            setTransform( Sprite.TRANS_NONE) ;
            break;
         case 2: // Down
            speedX = 0 ;
            speedY = 2;
            targetY = maxY ;
            setFrameSequence( swimFrames);
            setTransform( Sprite.TRANS_NONE) ;
            break;
         case 3: // Left
            speedX = 2 ;
            speedY = 0;
            targetX = minX ;
            setFrameSequence( leftFrames);
            setTransform( Sprite.TRANS_MIRROR) ;
            break;
         case 4: // Right
            speedX = 2 ;
            speedY = 0;
            targetX = maxX ;
            setFrameSequence( rightFrames);
            setTransform( Sprite.TRANS_NONE) ;
            break;
      }
      // Ani update
      mode = 5 ;
      pauseTimer = 25 ;
   }

   /**
    * Switches the fish to the dead state.
    */
   public void die()
   {
      // Permanent: setMode turns every later request back into 0.
      setMode( 0) ;
   }

   /**
    * Brings the fish back to its spawn point, alive and swimming.
    */
   public void reset()
   {
      // setMode cannot leave mode 0, so the mode is set here directly.
      mode = 5 ;
      pauseTimer = 0 ;
      setFrameSequence( swimFrames );
      setRefPixelPosition( spawnX, spawnY ) ;
   }

   /*+***************
    * Accessors
    *****************/
   /**
    * Makes the fish swim toward the given position.
    */
   public void moveTo( int x1, int y1)
   {
      // Set state:
      setMode( 7 );
      // We're going to the position...
      targetX = x1 ;
      // Mode 7 is above 4, so update steers toward this point for the 40 updates that setMode(7)
      // grants.
      targetY = y1 ;
   }

}
