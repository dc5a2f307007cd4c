/*
 * Shows the language names as an implicit list. Selecting a row, or the OK command, stores that
 * row's index in the owner's language field and calls onLanguageSelected.
 */
package MelreRen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class LanguageMenu extends List implements CommandListener {
  /**
   * Typed BACK though labelled OK; commandAction treats it the same as a selection.
   */
  final static Command okCommand = new Command("OK",Command.BACK,1); 

  GoldFishMidlet game;
  final static String[] languageNames = {"English","Francais","Italian","Spanish","German","Brazileiro","Polish","Japan"};

  public LanguageMenu(GoldFishMidlet owner) {
    super("LANGUE",List.IMPLICIT,languageNames,null);
    game = owner;
    setTicker(new Ticker("Visit www.aquagames.example"));
    addCommand(okCommand);
    setCommandListener(this);
  }

  /**
   * Rewrites each row with the same name; the argument is not read.
   */
  public void populateItems(int unused) {

	for(int i = 0; i < languageNames.length; i++)
	{
		set(i,languageNames[i],null);
	}
  }

  public void commandAction(Command c, Displayable s) {

    if ((c == List.SELECT_COMMAND) || (c == okCommand)) {
      // The index is the position in languageNames, e.g. 1 for "Francais".
      game.language = getSelectedIndex();
      game.onLanguageSelected();
    }
  }
}
