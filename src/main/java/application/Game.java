/*
 * Runs a backgammon game in which White is moved through the interface and Black is played by the
 * code. It holds the 24 point stacks, the dice, the doubling cube and a per-turn move history, and
 * it drives each turn through one-shot JavaFX Timeline callbacks. gameTiming dispatches on
 * gameState and action: setBegin decides who opens, rollDices throws the dice and diceTiming
 * animates them, and prepareForMove lists legal targets with findAllMoves. prepareForMove then
 * either waits for White or searches Black's best sequence with fake moves, which moveTiming
 * replays. makeMove, backward and forward share the moves list and movenr for undo and redo, and
 * movesDone passes the turn or ends the game. gameOver scores the game with the cube and updates
 * statistics, which readConfig and writeConfig keep with the settings in a line-per-value file.
 */
package application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

public class Game 
{
	MainPane 					M;
	Board 						B;
	Texts						T;
	
	final static String			VERSION = "1.3.1";
	final static String			DATE = "Feb 2024";
	
	/**
	 * Values of gameState; gameTiming acts on SETBEGIN, PLAYING and GAMEOVER, while STARTUP only
	 * holds for the moment initGame spends placing checkers.
	 */
	final static int 			STARTUP = 0;
	final static int 			SETBEGIN = 1;
	final static int 			PLAYING = 2;
	final static int 			GAMEOVER = 9;

	/**
	 * Values of action: ROLL and MOVE pick the next step of gameTiming during PLAYING, and WON or
	 * LOST, set by whiteWin and blackWin, choose the end message and animation.
	 */
	final static int 			ROLL=0;
	final static int 			MOVE=1;
	final static int 			NOMOVE=2;
	final static int 			WON=3;
	final static int 			LOST=4;

	/**
	 * Values of player and lastDouble, compared directly with each checker's type field.
	 */
	final static int			NOBODY = 0;
	final static int			WHITE = 1;
	final static int			BLACK = 2;
	
	/**
	 * Relative names, so both files are read and written in the working directory.
	 */
	static String 				cfgFileName = "GammonFX.cfg";
	static String 				gameFileName = "GammonFX.gam";
	
	/**
	 * computerPlay fetches checkers with get(m[0]), where m[0] is the checker's nr, so a checker's
	 * index in these lists must equal its nr.
	 */
	ArrayList<Checker>			checkersB = new ArrayList<Checker>();
	ArrayList<Checker> 			checkersW = new ArrayList<Checker>();
	/**
	 * While a side's list here is non-empty, findTargetsW and findTargetsB give targets only to
	 * that side's checkers at position 99.
	 */
	ArrayList<Checker> 			outB = new ArrayList<Checker>();
	ArrayList<Checker>			outW = new ArrayList<Checker>();
	/**
	 * A size of 15 for either list ends the game in movesDone, and a size of 0 for the loser lets
	 * calcScore add extra points.
	 */
	ArrayList<Checker> 			homeB = new ArrayList<Checker>();
	ArrayList<Checker> 			homeW = new ArrayList<Checker>();
	/**
	 * Built with 24 empty lists in the constructor; the last element of a point is the checker
	 * that can move, and element 0 decides which side holds the point.
	 */
	ArrayList<ArrayList<Checker>> points = new ArrayList<ArrayList<Checker>>();
	/**
	 * Scratch reference reused by many methods; it holds no state between calls.
	 */
	ArrayList<Checker> 			point;
	int[]						px = {760,700,641,582,523,464,341,281,222,163,104,45,
										45,104,163,222,281,341,464,523,582,641,700,760};
	int[]						py = {602,602,602,602,602,602,602,602,602,602,602,602,
										44,44,44,44,44,44,44,44,44,44,44,44};
	/**
	 * Start positions for the 15 checkers of each side, applied by index in initGame; White's are
	 * the mirror of Black's, initW[i] = 23 - initB[i], so 0 maps to 23 and 11 to 12.
	 */
	int[]						initB = {0,0,11,11,11,11,11,16,16,16,18,18,18,18,18};
	int[]						initW = {23,23,12,12,12,12,12,7,7,7,5,5,5,5,5};

	/**
	 * Animation paths with 13 entries each; diceTiming indexes them with diceCtr from 12 down to
	 * 0, so index 0 is where a rolling die comes to rest.
	 */
	int[]						dw1x= {514,517,514,497,473,463,469,485,509,547,572,607,651};
	int[]						dw1y= {334,349,370,377,380,360,342,330,331,341,327,339,340};
	int[]						dw2x= {564,556,531,514,487,464,479,498,526,546,578,606,652};
	int[]						dw2y= {334,329,324,308,306,284,283,299,289,298,298,314,308};
	int[]						db1x= {179,187,211,228,255,278,264,245,218,197,166,138, 91};
	int[]						db1y= {334,321,325,310,207,285,284,300,290,299,299,314,308};
	int[]						db2x= {230,227,230,246,269,279,273,257,234,196,171,136, 92};
	int[]						db2y= {334,349,370,378,382,361,343,331,333,342,328,340,341};
	/**
	 * dice holds the values still to be played, with 0 marking a used die and slots 2 and 3 filled
	 * only for doubles; sdice keeps the rolled values so undo can restore a die.
	 */
	int[]						dice = {0,0,0,0};
	int[]						sdice = {0,0,0,0};

	Random						rn = new Random();
	File 						gameFile;
	
	boolean						restart = false;
	
	int 						loadSw;
	int 						gameState;
	int 						action;
	int 						player = WHITE;
	int 						movesleft = 0;
	int 						decideStep;
	Boolean 					dragging = false;
	Boolean						showTargets = true;
	Boolean						autoDices = false;
	int 						resigned = 0;		// 1 White resigned, 2 Black or 3 White dropped a double
	int 						pointsW;
	int 						pointsB;
	int 						scoreGW;
	int 						scoreGB;
	int 						bgnr = -1;
	int 						newbgnr = 3;
	Boolean 					matchPlay = false;
	int 						lang = 0;
	int 						scoreMW;
	int 						scoreMB;
	/**
	 * Match target: gameOver ends the match once either side's match score reaches it.
	 */
	int 						scoreMWin = 8;
	Boolean 					computerDouble = true;
	/**
	 * Cube values indexed by dIx; proposeDoubling refuses at dIx 6, so the multiplier never goes
	 * past 64.
	 */
	int[] 						ddValue = {1,2,4,8,16,32,64};
	int 						dIx = 0;
	/**
	 * Side that made the last accepted double, or 0; proposeDoubling refuses a double from that
	 * side, so only the other side may redouble.
	 */
	int 						lastDouble;
	Boolean 					doubleAccept;
	/**
	 * Evaluation scores of Black minus White: initValue is taken before the roll, topValue is the
	 * best found by the search, mValue the latest, and soloValue tunes the penalty for single
	 * checkers.
	 */
	int 						initValue;
	int 						topValue;
	int 						mValue;
	int 						soloValue;
	/**
	 * Candidate moves at each depth of Black's search, each as {checker nr, from, to};
	 * find3and4moves reads m1 and m2 set by computerPlay.
	 */
	int[] 						m1;
	int[]						m2;
	int[] 						m3;
	int[] 						m4;
	/**
	 * Copies of possmoves for each depth, needed because every findAllMoves call clears and
	 * refills possmoves.
	 */
	ArrayList<int[]>			firstmoves = new ArrayList<int[]>();
	ArrayList<int[]>			secondmoves = new ArrayList<int[]>();
	ArrayList<int[]>			thirdmoves = new ArrayList<int[]>();
	ArrayList<int[]>			bestmoves = new ArrayList<int[]>();
	/**
	 * In moveTiming, moveCtr / 10 selects the entry of bestmoves and moveCtr % 10 the animation
	 * frame within it.
	 */
	int 						moveCtr;
	int[] 						bm;
	Checker 					cM;
	int 						dx, dy;
	
	Timeline					gTimer;
	Timeline					dTimer;
	Timeline					mTimer;
	Timeline					noTimer;
	int 						noCtr;
	Timeline					thumbTimer;
	int 						thumbCtr;
	Timeline					winloseTimer;
	int 						wlCtr;
	int 						testdice1;
	int 						testdice2;
	int 						lastScore = 0;
	int 						highScore = 0;
	int 						wins = 0;
	int 						losses = 0;
	int 						winStreak = 0;
	int 						lossStreak = 0;
	int 						currStreak = 0;
	String 						wlTrend = "";
	int 						elapsedTime;
	String 						elapsed_s;
	boolean 					newHigh;
	SoundPlayer 				sound;
	Thread 						sthread;

	/**
	 * Sound codes passed to SoundPlayer; each value is the index of its name in sTypes, so both
	 * must keep the same order.
	 */
	static final int 			TEST = 0;
	static final int 			DICE = 1;
	static final int 			OUT = 2;
	static final int 			WIN = 3;
	static final int 			LOSS = 4;
	static final int 			UP = 5;
	static final int 			DOWN = 6;
	static final int 			ATT = 7;
	final String[] 				sTypes = new String[]{"test","dice","out","win","lose","thu","thd","att"};
	float 						volume = -16.5f;
	boolean 					soundsw = true;
	
