package MelreRen;

/**
 * Settings with global scope
 */
public class GameSettings
{
   /**
    * Static, so one counter is shared in the package without creating an instance.
    */
   static int frameCount = 0 ;

   public GameSettings() { }

}
