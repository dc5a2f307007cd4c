package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fish sprite of stages 1 to 3; five of them wander the aquarium toward random targets.
 */
public class FishSprite extends Sprite
{
   /**
    * Static, so all fish share one generator.
    */
   static Random random = new Random() ;
   //-- position & size:
   int spawnX, spawnY ;
   boolean active = true ;
   // Frame Size : set from frame images ( width & height):
   static int frameWidth = 24, frameHeight = 14 ;
   int minX,maxX, minY,maxY ; // Allowed positions in the aquarium
   // Movement:
   int targetX = 0,  targetY = 0 ;
   int speedX = 1 ;
   int pauseTimer = 0 ;
   // Frame sequences:
   static int[] swimFrames = { 0, 1, 2, 1 } ;

   /**
    * Creates fish number index of the shoal inside the area w by h,
    * from (x0, y0). The index spreads the fish over the area.
    */
   public FishSprite( int x0, int y0, int w, int h, int index) throws Exception
   {
      super( Image.createImage("/Poisson.png"), frameWidth,frameHeight );
      // The bounds are for the reference pixel at the frame centre.
      minX = frameWidth/2 ; maxX = w - (frameWidth/2) ;
      minY = frameHeight/2 ; maxY = h - (frameHeight/2) ;
      // Fish 0 starts at the top left, each next one further right and lower.
      spawnX = x0 +minX +(index *(maxX -minX) /4) ;
      spawnY = y0 +minY +(index *(maxY -minY) /5) ;
      defineReferencePixel( frameWidth/2, frameHeight/2 ) ;
      setFrameSequence( swimFrames );
      reset() ;
   }

   /**
    * Updates the state of the sprite.
    */
   void update( int tick, int waterDirtyness )
   {
      // A new target and speed when the pause runs out or the target is reached.
      if( pauseTimer <=0 || (getRefPixelX() == targetX && getRefPixelY() == targetY))
      {
         targetX = minX + ((random.nextInt()>>>1) % (maxX -minX +1)) ;
         targetY = minY + ((random.nextInt()>>>1) % (maxY -minY +1)) ;
         speedX = ((random.nextInt()>>>1) %2) +1 ;
         pauseTimer = 150 ;
      }
      else
         pauseTimer-- ;
      // Swim: left is drawn mirrored, right unmirrored.
      if( getRefPixelX() < targetX)
      {
         move( Math.min( speedX, targetX -getRefPixelX()), 0) ;
         setTransform( Sprite.TRANS_NONE) ;
      }
      else if( getRefPixelX() > targetX)
      {
         move( -Math.min( speedX, getRefPixelX() -targetX), 0) ;
         setTransform( Sprite.TRANS_MIRROR) ;
      }
      if( getRefPixelY() != targetY)
         move( 0, getRefPixelY() < targetY ? 1 : -1) ;
      // Change Frame
      if( (tick%4)==0)
         nextFrame() ;
   }

   /**
    * Puts the fish back at its start.
    */
   void reset()
   {
      setRefPixelPosition( spawnX, spawnY ) ;
      targetX = spawnX ;
      targetY = spawnY ;
      pauseTimer = 0 ;
   }
}