	/**
	 * moves is the history of the current turn and movenr the index of its last applied entry, -1
	 * when none; prepareForMove appends each finished turn to allmoves.
	 */
	ArrayList<Move>				allmoves = new ArrayList<Move>();
	ArrayList<Move>				moves = new ArrayList<Move>();
	ArrayList<int[]>			possmoves = new ArrayList<int[]>();
	int 						movenr;
	
	/********************************************************************************
	/* Constructor, reading config file
	/********************************************************************************
	**/
	public Game(MainPane mPane)
	{	
		M = mPane;
		T = M.T;
		// The hook runs on JVM exit and saves settings and statistics through writeConfig.
		Runtime.getRuntime().addShutdownHook(new Thread() { 
            public void run()
            { 
                endCleanup(); 
            } 
        }); 
		rn.setSeed(System.currentTimeMillis());
		// Each handler stops its own timer or counts ticks down, so gTimer acts as a one-shot with
		// a variable delay and the others run until their counter is spent; winloseTimer has no
		// cycle count and its handler restarts it.
		gTimer = new Timeline(new KeyFrame(Duration.millis(60), gameTiming));
		gTimer.setCycleCount(Animation.INDEFINITE);
		dTimer = new Timeline(new KeyFrame(Duration.millis(60), diceTiming));
		dTimer.setCycleCount(Animation.INDEFINITE);
		dTimer.setDelay(Duration.millis(300));
		mTimer = new Timeline(new KeyFrame(Duration.millis(40), moveTiming));
		mTimer.setCycleCount(Animation.INDEFINITE);
		mTimer.setDelay(Duration.millis(300));
		noTimer = new Timeline(new KeyFrame(Duration.millis(250), noMoveTiming));
		noTimer.setCycleCount(Animation.INDEFINITE);
		noTimer.setDelay(Duration.millis(100));
		thumbTimer = new Timeline(new KeyFrame(Duration.millis(90), thumbTiming));
		thumbTimer.setCycleCount(Animation.INDEFINITE);
		thumbTimer.setDelay(Duration.millis(1000));
		winloseTimer = new Timeline(new KeyFrame(Duration.millis(80), winloseTiming));
		winloseTimer.setDelay(Duration.millis(300));
		// The 24 point lists must exist before any checker is placed on a point.
		for (int i=0;i<24;i++)
		{
			point = new ArrayList<Checker>();
			points.add(point);
		}
		readConfig();
		T.setLang(lang);
		sound = new SoundPlayer(M.slib,sTypes);
	}
	
	
	/********************************************************************************
	/* Read program config file
	/********************************************************************************
	**/
	public void readConfig()
	{
		// A missing config file leaves every field at its initializer value.
		BufferedReader in;
		try
		{
			in = new BufferedReader(new FileReader(cfgFileName));
		}
		catch(FileNotFoundException ex1)
		{
			return;
		}
		try
		{
			// Lines are read in exactly the order writeConfig writes them, 19 lines in all; a flag
			// only leaves its default for the one value that differs from it.
			if (Integer.parseInt(in.readLine()) == 0)
				soundsw = false;
			volume = Float.parseFloat(in.readLine());
			newbgnr = Integer.parseInt(in.readLine());	// board and game visuals
			if (Integer.parseInt(in.readLine()) == 0)	// highlight possible target points
				showTargets = false;
			if (Integer.parseInt(in.readLine()) == 1)	// to skip clicking dices manually
				autoDices = true;
			if (Integer.parseInt(in.readLine()) == 0)	// doubling by computer enabled
				computerDouble = false;
			if (Integer.parseInt(in.readLine()) == 1)	// match play enabled
				matchPlay = true;
			scoreMWin = Integer.parseInt(in.readLine());	// match win points
			String[] wpos = in.readLine().split(",");		// window position
			// The window position is taken only when the line splits into exactly two parts.
			if (wpos.length == 2)
			{
				M.wPos.x = Integer.parseInt(wpos[0]);
				M.wPos.y = Integer.parseInt(wpos[1]);
			}
			scoreMW = Integer.parseInt(in.readLine());
			scoreMB = Integer.parseInt(in.readLine());
			lastScore = Integer.parseInt(in.readLine());
			highScore = Integer.parseInt(in.readLine());
			wins = Integer.parseInt(in.readLine());
			losses = Integer.parseInt(in.readLine());
			winStreak = Integer.parseInt(in.readLine());
			lossStreak = Integer.parseInt(in.readLine());
			currStreak = Integer.parseInt(in.readLine());
			wlTrend = in.readLine();
			in.close();
		}
		catch(IOException ex)
		{
			M.showMessage("Error reading init file " + cfgFileName);
		}
	}
	
	/********************************************************************************
	/* Write program config file
	/********************************************************************************
	**/
	public void writeConfig()
	{
		File sf = new File(cfgFileName);
		PrintWriter out;
		// The current stage position is saved, so the window reopens where it was closed.
		M.wPos.x = (int)M.stage.getX();
		M.wPos.y = (int)M.stage.getY();
		try
		{
			out = new PrintWriter(new FileWriter(sf));
			if (soundsw)
				out.println("1");
			else
				out.println("0");
			out.println(Float.toString(volume));
			out.println(Integer.toString(bgnr));
			if (showTargets)
				out.println("1");
			else
				out.println("0");
			if (autoDices)
				out.println("1");
			else
				out.println("0");
			if (computerDouble)
				out.println("1");
			else
				out.println("0");
			if (matchPlay)
				out.println("1");
			else
				out.println("0");
			out.println(Integer.toString(scoreMWin));
			out.println(M.wPos.x + "," + M.wPos.y);
			// Outside match play the match scores are zeroed before being written, so no old match
			// score survives into the next session.
			if (!matchPlay)
			{
				scoreMW = 0;
				scoreMB = 0;
			}
			out.println(Integer.toString(scoreMW));
			out.println(Integer.toString(scoreMB));
			out.println(Integer.toString(lastScore));
			out.println(Integer.toString(highScore));
			out.println(Integer.toString(wins));
			out.println(Integer.toString(losses));
			out.println(Integer.toString(winStreak));
			out.println(Integer.toString(lossStreak));
			out.println(Integer.toString(currStreak));
			out.println(wlTrend);
			out.close();
		}
		catch(IOException ex) {}

	}

	/**
	 * Logic to check savegame
	 */
	public void checkSaved()
	{
		// Only the existence of the saved game file is checked here; reading it is left to
		// loadGame.
		gameFile = new File(gameFileName);	
		if (gameFile.exists())
			restart = true;
	}
	
	/********************************************************************************
	/* Read gameFile and update board
	/********************************************************************************
	**/
	public void loadGame()
	{
		// Reads the 8 lines saveGame writes: the two game scores, White and Black positions as
		// comma lists, the two dice, the cube index and lastDouble.
		gameFile = new File(gameFileName);
	
		if (!gameFile.exists())
		{
			M.newGBtn.setVisible(true);
			M.showMessage(T.get(11));
			return;
		}
		M.showMessage(T.get(22));
		BufferedReader in;
		try
		{
			in = new BufferedReader(new FileReader(gameFile));
			scoreGW = Integer.parseInt(in.readLine());
			scoreGB = Integer.parseInt(in.readLine());
			String[] wPos = in.readLine().split(",");				// white checkers position
			String[] bPos = in.readLine().split(",");				// black checkers position
			dice[0] = Integer.parseInt(in.readLine());
			dice[1] = Integer.parseInt(in.readLine());
			dIx = Integer.parseInt(in.readLine());
			lastDouble = Integer.parseInt(in.readLine());
			in.close();
			// The file is removed right after reading, so a saved game is restored only once.
			gameFile.delete();
			Checker c;
			for (int i=0;i<15;i++)									// set position of checkers
			{
				c = checkersW.get(i);
				c.setPos( Integer.parseInt(wPos[i]),true);
			}
			for (int i=0;i<15;i++)
			{
				c = checkersB.get(i);
				c.setPos( Integer.parseInt(bPos[i]),true);
			}
			sdice[0] = dice[0];										// set last dice values
			sdice[1] = dice[1];
			// movesleft is rebuilt from the saved dice: 4 for a double, 2 otherwise.
			if(dice[0] == dice[1])
				movesleft = 4;
			else
				movesleft = 2;
			if (dIx > 0)
				B.doubleNr.setImage(B.ddNrs.get(dIx));				// set doubling dice
			// After White's own double only Black may redouble, so the cube shows the no-hand
			// cursor.
			if (lastDouble == WHITE)
			{
				B.doubleNr.setCursor(M.nohand);
				B.doubleDice.setCursor(M.nohand);
			}
			if (matchPlay)    // set buttons
			{
				M.quitMBtn.setVisible(false);
				M.newMBtn.setVisible(false);
			}
			else
				M.quitGBtn.setVisible(true);
			M.scoreBoard.setGData();								// set visuals of score info
			player = WHITE;											// it's white's turn
			// A zero first die means the opening roll was never thrown; fixed dice 2 and 4 with
			// decideStep 2 make setBegin skip the roll, and since 2 > 4 fails, White gets the
			// turn.
			if(dice[0] == 0)										// start dices still to be thrown
			{
				dice[0] = 2;
				dice[1] = 4;
				gameState = SETBEGIN;
				decideStep = 2;
				B.dice[0].setImage(B.diconb.get(4));
				B.dice[0].relocate(B.dice0P.x,B.dice0P.y);
				B.dice[0].setVisible(true);
				B.dice[1].setImage(B.diconw.get(2));
				B.dice[1].relocate(B.dice1P.x,B.dice1P.y);
				B.dice[1].setVisible(true);
				gTimer.setDelay(Duration.millis(1000));
				gTimer.play();
				return;
			}
			// Otherwise the saved roll is replayed through diceTiming, which ends by setting
			// action to MOVE so that White plays it.
			gameState = PLAYING;									// game loaded and dices set
			diceCtr = 13;											// start dice animation
			dTimer.setDelay(Duration.millis(100));
			dTimer.play();
			B.dice[0].setVisible(true);
			B.dice[1].setVisible(true);
			playSound(DICE,false);									// start dice sound
			return;
		}
		catch(IOException ex)
		{
			M.showMessage("Error reading game file " + gameFileName);
		}
	}
	
