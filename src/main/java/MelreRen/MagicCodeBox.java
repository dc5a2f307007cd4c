/*
 * Lets the user type a magic code of up to 50 characters of any kind. Clear empties the field. OK
 * copies the text into the midlet's magicCode field and then calls applyMagicCode, so the code is
 * stored before that call runs.
 */
package MelreRen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

class MagicCodeBox extends TextBox implements CommandListener
{
    static final Command okCommand = new Command("OK", Command.BACK, 1);
    static final Command clearCommand = new Command("Clear", Command.SCREEN, 2);
    GoldFishMidlet midlet;

    //---------------------------------------------------------------------------
    public MagicCodeBox(GoldFishMidlet m)
    {
        super("Magic code ", "", 50, TextField.ANY);

        midlet = m;
        setTicker(new Ticker("Get Magic code www.fishgame.example"));
        addCommand(okCommand);
        addCommand(clearCommand);
        setCommandListener(this);
    }

    //---------------------------------------------------------------------------
    public void commandAction(Command c, Displayable d)
    {
        // Clear keeps the screen open; only OK hands the text to the midlet.
        if (c == clearCommand)
            setString("");
        else if (c == okCommand)
        {
            midlet.magicCode = getString();
            midlet.applyMagicCode();
        }
    }
}
