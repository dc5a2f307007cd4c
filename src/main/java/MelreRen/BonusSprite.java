package MelreRen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bonus sprite that sinks slowly from its start to the bottom, then starts again.
 */
public class BonusSprite extends Sprite
{
   //-- position & size:
   int spawnX, spawnY ;
   boolean enabled = true ;
   // Frame Size : set from frame images ( width & height):
   static int frameWidth = 12, frameHeight = 12 ;
   int maxY ; // Lowest position: resting on the bottom
   // Frame sequences:
   static int[] shineFrames = { 0, 1, 2, 1 } ;

   /**
    * Creates the sprite with its top left corner at (x0, y0) in the area w by h.
    */
   public BonusSprite( int x0, int y0, int w, int h) throws Exception
   {
      super( Image.createImage("/Bonus.png"), frameWidth,frameHeight );
      maxY = h -frameHeight ;
      spawnX = x0 ;
      spawnY = y0 ;
      setFrameSequence( shineFrames );
      reset() ;
   }

   /**
    * Sinks one pixel every second tick; on the bottom it starts again.
    */
   void update( int tick, int waterDirtyness )
   {
      if( (tick%2)==0)
         move( 0, 1) ;
      if( getY() > maxY)
         reset() ;
      // Change Frame
      if( (tick%4)==0)
         nextFrame() ;
   }

   /**
    * Puts the sprite back at its start.
    */
   void reset()
   {
      setPosition( spawnX, spawnY) ;
   }
}