	/********************************************************************************
	/* Save current game to gamefile
	/********************************************************************************
	**/
	public void saveGame()
	{
		String line = "";
		String sep = ",";
		System.out.println("saving game...");
		// Every move of the current turn is taken back first, because backward hides bBtn once
		// movenr reaches -1; the saved positions then match the unplayed dice written below.
		while (M.bBtn.isVisible())
			backward();
		File sf = new File(gameFileName);
		PrintWriter out;
		try
		{
			out = new PrintWriter(new FileWriter(sf));
			out.println(Integer.toString(scoreGW));
			out.println(Integer.toString(scoreGB));
			Checker c;
			// Builds one comma-separated line of the 15 positions in list order, the order
			// loadGame applies them.
			for (int i=0;i<15;i++)
			{
				c = checkersW.get(i);
				if (i==0)
					line = Integer.toString(c.pos);
				else
					line = line + sep + Integer.toString(c.pos);
			}
			out.println(line);
			for (int i=0;i<15;i++)
			{
				c = checkersB.get(i);
				if (i==0)
					line = Integer.toString(c.pos);
				else
					line = line + sep + Integer.toString(c.pos);
			}
			out.println(line);
			out.println(Integer.toString(dice[0]));
			out.println(Integer.toString(dice[1]));
			out.println(Integer.toString(dIx));
			out.println(Integer.toString(lastDouble));
			out.close();
		}
		catch(IOException e) {}
	}
	
	/********************************************************************************
	/* Initial set before starting session
	/********************************************************************************
	**/
	public void initMatch()
	{
		// Match scores are cleared only here; initGame alone keeps them across games of a match.
		scoreMW = 0;
		scoreMB = 0;
		initGame();
	}

	/********************************************************************************
	/* Initial set before start of game
	/********************************************************************************
	**/
	public void initGame()
	{
		int i;
		Checker c;
		
		gameState = STARTUP;
		allmoves.clear();
		moves.clear();
		// Unless all 15 checkers of a side already sit in its home list, each one is first set to
		// that side's off-board position, 24 for Black and -1 for White, and only then to its
		// start point.
		if (homeB.size() < 15)
		{
			for (i=0;i<15;i++)
			{
				c = checkersB.get(i);
				c.setPos(24,true);
			}
		}
		if (homeW.size() < 15)
		{
			for (i=0;i<15;i++)
			{
				c = checkersW.get(i);
				c.setPos(-1,true);
			}
		}
		for (i=0;i<15;i++)								// set onto initial positions
		{
			c = checkersB.get(i);
			c.setPos(initB[i],true);
			c = checkersW.get(i);
			c.setPos(initW[i],true);
		}
		// Cube back to index 0, value 1, and either side may double again.
		dIx = 0;										// start with doubling dice
		B.doubleNr.setImage(B.ddNrs.get(dIx));
		B.doubleNr.setCursor(M.hand);
		B.doubleDice.setCursor(M.hand);
		lastDouble = 0;									// init last doubling decision
		gameState = SETBEGIN;							// which player rolls first
		// decideStep 1 makes the first gameTiming call roll the opening dice in setBegin.
		decideStep = 1;
		B.dice[0].setImage(B.diconb.get(4));
		B.dice[0].relocate(B.dice0P.x,B.dice0P.y);
		B.dice[0].setVisible(true);
		B.dice[1].setImage(B.diconw.get(4));
		B.dice[1].relocate(B.dice1P.x,B.dice1P.y);
		B.dice[1].setVisible(true);
		scoreGW = 0;
		scoreGB = 0;
		gTimer.setDelay(Duration.millis(1000));
		gTimer.play();
	}

	/**
	 * Stops gTimer on entry so every play() yields one call; during PLAYING, ROLL leads to
	 * rollDices and MOVE to prepareForMove.
	 */
	EventHandler<ActionEvent> gameTiming = new EventHandler<ActionEvent>()
	{
	    public void handle(ActionEvent e)
	    {
    		gTimer.stop();
    		switch (gameState)
    		{
    			case 	SETBEGIN:
    					setBegin();
    					break;
      			case 	PLAYING:
      					switch (action)
      					{
      						case 	ROLL:
      								rollDices();
      								return;
      						case 	MOVE:
      								prepareForMove();
      								return;
      					}
      					break;
      			case 	GAMEOVER:
      					M.showStat(true);
      					break;
      				
      		}
    		return;
	    }     
	};
	
	/********************************************************************************
	/* Calculate and show rolling/show decision dices
	/********************************************************************************
	**/
	int			diceCtr;
	
	EventHandler<ActionEvent> diceTiming = new EventHandler<ActionEvent>()
	{
	    public void handle(ActionEvent e)
	    {
    		// Decrements before indexing, so a start value of 13 gives 13 frames using path
    		// indexes 12 down to 0.
    		diceCtr--;
    		if(gameState == SETBEGIN)
    		{
    			B.dice[0].setImage(B.diconbr.get(rn.nextInt(3)));
        		B.dice[0].relocate(db2x[diceCtr],db2y[diceCtr]);
        		B.dice[1].setImage(B.diconwr.get(rn.nextInt(3)));
        		B.dice[1].relocate(dw1x[diceCtr],dw1y[diceCtr]);
    		}
    		else if(player == WHITE)
    		{
    			B.dice[0].setImage(B.diconwr.get(rn.nextInt(3)));
        		B.dice[1].setImage(B.diconwr.get(rn.nextInt(3)));
        		B.dice[0].relocate(dw1x[diceCtr],dw1y[diceCtr]);
        		B.dice[1].relocate(dw2x[diceCtr],dw2y[diceCtr]);
    		}
    		else
    		{
    			B.dice[0].setImage(B.diconbr.get(rn.nextInt(3)));
        		B.dice[1].setImage(B.diconbr.get(rn.nextInt(3)));
        		B.dice[0].relocate(db1x[diceCtr],db1y[diceCtr]);
        		B.dice[1].relocate(db2x[diceCtr],db2y[diceCtr]);
    		}
    		// On the last frame the rolling images are swapped for the real values, image index
    		// value - 1.
    		if(diceCtr == 0)
    		{
    			dTimer.stop();
    			if(gameState == PLAYING)
    			{
    				// Once the dice stop, the next gameTiming call goes to prepareForMove.
    				action = MOVE;
    				if(player == WHITE)
    				{
    					B.dice[0].setImage(B.diconw.get(dice[0]-1));
    					B.dice[1].setImage(B.diconw.get(dice[1]-1));
    				}
    				else
    				{
    					B.dice[0].setImage(B.diconb.get(dice[0]-1));
    					B.dice[1].setImage(B.diconb.get(dice[1]-1));
    				}
    				// A double is copied into slots 2 and 3, whose images are placed 50 and 100
    				// pixels to the right of the second die.
    				if(dice[0] == dice[1])
    				{
    					dice[3] = dice[2] = dice[0];
    					sdice[3] = sdice[1] = sdice[0];
    					// These locals hide the px and py field arrays inside this block.
    					double px = B.dice[1].getLayoutX();
    					double py = B.dice[1].getLayoutY();
    					B.dice[2].setImage(B.dice[0].getImage());
    					B.dice[2].relocate(px+50,py);
    					B.dice[2].setVisible(true);
    					B.dice[3].setImage(B.dice[0].getImage());
    					B.dice[3].relocate(px+100,py);
    					B.dice[3].setVisible(true);
    				}
    			}
    			else										// which player rolls first
    			{
    				// Opening roll: dice[0] is drawn as the black die and dice[1] as the white
    				// one.
    				B.dice[0].setImage(B.diconb.get(dice[0]-1));
    				B.dice[1].setImage(B.diconw.get(dice[1]-1));
    			}
    			// The next gameTiming call, 250 ms later, runs setBegin step 2 or prepareForMove
    			// depending on gameState.
    			gTimer.setDelay(Duration.millis(250));
    			gTimer.play();
    		}
	    }     
	};

