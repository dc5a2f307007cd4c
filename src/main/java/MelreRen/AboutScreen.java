/*
 * Builds the About alert with a scrolling ticker, a logo on color displays and fixed credit text,
 * then makes it the current screen of the given display; the private constructor leaves the static
 * show method as the only entry.
 */
package MelreRen;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

/**
 * Shows the About alert.
 */
public class AboutScreen
{
	/*+***************
	 * Constructor
	 ****************/
	private AboutScreen() { } // Not instantiable

   /*+***************
	 * Methods
	 ****************/
   public static void show( Display disp)
   {
      Alert a1 = new Alert("About");
      // Alert.FOREVER keeps the alert up until the user dismisses it instead of timing out.
      a1.setTimeout(Alert.FOREVER);
      Ticker tck = new Ticker("www.exampleworks.example by Exampleworks Designs");
      a1.setTicker(tck);
      // Logo only on color displays
      if( disp.numColors() > 2)
      {
         // The leading slash loads the image from the root of the application's resources.
         String s = "/Exampleworks1Logo.png" ;
         try
         {
            a1.setImage(Image.createImage(s) );
         }
         catch(IOException e)
         {
            // An unreadable logo ends the call with an unchecked exception, so the alert is never
            // shown.
            throw new RuntimeException("KO About Img: "+e);
         }
      }
      a1.setString("Exampleworks Designs\n"
         +"Copyright (c) 2003-2006 Exampleworks,All rights reserved\n"
         +"(Contact: contact@exampleworks.example)\n"
         +"www.exampleworks.example\n"
         +"----------------------\n"
         +"My Art gallery : \n"
         +"www.gallery.example/Exampleworks\n"
         +"----------------------\n"
         +"MelreRen Version 1.0\n"
         +"Free Demo can not be sold\n"
         +"Version gratuite\n"
         +"----------------------\n"
         +"Autres versions : JAVA MIDP,\n"
         +"PALMOS, Pocket PC, ...\n"
         +"----------------------\n"
         +"* Built using Sun Java ToolKit") ;
      // The alert is shown last, after its ticker, image and text are set.
      disp.setCurrent( a1) ;
   }

}
