package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Crab sprite that walks along the sand at the bottom of the aquarium.
 */
public class CrabSprite extends Sprite
{
   /**
    * Static, so all crabs share one generator.
    */
   static Random random = new Random() ;
   //-- position & size:
   int spawnX, spawnY ;
   boolean enabled = true ;
   // Frame Size : set from frame images ( width & height):
   static int frameWidth = 43, frameHeight = 31 ;
   int minX,maxX, minY,maxY ; // Allowed positions in the aquarium
   // A random roll above this value selects mode 1:
   static int chaseChance = 40 ;
   // Movement:
   int targetX = 0,  targetY = 0 ;
   /**
    * speedY stays 0 because the crab only moves vertically through descend.
    */
   int speedX = 1,  speedY=0 ;
   int mode = 5 ;
   int pauseTimer = 0 ;
   int lastFacing = 0, facingCount = 0 ;
   int facing = 5;
   int idleTicks = 0 ;
   // Frame sequences:
   static int[] deadFrames = { 0,0 } ;
   static int[] swimFrames = { 2, 2 ,3, 3, 2, 3, 2 , 3, 1, 3, 2 ,3 } ;
   static int[] alertFrames = { 2,3, 2 ,3, 2, 3, 2 , 3 } ;
   static int[] chaseFrames = { 2,3, 2 ,3, 2, 3, 2 , 3 } ;
   static int[] restFrames = { 2,1, 3 ,2, 2, 3, 2 , 1 } ;
   static int[] blinkFrames= { 0, 1, 0,0, 1, 0, 1, 0 } ;
   static int[] leftFrames =  {  2, 3, 2 ,3, 2, 3, 2 , 3 } ;
   static int[] rightFrames = {  2, 3, 2 ,3, 2, 3, 2 , 3 } ;

   /**
    * Creates the sprite at x0 on the sand level. The allowed positions are
    * derived from the area size w by h.
    */
   public CrabSprite( int x0, int y0, int w, int h) throws Exception
   {
      // Frames are frameWidth by frameHeight tiles of the image, and the sequences index them.
      super( Image.createImage("/SCrabe.png"), frameWidth,frameHeight );
      // Size: sand level:
      minX = frameWidth/2 ; maxX = w - (frameWidth/2) ;
      // The sand level for the frame centre. With h = 200, maxY = 181, so the 31-pixel frame spans
      // rows 166..196.
      minY = frameHeight/2 ; maxY = h - frameHeight +12 ;
      // Parameters:
      spawnX = x0 ;
      // y0 is not used, and the crab always starts on the sand level.
      spawnY = maxY ;
      // Target:
      targetX = ((random.nextInt()>>>1) %maxX) +1 ;
      if( targetX <minX) targetX =minX ;
      else if( targetX > maxX) targetX = maxX ;
      // The target starts at the spawn height, so the first movement is horizontal only.
      targetY = spawnY ;
      // Animation:
      defineReferencePixel( frameWidth/2, frameHeight/2 ) ;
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
         // The same rolls as the baby fish: 41..50 give mode 1, 7..40 give mode 5, and 1..6 are
         // used as the mode.
         int chances = ((random.nextInt()>>>1) %50) +1 ;
         speedX = (random.nextInt()>>>1) %3 ;
         // Check direction
         if( chances > chaseChance)
            chances = 1 ;
         else if ( chances > 6)
            chances = 5 ; // face left
         setMode( chances);
      }
      else
         pauseTimer-- ;
      // Stand up
      if( mode ==1)
      {
         // In mode 1 the crab sinks one pixel per update until it reaches maxY.
         descend() ;
      }
      // Walk + Orientation
      if( mode > 4)
      {
         // Only modes 5..7 walk, and a dead crab stays put.
         moveTowardTarget() ;
         // Check facing
         if( lastFacing != facing)
         {
            lastFacing = 0 ;
            facingCount++ ;
         }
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
         nextFrame() ;
      }
   }

   /**
    * Sinks one pixel toward the sand level.
    */
   void descend()
   {
      if(  getRefPixelY() <maxY)
         move( 0,1) ;
   }

   /**
    * Moves one step toward targetX and picks a new target
    * when it is reached.
    */
   void moveTowardTarget()
   {
      // Only x changes here, and targetY only affects when a new target is picked.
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
      // Adjust Target:
      if( isNear( getRefPixelX(), targetX, 5) )
      {
         targetX = ((random.nextInt()>>>1) %maxX) +1 ;
         if( targetX <minX)
            targetX =minX ;
         else if( targetX > maxX)
            targetX = maxX ;
         targetY = ((random.nextInt()>>>1) %maxY) +1 ;
         if( targetY <minY)
            targetY =minY ;
         else if( targetY > maxY)
            targetY = maxY ;
         setFrameSequence( chaseFrames ) ;
         pauseTimer = 10 ;
      }
      // Reaching targetY only rerolls it and shortens the pause, and no vertical move follows.
      if( isNear( getRefPixelY(), targetY, 5) )
      {
         targetY = ((random.nextInt()>>>1) %maxY) +1 ;
         if( targetY <minY)
            targetY =minY ;
         else if( targetY > maxY)
            targetY = maxY ;
         pauseTimer = 10 ;
      }
   }

   /**
    * @return true if the distance between l and m is at most eps
    */
   boolean isNear( int l, int m, int eps)
   {
      // Both ends are inclusive, so a distance of exactly eps counts as near.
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
      // Mode 0 forces every request to 0 and returns, so death is final.
      if( mode == newState)
         return ;
      // Set state
      switch( newState)
      {
         case 0: // Dead
            mode = 0 ;
            setFrameSequence( deadFrames);
            break;
         case 1: // Sink to the sand
            mode = 1 ;
            // 700 updates leave enough time for descend to reach the sand from anywhere in the
            // range.
            pauseTimer = 700 ;
            setFrameSequence( blinkFrames);
            break;
         case 2:
            mode = 2 ;
            pauseTimer = 200 ;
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
    * Permanent: setMode turns every later request back into 0.
    */
   public void die()
   {
      setMode( 0) ;
   }


}