	/********************************************************************************
	/* Set first state of game
	/********************************************************************************
	**/
	public void setBegin()
	{
		switch (decideStep)
		{
			case 1:
				decideStep++;
				// Equal values are thrown again so one side always wins the opening; a 3 and 3 is
				// rerolled.
				do
				{
					dice[0] = rn.nextInt(6) + 1;
					dice[1] = rn.nextInt(6) + 1;
				}
				while (dice[0] == dice[1]);
				diceCtr = 13;
				dTimer.setDelay(Duration.millis(100));
				dTimer.play();
				playSound(DICE,false);
				break;
			case 2:
				// The black die is dice[0], so 5 against 2 gives Black the first turn; the opening
				// values are not played, since action becomes ROLL and a new roll follows.
				if (dice[0] > dice[1])
					player = BLACK;
				else
					player = WHITE;
				M.newGBtn.setVisible(false);
				M.newMBtn.setVisible(false);
				M.quitGBtn.setVisible(true);
				gameState = PLAYING;
				action = ROLL;
				resigned = 0;
				M.scoreBoard.countSteps();
				if (player == BLACK)
				{
					M.showMessage(T.get(23));
					gTimer.setDelay(Duration.millis(1000));
					gTimer.play();
				}
				else
				{
					// With autoDices White's roll starts on the timer; otherwise the dice get a
					// hand cursor and wait for a click.
					if (autoDices)
					{
						M.showMessage(T.get(24));
						gTimer.setDelay(Duration.millis(1000));
						gTimer.play();
						break;
					}
					M.showMessage(T.get(25));
					B.dice[0].setImage(B.diconw.get(dice[0]-1));
					B.dice[1].setImage(B.diconw.get(dice[1]-1));
					B.dice[0].relocate(B.dice0P.x,B.dice0P.y);
					B.dice[0].setVisible(true);
					B.dice[1].relocate(B.dice1P.x,B.dice1P.y);
					B.dice[1].setVisible(true);
					B.dice[0].setCursor(M.hand);
					B.dice[1].setCursor(M.hand);
				}
				break;
		}
	}

	/********************************************************************************
	/* Roll a pair of dices
	/********************************************************************************
	**/
	public void rollDices()
	{
		// Before Black rolls, the position is scored with soloValue 0 to decide on doubling: the
		// chance is 2 percent when initValue > -50 plus initValue / 10 when positive, so initValue
		// 120 gives 2 + 12 = 14 percent and -60 gives none.
		if (player == BLACK)
		{
			soloValue = 0;
			initValue = evaluateBlack();
			initValue = initValue - evaluateWhite();
			int percDouble = 0;
			if (initValue > -50)
				percDouble = percDouble + 2;
			if (initValue > 0)
				percDouble = percDouble + (initValue / 10);
			// A shown doubling offer returns here without rolling; White's answer reaches
			// doubleBlack, which restarts the roll, and proposeDoubling then refuses Black because
			// lastDouble is BLACK.
			if (computerDouble && (rn.nextInt(100) + 1) <= percDouble)
			{
				if (proposeDoubling(BLACK) == true)
					return;
			}
		}
		// A side with checkers to re-enter facing a fully blocked entry zone skips the roll:
		// noTimer blinks six ticks and passes the turn.
		if (((player == WHITE && outW.size() > 0) || (player == BLACK && outB.size() > 0)) && closedOut())	// closed out, no moves
		{
			noCtr = 6;
			noTimer.play();
			return;
		}
		dice[0] = rn.nextInt(6) + 1;
		dice[1] = rn.nextInt(6) + 1;
		sdice[0] = dice[0];
		sdice[1] = dice[1];
		if(dice[0] == dice[1])
			movesleft = 4;
		else
			movesleft = 2;
		diceCtr = 13;
		dTimer.setDelay(Duration.millis(100));
		dTimer.play();
		B.dice[0].setVisible(true);
		B.dice[1].setVisible(true);
		playSound(DICE,false);
	}
	
	/********************************************************************************
	/* Check if player is closed out with already some checkers off the board
	/********************************************************************************
	**/
	public Boolean closedOut()
	{
		// Checks the six entry points for the player to move, 18 to 23 for White and 0 to 5 for
		// Black; the zone is closed only if each holds at least two checkers whose bottom checker
		// belongs to the other side.
		int f = 18;
		int t = 23;
		Checker c;
		if(player == BLACK)
		{
			f = 0;
			t = 5;
		}
		for (int i=f;i<=t;i++)
		{
			point = points.get(i);
			if(point.size() < 2)
				return false;
			c = point.get(0);
			if(c.type == player)
				return false;
		}
		return true;
	}

	/********************************************************************************
	/* Find all possible target points for the active player
	/********************************************************************************
	**/
	public int findAllMoves()
	{
		// Only the top checker of each point is tried, so one stack yields targets once; borne-off
		// checkers (-1 for White, 24 for Black) are skipped, and possmoves ends with one {nr,
		// from, to} per legal target.
		Checker c;
		Checker ctop;
		ArrayList<Checker> p;
		possmoves.clear();

		if(player == WHITE)
		{
			for (int i=0;i<15;i++)
			{
				c = checkersW.get(i);
				if(c.pos == -1)
					continue;
				if(c.pos == 99)
					findTargetsW(c);
				else
				{
					p = points.get(c.pos);
					ctop = p.get(p.size()-1);
					if(c.nr == ctop.nr)
						findTargetsW(c);
				}
			}
		}
		else
		{
			for (int i=0;i<15;i++)
			{
				c = checkersB.get(i);
				if(c.pos == 24)
					continue;
				if(c.pos == 99)
					findTargetsB(c);
				else
				{
					p = points.get(c.pos);
					ctop = p.get(p.size()-1);
					if(c.nr == ctop.nr)
						findTargetsB(c);
				}
			}
		}

		return(possmoves.size());
	}

	/********************************************************************************
	/* Find possible target points for a checker regarding dices and occupation
	/********************************************************************************
	**/
	public int findTargetsW(Checker c)
	{
		int targets = 0;
		int pfrom = c.pos;
		int pto;
		// While White has checkers waiting, only a checker at 99 may move, entering from virtual
		// point 24 so that a die of 3 lands on 21.
		if (outW.size() > 0)
		{
			if(pfrom != 99)
				return 0;
			pfrom = 24;
		}
		// A used die is 0 and skipped; for a double only dice[0] is tried, avoiding duplicate
		// targets, and makeMove spends slots 3, 2, 1 before 0, so dice[0] stays non-zero until the
		// last move.
		if (dice[0] != 0)
		{
			pto = pfrom - dice[0];
			if(isTargetW(pfrom,pto))
			{
				int[] m = {c.nr,pfrom, pto};
				possmoves.add(m);
				targets++;
			}
		}
		if (dice[1] != dice[0] && dice[1] != 0)
		{
			pto = pfrom - dice[1];
			if(isTargetW(pfrom,pto))
			{
				int[] m = {c.nr,pfrom, pto};
				possmoves.add(m);
				targets++;
			}
		}
		return targets;
	}
	
	/********************************************************************************
	/* White Check if "pto" should be exposed as target point
	/********************************************************************************
	**/
	public Boolean isTargetW(int pfrom, int pto)
	{
		// Bearing off: every White checker must be on points 0 to 5, and a checker at 99 counts as
		// 99, so it blocks bearing off too.
		if (pto < 0)						// move checker to "out"
		{
			if(pfrom > 5)
				return false;				// not all checkers in home
			int phigh = 0;
			Checker c;
			for (int n=0;n<15;n++)
			{
				c = checkersW.get(n);
				if (c.pos > phigh)
					phigh = c.pos;
			}
			if (phigh > 5)					// some checkers not home yet
				return false;
			// An exact roll lands on -1; a larger roll is allowed only from the highest occupied
			// point: with checkers on 3 and 1 and a 6, 3 goes off (pto -3) but 1 (pto -5) is
			// refused.
			if (pto < -1)					// continue to count pips
			{
				if (pfrom < phigh)			// verify, no higher pip count available
					return false;
			}
			return true;
		}
		// Fewer than two checkers means empty, a single own checker, or a single Black checker to
		// hit; two or more are allowed only when the bottom one is White.
		ArrayList<Checker> p = points.get(pto);
		if (p.size() < 2)					// no opponent to be hit
			return true;
		Checker c = p.get(0);
		if (c.type == WHITE)				// can land by occupation
			return true;
		return false;						// target impossible
	}

