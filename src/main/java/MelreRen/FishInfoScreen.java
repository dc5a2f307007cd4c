/*
 * Shows a fish's details as a ten-row implicit list. showFishInfo turns the birth timestamp into a
 * zero-padded year.month.day string, fills rows 0 to 8 with labels from InfoTexts and the given
 * values, and adds the zodiac sign for the birth day and month. Choosing a row or pressing OK
 * hands control back to the midlet's menu.
 */
package MelreRen;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class FishInfoScreen extends List implements CommandListener
{
    static final Command okCommand = new Command("OK", Command.BACK, 1);
    /**
     * Ten empty strings create the rows up front, because set can only replace an existing index;
     * showFishInfo fills rows 0 to 8 and row 9 stays empty.
     */
    static final String[] emptyItems = new String[]{"", "", "", "", "", "", "", "", "", ""};

    GoldFishMidlet midlet;
    InfoTexts lookup;

    //--------------------------------------------------------------------------------------------------------------------------------
    public FishInfoScreen(GoldFishMidlet midlet)
    {
        super("Fish infos", List.IMPLICIT, emptyItems, null);

        this.midlet = midlet;
        setTicker(new Ticker("Visit www.fishgame.example"));
        addCommand(okCommand);
        setCommandListener(this);
        lookup = new InfoTexts();
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void showFishInfo(int lang, String fishname, long born, int age, int weight, int health, int humor, int dodo, int stress)
    {
        Calendar cal = Calendar.getInstance();
        String year = "";
        String month = "";
        String day = "";
        String birthdate = "";

        // born is read as milliseconds since the epoch and split into fields in the default time
        // zone; Calendar.MONTH counts from 0, hence the +1 below.
        cal.setTime(new Date(born));
        year = String.valueOf(cal.get(Calendar.YEAR));
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        // Pads single digits so the date keeps a fixed width: month 3 and day 5 become "03" and
        // "05".
        if (month.length() < 2) month = "0" + month;
        day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) day = "0" + day;
        birthdate = year + "." + month + "." + day;

        set(0,  lookup.getLabel(5, lang) + ": " + fishname, null);
        set(1,  lookup.getLabel(7, lang) + ": " + birthdate, null);
        set(2,  "Age     : " + age, null);
        set(3,  lookup.getLabel(8, lang) + ": " + weight, null);
        set(4,  lookup.getLabel(9, lang) + ": " + health, null);
        set(5,  lookup.getLabel(10, lang) + ": " + humor, null);
        set(6,  "Dodo    : " + dodo, null);
        set(7,  "Stress  : " + stress, null);
        set(8,  lookup.getLabel(2, lang) + ": " + lookup.getZodiacSign(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, lang), null);
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void commandAction(Command c, Displayable d)
    {
        // SELECT_COMMAND arrives when a row is chosen in the implicit list, so choosing any row
        // leaves the screen just as OK does.
        if (c == List.SELECT_COMMAND || c == okCommand)
        {
            midlet.showMenu();
        }
    }
}
