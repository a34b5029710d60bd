/*
 * Holds two parallel arrays of widget and message texts, English and Swedish, and returns entries
 * by index from whichever array is active. Callers use fixed indices, so each position must mean
 * the same text in both arrays. For example, 44 to 47 are the score panel's "Steps to go", "Game
 * score", "Black:" and "White:", and 70 is "Match score". Adding or removing an entry in only one
 * array shifts every later index and mislabels widgets.
 */
package application;

/* =========================================================================
 *  Class Texts
 *	
 *	Scandinavian strings are coded as unicodes for languange portability
 */
public class Texts {
	// storage of all widget texts - english & swedish
	String te[] = {
			// program main buttons
			"Start a new game", "Start a new match", "Quit game", "Quit match", 
			"Undo move", "Moves done", "Redo move", "Statistics", 
			"Settings", "Help and about", "End this nightmare", 
			"Press upper left button to start a new game", "No background images found",
			
			// console messages
			"Hmm - giving up, I assume. Quit?", "Hmm - another loss, I'm afraid. Quit?",
			"Closing program", "Wanna save the game?", "Yes", "No", "Cancel", 
			"Doubling accepted", "Doubling denied", 
			"Saved game loaded - continue playing",
			"Black starts", "You start", "Your move - click a dice to roll",
			"Black move", "Your move", 
			"WHITE wants to double", "BLACK wants to double", "You win!!!", "BLACK wins!!!",
			
			// settings dialog
			"Game settings", "Language:", 
			"  Show possible moves","  Auto roll your dices", "  Computer may double",
			"  Match play", "Winning score:", 
			"Sound effects", "  Activate",
			
			// backgrounds
			"Background", "Click image to select",
			
			// game score dialog
			"You have to end game this first", "Steps to go", 
			"Game score", "Black:", "White:", 
			
			// game statistics dialog
			"Scoring", "Last score:", "High score:", 
			"In a row", "Winning streak:", "Losing streak:", "Present:", 
			"Totals", "Wins:", "Losses:", "Win ratio:", " new record!",
			" wins", " losses","Want to discard your lousy record?",

			// background selection dialog
			"Choose background", "Close",
			
			// about, help dialog
			"About","When you are bored to death...", 
			"Help",
			
			// match result dialog
			"Computer", "You", "Match score", "Reset", ""
			};
			
	// Swedish texts, used by default
	String ts[] = {
			// program main buttons
			"Starta ett nytt spel", "Starta en ny match", "Avsluta spel", "Avsluta match", 
			"\u00c5ngra drag", "Mina drag klara", "G\u00f6r om drag", "Statistik", 
			"Inst\u00e4llningar", "Hj\u00e4lp och Om", "Avsluta den h\u00e4r mardr\u00f6mmen", 
			"Tryck p\u00e5 knappen uppe till v\u00e4nster f\u00f6r att starta ett nytt spel", "Inga bakgrunds-bilder hittades",
			
			// console messages
			"Hmm - du ger upp, antar jag. Avsluta?", "Hmm - en ny f\u00f6rlust \u00e4r jag r\u00e4dd. Avsluta?",
			"Avslutar programmet", "Vill du spara spelet?", "Ja", "Nej", "Avbryt", 
			"Dubbling accepteras", "Dubbling avsl\u00e5s", 
			"Sparat spel laddat - forts\u00e4tt spela",
			"Svart startar", "Du startar", "Ditt drag - klicka p\u00e5 t\u00e4rningarna",
			"Svarts drag", "Ditt drag", 
			"VIT vill dubbla", "SVART vill dubbla", "Du vinner!!!", "Svart vinner!!!",
			
			// settings dialog
			"Spelet", "Spr\u00e5k:", 
			"  Visa m\u00f6jliga drag","  Rulla t\u00e4rningar automatiskt", "  Datorn f\u00e5r dubbla",
			"  Match-spel", "Po\u00e4ng f\u00f6r vinst:", 
			"Ljudeffekter", "  Aktivera",
			
			// backgrounds
			"Bakgrund", "Klicka f\u00f6r att v\u00e4lja",

			// game score dialog
			"Du m\u00e5ste avsluta spelet f\u00f6rst", "Steg kvar att flytta", 
			"Resultat spelet", "Svart:", "Vit:", 
			
			// game statistics dialog
			"Po\u00e4ng", "Senaste:", "H\u00f6gsta:", 
			"I rad:", "Vinster:", "F\u00f6rluster:", "Senast:", 
			"Totalt", "Vinster:", "F\u00f6rluster:", "Vinstandel:", " rekord!",
			" vinster", " f\u00f6rluster", "Vill du stryka din usla statistik?",

			// background selection dialog
			"V\u00e4lj bakgrund", "St\u00e4ng",
			
			// about, help dialog
			"Om","N\u00e4r du \u00e4r riktigt uttr\u00e5kad...", 
			"Hj\u00e4lp",
			
			// match result dialog
			"Datorn", "Du", "Resultat matchen", "Nollst\u00e4ll", ""

			};
	
	/**
	 * Active array, Swedish until setLang picks English. get reads through this reference, so a
	 * switch takes effect on the next get call. Texts already placed in widgets keep the old
	 * language until they are set again.
	 */
	String[] t = ts;
	
	public Texts() {}
	
	/**
	 * Only 0 selects English. Every other value, negatives included, selects Swedish.
	 */
	public void setLang(int l){
		if (l==0) { t = te; }
		else      { t = ts; }
	}
	
	/**
	 * Both arrays hold 73 entries, so valid indices are 0 to 72, and the last one is an empty
	 * string. Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public String get (int tnr) {return t[tnr];}
}