	/********************************************************************************
	/* Find possible target points for a checker regarding dices and occupation
	/********************************************************************************
	**/
	public int findTargetsB(Checker c)
	{
		int targets = 0;
		int pfrom = c.pos;
		int pto;
		// Mirror of White: waiting Black checkers enter from virtual point -1, so a die of 4 lands
		// on point 3.
		if (outB.size() > 0)
		{
			if(pfrom != 99)
				return 0;
			pfrom = -1;
		}
		if (dice[0] != 0)
		{
			pto = pfrom + dice[0];
			if(isTargetB(pfrom,pto))
			{
				int[] m = {c.nr,pfrom, pto};
				possmoves.add(m);
				targets++;
			}
		}
		if (dice[0] != dice[1] && dice[1] != 0)
		{
			pto = pfrom + dice[1];
			if(isTargetB(pfrom,pto))
			{
				int[] m = {c.nr,pfrom, pto};
				possmoves.add(m);
				targets++;
			}
		}
		return targets;
	}


	/********************************************************************************
	/* Check if "pto" should be exposed as target point
	/********************************************************************************
	**/
	public Boolean isTargetB(int pfrom, int pto)
	{
		// Mirror of isTargetW: all Black checkers must be on 18 to 23, an exact roll lands on 24,
		// and an overshoot is allowed only from the lowest occupied point.
		if (pto > 23)						// move checker to "out"
		{
			if(pfrom < 18)
				return false;				// not all checkers in home
			int plow = 23;
			Checker c;
			for (int n=0;n<15;n++)
			{
				c = checkersB.get(n);
				if (c.pos < plow)
					plow = c.pos;
			}
			if (plow < 18)					// some checkers not home yet
				return false;
			if (pto > 24)					// continue to count pips
			{
				if (pfrom > plow)			// verify, no higher pip count available
					return false;
			}
			return true;
		}
		ArrayList<Checker> p = points.get(pto);
		if (p.size() < 2)					// no opponent to be hit
			return true;
		Checker c = p.get(0);
		if (c.type == BLACK)				// can land by occupation
			return true;
		return false;						// target impossible
	}


	/********************************************************************************
	 * Prepare the move phase for the active player
	/********************************************************************************
	**/
	public void prepareForMove()
	{
		// The finished turn's history moves to allmoves, and movenr -1 marks an empty history for
		// the new turn.
		allmoves.addAll(moves);
		moves.clear();
		movenr = -1;									// new move started
		String p;
		if(player == BLACK)
		{
			p = T.get(26);
			// Only White's checkers get cursors: the no-hand cursor during Black's turn, the hand
			// during White's own.
			for (int i=0;i<15;i++)
			{
				Checker c = checkersW.get(i);
				c.setCursor(M.nohand);	
			}
		}
		else
		{
			p = T.get(27);
			for (int i=0;i<15;i++)
			{
				Checker c = checkersW.get(i);
				c.setCursor(M.hand);				
			}
		}
		// With no legal target the turn is passed through the blinking noTimer, which calls
		// movesDone.
		if (findAllMoves() == 0)
		{
			noCtr = 6;
			noTimer.play();
		}
		else
		{
			M.showMessage(p);
			if (player == BLACK)
			{
				// computerPlay fills bestmoves, and mTimer plays them one after another from
				// moveCtr 0.
				computerPlay();
				if (bestmoves.size() > 0)
				{
					moveCtr = 0;
					mTimer.play();
				}
			}
		}
	}

	/********************************************************************************
	 * Make a single move (also called by computer move)
	/********************************************************************************
	**/
	public void makeMove(Checker c, int tpos, Boolean visibly)
	{
		// Plays one checker to tpos: finds which die it used, dims that die, hits a lone opposing
		// checker, records the move for undo, and shows doneBtn when the turn can go no further.
		int d = 0;
		Boolean prev = false;
		Checker c2 = null;
		int fpos = c.pos;
		int dv;

		if (player == WHITE)
		{
			if (fpos == 99)
				fpos = 24;
			// Move distance for the side to move; a checker at 99 counts from 24 for White or -1
			// for Black.
			dv = fpos - tpos;
		}
		else
		{
			if (fpos == 99)
				fpos = -1;
			dv = tpos - fpos;
		}
		movesleft--;
		// A distance that matches neither die comes from bearing off onto -1 or 24 with a larger
		// die; the larger remaining die is spent: White from 2 to -1 with dice 4 and 6 has
		// distance 3, and 6 > 4 picks slot 1.
		if(dice[0] != dice[1])
		{
			if(dv == dice[0])
				d = 0;
			else if (dv == dice[1])
				d = 1;
			else
			{
				d = 0;
				if((tpos == -1 || tpos == 24) && dice[1] > dice[0])
					d = 1;
			}
		}
		else
		{
			// For a double the slot equals movesleft after the decrement, so the four moves use
			// slots 3, 2, 1 and 0.
			d = movesleft;
		}
		B.dimmer[d].relocate(B.dice[d].getLayoutX(), B.dice[d].getLayoutY());
		B.dimmer[d].setVisible(true);
		dice[d] = 0;
		// The hit checker is recorded first with dice -1 and next true, and the mover with prev
		// true, so backward and forward always treat the pair as one step.
		if(tpos >= 0 && tpos <= 23)
		{
			ArrayList<Checker>p = points.get(tpos);
			if (p.size() > 0)
			{
				c2 = p.get(p.size()-1);
				if (c2.type != c.type)
				{
					addMove(c2,-1, c2.pos, 99, false, true);
					c2.setPos(99, true);
					prev = true;
					playSound(OUT,false);					// sound "checker off"
				}
			}
		}
		addMove(c,d, c.pos, tpos, prev, false);
		c.setPos(tpos, visibly);
		M.scoreBoard.countSteps();
		// doneBtn appears when no move is left or when none of the remaining dice can be played.
		int pmoves = 0;
		if (movesleft > 0)
			pmoves = findAllMoves();
		if (pmoves == 0)
			M.doneBtn.setVisible(true); 
	}
	

	/********************************************************************************
	 * Moves for that turn done, switch to the next player's turn or end the game.
	/********************************************************************************
	**/
	public void movesDone()
	{
		// Hides the turn buttons and all four dice and dimmers, then hands the turn over; the game
		// continues unless one side has all 15 checkers home.
		M.doneBtn.setVisible(false); 
		M.bBtn.setVisible(false);  
		for (int i=0;i<4;i++)
		{
			B.dice[i].relocate(0,0);
			B.dice[i].setVisible(false);
			B.dimmer[i].relocate(0,0);
			B.dimmer[i].setVisible(false);
		}
		if (player == WHITE)	player = BLACK;
		else					player = WHITE;
		if (homeW.size() != 15 && homeB.size() != 15)
		{
			action = ROLL;
			if(player == BLACK)
			{
				M.showMessage(T.get(26));
				gTimer.setDelay(Duration.millis(1000));    // computer plays after a delay
				gTimer.play();
			}
			else
			{
				if (autoDices)
				{
					M.showMessage(T.get(27));
					gTimer.setDelay(Duration.millis(1000));
					gTimer.play();
				}
				else
				{
					M.showMessage(T.get(25));
					// Without autoDices White gets clickable dice showing the last rolled values,
					// sdice, as a start button for the next roll.
					B.dice[0].setImage(B.diconw.get(sdice[0]-1));
					B.dice[0].relocate(B.dice0P.x,B.dice0P.y);
					B.dice[0].setVisible(true);
					B.dice[0].setCursor(M.hand);
					B.dice[1].setImage(B.diconw.get(sdice[1]-1));
					B.dice[1].relocate(B.dice1P.x,B.dice1P.y);
					B.dice[1].setVisible(true);
					B.dice[1].setCursor(M.hand);
				}
			}
		}
		else
			gameOver(false);
	}

	/********************************************************************************
	 * Show Black's best moves one by one, each checker sliding onto its target
	/********************************************************************************
	**/
	EventHandler<ActionEvent> moveTiming = new EventHandler<ActionEvent>()
	{
	    public void handle(ActionEvent e)
	    {
	    	// Each best move takes 10 ticks of 40 ms: tick 0 applies it with makeMove without
	    	// showing it, ticks 1 to 9 slide the checker by tenths of the distance, and tick 10
	    	// sets it in place; two moves end at moveCtr 20, when 20 / 10 equals the list size.
	    	int step = moveCtr % 10;
	    	if (step == 0)
	    	{
	    		if (moveCtr / 10 == bestmoves.size())	// all moves shown
	    		{
	    			mTimer.stop();
	    			movesDone();
	    			return;
	    		}
	    		bm = bestmoves.get(moveCtr / 10);
	    		cM = checkersB.get(bm[0]);
	    		makeMove(cM, bm[2], false);
	    		// makeMove shows the undo and done buttons for White's use, so they are hidden
	    		// again while Black plays.
	    		M.bBtn.setVisible(false);
	    		M.doneBtn.setVisible(false);
	    		dx = cM.xyTo.x - cM.xyFrom.x;
	    		dy = cM.xyTo.y - cM.xyFrom.y;
	    		cM.toFront();
	    	}
	    	moveCtr++;
	    	step++;
	    	if (step < 10)
	    		cM.relocate(cM.xyFrom.x + dx * step / 10, cM.xyFrom.y + dy * step / 10);
	    	else											// in place, as setPos shows it
	    	{
	    		cM.relocate(cM.xyTo.x, cM.xyTo.y);
	    		// The checker takes the visible flag it holds after setPos, now that the slide is
	    		// over.
	    		cM.setVisible(cM.visible);
	    		cM.xyFrom.setLocation(cM.xyTo);
	    	}
	    }
	};

