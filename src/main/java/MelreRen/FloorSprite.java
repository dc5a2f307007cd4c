package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Floor creature that lives on the bottom of the aquarium and crawls along it.
 */
public class FloorSprite extends Sprite
{
   /**
    * Static, so all floor creatures share one generator.
    */
   static Random random = new Random() ;
   //-- position & size:
   int spawnX, spawnY ;
   boolean active = true ;
   // Frame Size : set from frame images ( width & height):
   static int frameWidth = 24, frameHeight = 12 ;
   int minX,maxX ; // Allowed positions along the bottom
   // Movement:
   int targetX = 0 ;
   // Frame sequences:
   static int[] crawlFrames = { 0, 1 } ;

   /**
    * Creates the creature at (x0, y0) in the area w by h; kind picks
    * its image, Fond1.png for kind 1. With y0 = h it rests on the bottom.
    */
   public FloorSprite( int x0, int y0, int w, int h, int kind) throws Exception
   {
      super( Image.createImage("/Fond" +kind +".png"), frameWidth,frameHeight );
      minX = frameWidth/2 ; maxX = w - (frameWidth/2) ;
      spawnX = x0 ;
      spawnY = y0 ;
      // The reference pixel lies just under the middle of the bottom row, so y0 is the ground.
      defineReferencePixel( frameWidth/2, frameHeight ) ;
      setFrameSequence( crawlFrames );
      reset() ;
   }

   /**
    * Crawls one pixel toward targetX and picks a new one when it is reached.
    */
   void update( int tick, int waterDirtyness )
   {
      // Left is drawn mirrored, right unmirrored.
      if( getRefPixelX() < targetX)
      {
         move( 1, 0) ;
         setTransform( Sprite.TRANS_NONE) ;
      }
      else if( getRefPixelX() > targetX)
      {
         move( -1, 0) ;
         setTransform( Sprite.TRANS_MIRROR) ;
      }
      else
         targetX = minX + ((random.nextInt()>>>1) % (maxX -minX +1)) ;
      // Change Frame
      if( (tick%4)==0)
         nextFrame() ;
   }

   /**
    * Puts the creature back at its start.
    */
   void reset()
   {
      setRefPixelPosition( spawnX, spawnY ) ;
      targetX = spawnX ;
   }
}
