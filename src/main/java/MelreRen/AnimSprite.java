package MelreRen;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite of two kinds: kind 0 is a status digit whose frame shows a value, kind 1 the fish that
 * appears at the bottom and rises through the swimming fish.
 */
public class AnimSprite extends Sprite
{
   /**
    * Static, so all sprites share one generator.
    */
   static Random random = new Random() ;
   //-- position & size:
   int spawnX, spawnY ;
   int kind, startFrame ;
   boolean shown = false ;
   // Frame Size of each kind: set from frame images ( width & height):
   static int[] frameWidths = { 8, 20 }, frameHeights = { 10, 10 } ;
   int maxX ; // Allowed positions in the aquarium

   /**
    * Creates a sprite of the given kind with its top left corner at (x0, y0),
    * showing frame. Its image is Anim0.png for kind 0, Anim1.png for kind 1.
    */
   public AnimSprite( int x0, int y0, int w, int h, int kind, int frame) throws Exception
   {
      super( Image.createImage("/Anim" +kind +".png"), frameWidths[kind], frameHeights[kind] );
      this.kind = kind ;
      maxX = w -frameWidths[kind] ;
      spawnX = x0 ;
      spawnY = y0 ;
      startFrame = frame ;
      reset() ;
   }

   /**
    * Kind 1 rises one pixel per update, drifting sideways inside the area, and
    * starts again from the bottom once it has left the top. Digits stay put.
    */
   void update( int tick, int waterDirtyness )
   {
      if( kind == 1)
      {
         int drift = ((random.nextInt()>>>1) %3) -1 ;
         if( getX() +drift < 0 || getX() +drift > maxX)
            drift = 0 ;
         move( drift, -1) ;
         if( getY() +getHeight() < 0)
            reset() ;
      }
   }

   /**
    * Shows frame n.
    */
   void setValue( int n)
   {
      setFrame( n) ;
   }

   /**
    * Puts the sprite back where it started, visible, with its first frame.
    */
   void reset()
   {
      setPosition( spawnX, spawnY) ;
      setFrame( startFrame) ;
      setVisible( true) ;
   }
}