	/********************************************************************************
	 * No legal move: blink the "no moves" sign, then pass the turn
	/********************************************************************************
	**/
	EventHandler<ActionEvent> noMoveTiming = new EventHandler<ActionEvent>()
	{
	    public void handle(ActionEvent e)
	    {
	    	// From noCtr 6 the sign is visible at 5, 3 and 1 and hidden at 4, 2 and 0, about 1.5
	    	// seconds in all, and the turn passes at 0.
	    	noCtr--;
	    	B.noMoves.toFront();
	    	B.noMoves.setVisible(noCtr % 2 == 1);
	    	if (noCtr == 0)
	    	{
	    		noTimer.stop();
	    		movesDone();
	    	}
	    }
	};

	/********************************************************************************
	 * Black plays
	/********************************************************************************
	**/
	public void computerPlay()
	{
		// Searches every sequence of Black's moves with fakeMove, scoring each end position as
		// evaluateBlack minus evaluateWhite and keeping the highest in bestmoves; two moves deep
		// for normal rolls, four via find3and4moves for doubles.
		topValue = -999999;
		mValue = 0;
		// soloValue shifts the cost of single checkers by initValue: ahead by over 100 gives -15,
		// so a Black blot costs 35 and a White blot adds 30 to Black's margin; behind by 100 or
		// more gives 35, a Black blot adds 15 and a White blot costs White 50.
		if (initValue >= 0)
		{
			if (initValue > 100)
				soloValue = -15;
			else
				soloValue = -35;
		}
		else
		{
			if (initValue > -100)
				soloValue = 15;
			else
				soloValue = 35;
		}
		bestmoves.clear();
		firstmoves.clear();
		// Copied because each findAllMoves call below overwrites possmoves.
		firstmoves.addAll(possmoves);
		for (int i1=0;i1<firstmoves.size();i1++)
		{
			m1 = firstmoves.get(i1);
			fakeMove(checkersB.get(m1[0]), m1[2]);
			findAllMoves();
			if (possmoves.size() > 0)
			{
				secondmoves.clear();
				secondmoves.addAll(possmoves);
				for (int i2=0;i2<secondmoves.size();i2++)
				{
					m2 = secondmoves.get(i2);
					fakeMove(checkersB.get(m2[0]), m2[2]);
					int rc = 0;
					// After two fake moves movesleft is 0 for a normal roll and 2 for a double.
					if (movesleft > 0)
						rc = find3and4moves();
					// With no third move possible the two-move sequence is scored as it stands.
					if(movesleft == 0 || rc == 0)
					{
						mValue = evaluateBlack();
						mValue = mValue - evaluateWhite();
						if(mValue > topValue)
						{
							topValue = mValue;
							bestmoves.clear();
							bestmoves.add(m1);
				        	bestmoves.add(m2);
						}
					}
					// fakeBackward undoes m2 and restores its die before the next second move is
					// tried; the fakeBackward after the loop undoes m1.
					fakeBackward();
				}
			}
			else
			{
				mValue = evaluateBlack();
				mValue = mValue - evaluateWhite();
				if(mValue > topValue)
				{
					topValue = mValue;
					bestmoves.clear();
					bestmoves.add(m1);
				}
			}
			fakeBackward();
		}
	}
	
	/********************************************************************************
	 * Evaluate third and fourth moves of a double; returns 0 if no third move exists
	/********************************************************************************
	**/
	public int find3and4moves()
	{
		// Same pattern one level deeper, reading m1 and m2 from computerPlay; every full sequence
		// here stores all its moves in bestmoves.
		findAllMoves();
		if (possmoves.size() == 0)
			return 0;
		thirdmoves.clear();
		thirdmoves.addAll(possmoves);
		for (int i3=0;i3<thirdmoves.size();i3++)
		{
			m3 = thirdmoves.get(i3);
			fakeMove(checkersB.get(m3[0]), m3[2]);
			findAllMoves();
			if(possmoves.size() > 0)
			{
				for (int i4=0;i4<possmoves.size();i4++)
				{
					m4 = possmoves.get(i4);
					fakeMove(checkersB.get(m4[0]), m4[2]);
					mValue = evaluateBlack();
					mValue = mValue - evaluateWhite();
					if(mValue > topValue)
					{
						topValue = mValue;
						bestmoves.clear();
						bestmoves.add(m1);
						bestmoves.add(m2);
						bestmoves.add(m3);
						bestmoves.add(m4);
					}
					fakeBackward();
				}
			}
			else
			{
				mValue = evaluateBlack();
				mValue = mValue - evaluateWhite();
				if(mValue > topValue)
				{
					topValue = mValue;
					bestmoves.clear();
					bestmoves.add(m1);
					bestmoves.add(m2);
					bestmoves.add(m3);
				}
			}
			fakeBackward();
		}
		// 1 tells computerPlay that the third and fourth moves were scored here.
		return 1;
	}
	
	
	/********************************************************************************
	 * Simulate a single move for the computer's move evaluation
	/********************************************************************************
	**/
	public void fakeMove(Checker c, int tpos)
	{
		// Same die bookkeeping and hitting as makeMove, but with fakePos and fakeAddMove, with no
		// dimmers, sound, score update or check for further moves.
		int dv;
		int d;
		Boolean prev = false;
		Checker c2 = null;
		int fpos = c.pos;
		if (player == WHITE)
		{
			if (fpos == 99)
				fpos = 24;
			dv = fpos - tpos;
		}
		else
		{
			if (fpos == 99)
				fpos = -1;
			dv = tpos - fpos;
		}
		movesleft--;
		if(dice[0] != dice[1])
		{
			if(dv == dice[0])
				d = 0;
			else if (dv == dice[1])
				d = 1;
			else
			{
				d = 0;
				if((tpos == -1 || tpos == 24) && dice[1] > dice[0])
					d = 1;
			}
		}
		else
			d = movesleft;
		dice[d] = 0;
		if(tpos >= 0 && tpos <= 23)
		{
			ArrayList<Checker>p = points.get(tpos);
			if (p.size() > 0)
			{
				c2 = p.get(p.size()-1);
				if (c2.type != c.type)
				{
					fakeAddMove(c2,-1, c2.pos, 99, false, true);
					c2.fakePos(99);
					prev = true;
				}
			}
		}
		fakeAddMove(c, d, c.pos, tpos, prev, false);
		c.fakePos(tpos);
	}

	
	/********************************************************************************
	 * Add a fake move (computered) to history
	/********************************************************************************
	**/
	public void fakeAddMove(Checker cm, int d, int fpos, int tpos, Boolean p, Boolean n)
	{
		// Same as addMove without touching the buttons; entries after movenr are dropped first.
		movenr++;
		if(movenr < moves.size())
		{
			while (moves.size() > movenr)
				moves.remove(moves.size()-1);
		}
		moves.add(new Move(cm,d,fpos,tpos,p,n));
	}


	/********************************************************************************
	 * Move backward using fake moves
	/********************************************************************************
	**/
	public void fakeBackward()
	{
		// Pops records until one with prev false, so a hit is undone together with its move: the
		// mover goes back first, then the hit checker returns to the point; the die comes back
		// from sdice.
		Move m;
		int d = -1;
		do
		{
			m = moves.get(movenr);
			if(m.dice != -1)
				d = m.dice;
			m.c.fakePos(m.from);
			movenr--;
		} while (m.prev);
		dice[d] = sdice[d];
		movesleft++;
	}

	
	/********************************************************************************
	 * Evaluate position for Black
	/********************************************************************************
	**/
	public int evaluateBlack()
	{
		// Scores Black's position: +50 per borne-off checker, -50 per checker at 99, and per
		// occupied point min(18, i) per checker, so progress counts up to point 18.
		int value = 0;
		
		int slowOpp = -1;
		int slowSelf = 24;
		int pv;
		int psize;
		int p;
		Checker c;
		
		// slowSelf ends as Black's rearmost position, -1 if a checker waits at 99; slowOpp as
		// White's rearmost, 24 for a waiting White checker.
		for (int i=0;i<15;i++)
		{
			c = checkersB.get(i);
			p = c.pos;
			switch (p)
			{
				case 24:
					value+=50;
					break;
				case 99:
					slowSelf = -1;
					value-=50;
					break;
				default:
					if (p < slowSelf)
						slowSelf = p;
					point = points.get(p);
			}
		}
		for (int i=0;i<15;i++)
		{
			c = checkersW.get(i);
			if (c.pos == 99)
				slowOpp = 24;
			else if (c.pos > slowOpp)
				slowOpp = c.pos;
		}
		for (int i=23;i>=0;i--)
		{
			point = points.get(i);
			psize = point.size();
			if (psize == 0)
				continue;
			c = point.get(0);
			if(c.type == WHITE)
				continue;
			pv = Math.min(18, i);				// weight of toHome
			value = value + (pv * psize);			
			// When White's rearmost checker is below Black's rearmost, the two sides no longer
			// meet and a race penalty applies: 2 checkers on point 10 lose 2 * 8 = 16.
			if (slowOpp < slowSelf)				// opponent finished advancing
			{
				if ( i < 18)
					value -= psize * (18-i);
			}
			else 
			{
				// In contact a made point earns 25, or 30 from point 18 up, and a single checker
				// earns soloValue - 20: with soloValue -35 that is -55.
				if (psize > 1)
				{
					if ( i < 18)
						value+=25;
					else
						value+=30;
				}
				else
					value += soloValue - 20;
			}
		}
		return value;
	}
	
	
	/********************************************************************************
	 * Evaluate position for White
	/********************************************************************************
	**/
	public int evaluateWhite()
	{
		// Mirror of evaluateBlack for White: borne-off checkers at -1 earn 50, and each checker on
		// point i earns 23 - max(5, i), so points 0 to 5 all give 18.
		int value = 0;
		Checker c;
		
		int slowopp = 24;
		int slowself = -1;
		int p;
		int pv;
		int psize;

		for (int i=0;i<15;i++)
		{
			c = checkersW.get(i);
			p = c.pos;
			switch (p)
			{
				case -1:
					value+=50;
					break;
				case 99:
					slowself = 24;
					value-=50;
					break;
				default:
					if (p > slowself)
						slowself = p;
					point = points.get(p);
			}
		}
		for (int i=0;i<15;i++)
		{
			c = checkersB.get(i);
			if (c.pos == 99)
				slowopp = -1;
			else if (c.pos < slowopp)
				slowopp = c.pos;
		}
		for (int i=0;i<24;i++)
		{
			point = points.get(i);
			psize = point.size();
			if (psize == 0)
				continue;
			c = point.get(0);
			if(c.type == BLACK)
				continue;
			pv = Math.max(5, i);		// weight of towards white's home
			value = value + ((23 - pv) * psize);
			// With no contact, checkers above point 5 lose i - 5 each; in contact a made point
			// earns 25, or 30 on points 0 to 5, and a single checker costs soloValue + 15.
			if (slowopp > slowself)		// opponent finished advancing
			{
				if ( i > 5)
					value -= psize * (i-5);
			}
			else
			{
				if (psize > 1)
				{
					if (i > 5)
						value += 25;
					else
						value += 30;
				}
				else
					value -= soloValue + 15;
			}
		}
		return value;
	}


	/********************************************************************************
	 * Logic do handle doubling proposal
	/********************************************************************************
	**/
	public Boolean proposeDoubling(int cp)
	{
		// A double is refused from the side that made the last one, outside the roll phase, or
		// when the cube already stands at 64.
		if (cp == lastDouble)		// check previous doubling proposal
			return false;
		if (gameState != PLAYING)
			return false;
		if (action != ROLL)
			return false;
		if (dIx == 6)
			return false;
		if (cp == WHITE)
		{
			if (player != WHITE)
				return false;
			M.showMessage(T.get(28));
			B.doubleDice.relocate(564, 317);
			B.doubleNr.relocate(564, 317);
			B.doubleNr.setImage(B.ddNrs.get(dIx+1));
			B.degrees = 0;
			B.doubleThumb.setRotate(B.degrees);
			B.doubleThumb.toFront();
			B.doubleThumb.setVisible(true);
			soloValue = 0;
			// Black accepts White's double with a chance of 100 + initValue / 2 percent: initValue
			// -120 gives 40 percent, 0 or more always accepts, -200 or less never does.
			initValue = evaluateBlack();
			initValue = initValue - evaluateWhite();
			int percAccept = 100 + (initValue / 2);
			if ((rn.nextInt(100) + 1) <= percAccept)
				doubleAccept = true;
			else
				doubleAccept = false;
			// The answer is fixed now; thumbTimer only shows it, and doubleWhite applies it at the
			// end.
			thumbCtr = 15;
			thumbTimer.play();
		}
		else
		{
			if (player != BLACK)
				return false;
			playSound(ATT, false);
			M.showMessage(T.get(29));
			// Black's offer shows the next cube value in a pane; White's answer comes back through
			// doubleBlack.
			B.doubleNext.setImage(B.ddNrs.get(dIx+1));
			B.doublePane.setVisible(true);
			B.doublePane.toFront();
			M.iconPanel.setVisible(false);
		}
		return true;
	}


	/********************************************************************************
	 * Doubling offered by black and White's answer
	/********************************************************************************
	**/
	public void doubleBlack(Boolean accept)
	{
		B.doublePane.setVisible(false);
		M.iconPanel.setVisible(true);
		if (accept)
		{
			// Accepting raises the cube, lets only White redouble, and restarts gTimer with ROLL
			// so that Black rolls.
			dIx++;
			B.doubleNr.setImage(B.ddNrs.get(dIx));
			lastDouble = BLACK;
			B.doubleNr.setCursor(M.hand);
			B.doubleDice.setCursor(M.hand);
			action = ROLL;
			gTimer.setDelay(Duration.millis(1000));
			gTimer.play();
		}
		else
		{
			// Declining gives the game to Black through resigned 3, scored at the current cube
			// value with no extra points.
			resigned = 3;
			gameOver(false);
		}
	}


	/********************************************************************************
	 * Doubling offered by white and Black's answer
	/********************************************************************************
	**/
	public void doubleWhite()
	{
		B.doubleThumb.setVisible(false);
		B.doubleDice.relocate(B.panelX + 53,316);
		B.doubleNr.relocate(B.panelX + 53,316);
		B.doubleNr.setCursor(M.nohand);
		B.doubleDice.setCursor(M.nohand);
		// On acceptance the cube image already shows the raised value set in proposeDoubling; a
		// refusal puts back the old value and gives White the game through resigned 2.
		if (doubleAccept)
		{
			dIx++;
			lastDouble = WHITE;
		}
		else
		{
			B.doubleNr.setImage(B.ddNrs.get(dIx));
			resigned = 2;
			gameOver(false);
		}
	}


	/********************************************************************************
	 * Handle doubling proposal thumb animation
	/********************************************************************************
	**/
	EventHandler<ActionEvent> thumbTiming = new EventHandler<ActionEvent>() 
	{
	    public void handle(ActionEvent e)
	    {
	    	// First tick plays the up or down sound; ticks 15 to 1 then turn the thumb 6 degrees
	    	// each, 90 degrees in all, one way for accept and the other for refuse.
	    	if (thumbCtr == 15)
	    	{
	    		if (doubleAccept)
	    			playSound(UP,false);
	    		else
	    			playSound(DOWN,false);
	    	}
	    	if (thumbCtr > 0)
	    	{
	    		if (doubleAccept)
	    			B.degrees-=6;
	    		else
	    			B.degrees+=6;
	    		B.doubleThumb.setRotate(B.degrees);
	    	}
	    	else if (thumbCtr == 0)
	    	{
	    		// At 0 the timer is stopped and played again, so the answer message stays up for
	    		// one more start delay before the last tick.
	    		thumbTimer.stop();
	    		if (doubleAccept)
	    			M.showMessage(T.get(20));
	    		else
	    			M.showMessage(T.get(21));
	    		thumbTimer.play();
	    	}
	    	else if (thumbCtr < 0)
	    	{
	    		// After the counter goes below 0 the answer is applied.
	    		thumbTimer.stop();
	    		doubleWhite();
	    	}
	    	thumbCtr--;
	   }     
 	};


	/********************************************************************************
	 * Game over (also called when resign requested)
	/********************************************************************************
	**/
	public void gameOver(Boolean resignM)
	{
		// Black wins with 15 checkers home or after resigned 1 or 3; otherwise White wins.
		gameState = GAMEOVER;
		if (homeB.size() == 15 || resigned == 1 || resigned == 3)
			blackWin();
		else
			whiteWin();
		// One character is appended per game, so dropping the first one at length 101 keeps the
		// trend at 100 games.
		if (wlTrend.length() > 100)
			wlTrend = wlTrend.substring(1);
		lastScore = scoreGW;
		B.dice[0].relocate(B.dice0P.x,B.dice0P.y);
		B.dice[0].setVisible(true);
		B.dice[1].relocate(B.dice1P.x,B.dice1P.y);
		B.dice[1].setVisible(true);
		B.dice[2].relocate(0,0);
		B.dice[2].setVisible(false);
		B.dice[3].relocate(0,0);
		B.dice[3].setVisible(false);
		B.dimmer[0].relocate(0,0);
		B.dimmer[0].setVisible(false);
		B.dimmer[1].relocate(0,0);
		B.dimmer[1].setVisible(false);
		B.dimmer[2].relocate(0,0);
		B.dimmer[2].setVisible(false);
		B.dimmer[3].relocate(0,0);
		B.dimmer[3].setVisible(false);
		if (resignM)
			M.quitMBtn.setVisible(false);
		else
			M.quitGBtn.setVisible(false);
		if (matchPlay)
		{
			scoreMW += scoreGW;
			scoreMB += scoreGB;
			// resignM gives Black the full match target, which ends the match below.
			if (resignM)
				scoreMB=scoreMWin;
			// While neither side has reached scoreMWin another game of the match is offered;
			// otherwise only a new match.
			if (scoreMW < scoreMWin && scoreMB < scoreMWin)
			{
				M.newMBtn.setVisible(false);
				M.newGBtn.setVisible(true);
				M.quitMBtn.setVisible(true);
			}
			else
			{
				M.newMBtn.setVisible(true);
				M.newGBtn.setVisible(false);
			}
		}
		else
			M.newGBtn.setVisible(true);
		if (action == WON)
		{
			M.showMessage(T.get(30));
			B.winMsg.toFront();
			B.winMsg.setVisible(true);
			playSound(WIN, false);
		}
		else
		{
			M.showMessage(T.get(31));
			B.loseMsg.toFront();
			B.loseMsg.setVisible(true);
			playSound(LOSS,false);
		}
		M.scoreBoard.setGEnd();
		wlCtr=0;
		// The result message blinks after 1.6 seconds, and winloseTiming then hands over to
		// gTimer, whose GAMEOVER case shows the statistics.
		winloseTimer.setDelay(Duration.millis(1600));
		winloseTimer.play();
	}
	
	
	/********************************************************************************
	 * White wins
	/********************************************************************************
	**/
	public void whiteWin()
	{
		action = WON;
		wins++;
		wlTrend = wlTrend + "1";
		newHigh = false;
		calcScore();
		if (scoreGW > highScore)
		{
			newHigh = true;
			highScore = scoreGW;
		}
		// currStreak is positive for a run of wins and negative for losses: -3 then a win gives 1;
		// winStreak keeps the highest value.
		if (currStreak >= 0)
			currStreak++;
		else 
			currStreak = 1;
		if (currStreak > winStreak)
			winStreak = currStreak;
	}


	/********************************************************************************
	 * Black wins
	/********************************************************************************
	**/
	public void blackWin()
	{
		action = LOST;
		losses++;
		newHigh = false;
		// White's game score is zeroed, and lossStreak keeps the most negative streak.
		scoreGW = 0;
		calcScore();
		wlTrend = wlTrend + "0";
		if (currStreak <= 0)
			currStreak--;
		else 
			currStreak = -1;
		if (currStreak < lossStreak)
			lossStreak = currStreak;
	}
	
	
	/********************************************************************************
	 * Calculate score for game
	/********************************************************************************
	**/
	public void calcScore()
	{
		// One point, plus one if the loser has no checker home and did not refuse a double, plus
		// one more if a loser's checker still sits on a point in the winner's home, all times the
		// cube: White winning with a Black checker on point 3 at dIx 2 gives (1 + 1 + 1) * 4 = 12.
		int score = 1;
		if (action == WON)
		{
			if (homeB.size() == 0 && resigned != 2)
			{
				score++;
				// Only the bottom checker of each point is checked, which decides who holds the
				// point; checkers waiting at 99 are not counted.
				for (int i=0;i<6;i++)
				{
					point = points.get(i);
					if (point.size() > 0)
					{
						Checker c = point.get(0);
						if (c.type == BLACK)
						{
							score++;
							break;
						}
					}
				}				
			}
			score = score * ddValue[dIx];
			scoreGW = score;
			scoreGB = 0;
		}
		else
		{
			if (homeW.size() == 0 && resigned != 3)
			{
				score++;
				for (int i=18;i<24;i++)
				{
					point = points.get(i);
					if (point.size() > 0)
					{
						Checker c = point.get(0);
						if (c.type == WHITE)
						{
							score++;
							break;
						}
					}
				}				
			}
			score = score * ddValue[dIx];
			scoreGB = score;
			scoreGW = 0;
		}
	}

	
	/********************************************************************************
	 * Handle winning loosing score display animation
	/********************************************************************************
	**/
	EventHandler<ActionEvent> winloseTiming = new EventHandler<ActionEvent>() 
	{
	    public void handle(ActionEvent e)
	    {
	    	winloseTimer.stop();
	    	wlCtr++;
	    	// Ticks 1 to 7 toggle the message every 25 ms, hidden on odd and shown on even, so it
	    	// ends hidden; tick 8 starts gTimer.
	    	if (wlCtr < 8)
	    	{
	    		if (wlCtr % 2 == 0)
	    		{
	    			if (action == WON)
	    				B.winMsg.setVisible(true);
	    			else
	    				B.loseMsg.setVisible(true);
	    		}
	    		else
    			{
	    			if (action == WON)
	    				B.winMsg.setVisible(false);
	    			else
	    				B.loseMsg.setVisible(false);
    			}
	    		winloseTimer.setDelay(Duration.millis(25));
	    		winloseTimer.play();
	    	}
	    	else
	    	{
	    		gTimer.setDelay(Duration.millis(1000));
	    		gTimer.play();
	    	}
	    }
	};


	/********************************************************************************
	 * Play sound type    TEST DICE OUT WIN LOSS UP DOWN ATT
	/********************************************************************************
	**/
	public void playSound(int type, boolean wait)
	{
		// With sound off nothing is played; the thread SoundPlayer returns is kept in sthread.
		if (soundsw)
			sthread = sound.play(type, wait, volume);
	}

	
	/********************************************************************************
	 * Cleanup at program end
	/********************************************************************************
	**/
	public void endCleanup()
	{
		writeConfig();
	}
	
	
	/********************************************************************************
	 * Test function
	/********************************************************************************
	**/
	public void testFunc()
	{
		M.showVideo(1);
	}
	
	
	/**
	 * One history entry: dice is the slot spent, or -1 for a hit; prev makes undo go on to the
	 * entry before it, next makes redo go on to the entry after it.
	 */
	class Move
	{
		Checker 	c;
		int			dice;
		int 		from;
		int 		to;
		Boolean		prev;
		Boolean		next;

		public Move(Checker cm,int  d, int fpos, int tpos, Boolean p, Boolean n)
		{
			c = cm;
			dice = d;
			from = fpos;
			to = tpos;
			prev = p;
			next = n;
		}
	}
	
	
	/********************************************************************************
	 * Add a move to the history
	/********************************************************************************
	**/
	public void addMove(Checker cm, int d, int fpos, int tpos, Boolean p, Boolean n)
	{
		// A new move drops any entries after movenr, so undone moves can no longer be redone: with
		// 3 entries and movenr 0, the new move removes entries 1 and 2 and takes index 1.
		movenr++;
		if(movenr < moves.size())
		{
			while (moves.size() > movenr)
				moves.remove(moves.size()-1);
		}
		moves.add(new Move(cm,d,fpos,tpos,p,n));
		M.bBtn.setVisible(true);
		M.fBtn.setVisible(false);
	}


	/********************************************************************************
	 * Move history one move back, including a checker hit by that move
	/********************************************************************************
	**/
	public void backward()
	{
		// Undoes one step, including any hit, restores its die from sdice, shows forward, and
		// recomputes targets for the restored dice.
		Move m;
		int d = -1;
		do
		{
			m = moves.get(movenr);
			if(m.dice != -1)
				d = m.dice;
			m.c.setPos(m.from,true);
			movenr--;
		} while (m.prev);
		M.scoreBoard.countSteps();
		B.dimmer[d].setVisible(false);
		B.dimmer[d].relocate(0,0);
		dice[d] = sdice[d];
		movesleft++;
		M.fBtn.setVisible(true);
		if (movenr == -1)
			M.bBtn.setVisible(false);
		M.doneBtn.setVisible(false); 
		findAllMoves();
	}
	

	/********************************************************************************
	 * Replace the just taken back move
	/********************************************************************************
	**/
	public void forward()
	{
		// Reapplies entries until one with next false, so a hit entry is redone together with its
		// mover, whose slot is the die spent again.
		Move m;
		int d = -1;
		do
		{
			movenr++;
			m = moves.get(movenr);
			if(m.dice != -1)
				d = m.dice;
			m.c.setPos(m.to,true);
		} while (m.next);
		M.scoreBoard.countSteps();
		movesleft--;
		B.dimmer[d].relocate(B.dice[d].getLayoutX(), B.dice[d].getLayoutY());
		B.dimmer[d].setVisible(true);
		dice[d] = 0;
		M.bBtn.setVisible(true);
		// Forward hides itself when the last recorded entry is applied, and doneBtn shows once no
		// move is left.
		if ((movenr+1) == moves.size())
			M.fBtn.setVisible(false);
		if (movesleft == 0)	
			M.doneBtn.setVisible(true);  	
		findAllMoves();
	}
}
