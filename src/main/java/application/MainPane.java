package application;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

public class MainPane extends Pane {
	
	Stage stage;						// Application main window
	Pane root;							// Application main panel
	
	Game G;
	Board B;
	Texts T = new Texts();

	DialogSettings settingsDlg;			// The settings dialog
	DialogStat statDlg;					// The stat dialog
	DialogAbout aboutDlg;				// About Dialog
	
	final String imagesLocation = "file:res/images/";
	final String bglib = "res/bg/";
	final String chiplib = "res/chips/";
	final String vlib = "res/video/";
	final String slib = "res/sounds/";
	Point wPos = new Point(100,100);
	Dimension pSize = new Dimension(1225,835);
	Dimension boardSize = new Dimension(1225,750);
	int iconsHeight = 74;				// The height of the icon panel
	int boardX = 70;					// The x-pos of the board
	Pane iconPanel;						// The icon panel
	// Main buttons
	ImageView newGBtn;					// NewGame Button
	ImageView newMBtn;					// NewMatch Button
	ImageView quitGBtn;					// QuitGame Button
	ImageView quitMBtn;					// QuitMatch Button
	ImageView doneBtn;					// Done part of turn
	ImageView bBtn;						// Move backward button
	ImageView fBtn;						// Move forward button
	ImageView statBtn;					// Stat Button
	ImageView settingsBtn;				// Settings Button
	ImageView aboutBtn;					// About Button
	ImageView exitBtn;					// Exit Button
	ScoreBoard scoreBoard;				// The score Board
	ImageView logo;						// The logo
	
    // Language versions of a button
    Image[] newGImg = new Image[2];		// NewGame image
    Image[] newMImg = new Image[2];		// NewMatch image
    Image[] quitGImg = new Image[2];	// QuitGame image
    Image[] quitMImg = new Image[2];	// QuitMatch image
	Image[] statImg = new Image[2]; 	// Stat image
	Image[] settingsImg = new Image[2]; // Settings image
	Image[] aboutImg = new Image[2];	// about image
	Image[] exitImg = new Image[2];		// exit image
    
	Label message = new Label();		// Area to write messages to the player
	Font textFont = Font.font("Helvetica", FontWeight.NORMAL, 14);
	Font nrFont = Font.font("Trebuchet MS", FontWeight.NORMAL, 12);
	
	// Backgrounds				// Images
	Image bgi;
	ImageView bgImage = new ImageView();
	String[] bgThumbs;
	ArrayList<Image> bgList = new ArrayList<Image>();

	
	HelpWindow help;					// The help-file window
	
	char lang = 'U';					// Language used
	Cursor hand = Cursor.HAND;
	Cursor nohand = Cursor.DEFAULT;
	
	// Videos are used as animations
	Boolean videoSw = false;					// Video yes or no
	Rectangle2D videoSize = new Rectangle2D(0,0,226,127);
	MediaPlayer mediaPlayer;
	MediaView mediaView;
	Media video;
	String[] videoClips;
	int maxV = 1;						// Number of repeats of a video
	int vix = 0;						// Index of last video played
	int vt = 1;							// Type of animation
	int verr;
	
	Boolean testSw = false;				// true if testmode
	
	public MainPane(String arg, Stage ps) {
		// A null argument throws here; callers must pass a string, for example an empty one.
		if (arg.equals("TEST")) {
			testSw = true;
			System.out.println("arg[0]: "+arg);
		}
		stage = ps;
		try { 
			init();
		} catch (Exception ex) {
			// Any failure while building the window is rethrown unchecked, so the constructor
			// declares no exceptions.
			throw new RuntimeException(ex);
		}
	}
	
	void init() throws Exception {
		root = this;
		this.setStyle("-fx-background-color: #808080;");
		// Game must exist before the controls, since G.lang (0 or 1) picks each button's language
		// image and G holds the background numbers.
		G = new Game(this);
		  // Set Position and size
	    stage.setX(wPos.x);
	    stage.setY(wPos.y);
	    // Create all controls
	    // plus graphics
	    
	    // background image
		getBackgrounds();
	    bgImage = new ImageView();
	    bgImage.relocate(0,0);
	    bgImage.setId("BG");
		bgImage.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		bgImage.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
	    this.getChildren().add(bgImage);
	    setBgImage();
	    
	    // The icon panel
	    iconPanel = new Pane();
	    iconPanel.setPrefSize(pSize.width,iconsHeight);
	    iconPanel.relocate(0, 0);
	    
	    this.getChildren().add(iconPanel);
	    
	    // The new Game button
	    // This button is only shown when there is no current match
	    // Two language versions
	    newGImg[0] = new Image(imagesLocation+"btnnewG.png");
	    newGImg[1] = new Image(imagesLocation+"btnnewGs.png");
	    // The four game and match buttons share position (35,9); only one of them may be visible
	    // at a time.
	    newGBtn = new ImageView(newGImg[G.lang]);
	    newGBtn.relocate(35,9);
	    newGBtn.setId("NEWGAME");
	    Tooltip.install(newGBtn, new Tooltip(T.get(0)));
	    newGBtn.setCursor(hand);
	    newGBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    iconPanel.getChildren().add(newGBtn);
	    
	    // The new Match button
	    // This button is shown in match play when no score has been made yet
	    newMImg[0] = new Image(imagesLocation+"btnnewM.png");
	    newMImg[1] = new Image(imagesLocation+"btnnewMs.png");
	    newMBtn = new ImageView(newMImg[G.lang]);
	    newMBtn.relocate(35,9);
	    newMBtn.setId("NEWMATCH");
	    Tooltip.install(newMBtn, new Tooltip(T.get(1)));
	    newMBtn.setCursor(hand);
	    newMBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    newMBtn.setVisible(false);
	    iconPanel.getChildren().add(newMBtn);
	    
		// The quitGame button
	    // This button is shown during a running game
	    quitGImg[0] = new Image(imagesLocation+"btnquitG.png");
	    quitGImg[1] = new Image(imagesLocation+"btnquitGs.png");
	    quitGBtn = new ImageView(quitGImg[G.lang]);
	    quitGBtn.relocate(35,9);
	    quitGBtn.setId("QUITGAME");
	    Tooltip.install(quitGBtn, new Tooltip(T.get(2)));
	    quitGBtn.setCursor(hand);
	    quitGBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    quitGBtn.setVisible(false);
	    iconPanel.getChildren().add(quitGBtn);
	    
		// The quitMatch button
	    // This button is shown during a running match
	    quitMImg[0] = new Image(imagesLocation+"btnquitM.png");
	    quitMImg[1] = new Image(imagesLocation+"btnquitMs.png");
	    quitMBtn = new ImageView(quitMImg[G.lang]);
	    quitMBtn.relocate(35,9);
	    quitMBtn.setId("QUITMATCH");
	    Tooltip.install(quitMBtn, new Tooltip(T.get(3)));
	    quitMBtn.setCursor(hand);
	    quitMBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    quitMBtn.setVisible(false);
	    iconPanel.getChildren().add(quitMBtn);
	    
	    // The back-step button.
	    // used to go backward a game by-step to view earlier moves
	    bBtn = new ImageView(new Image(imagesLocation+"btnbackward.png"));
	    bBtn.relocate(583,10);
	    bBtn.setId("BACKWARD");
	    Tooltip.install(bBtn, new Tooltip(T.get(4)));
	    bBtn.setCursor(hand);
	    bBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    bBtn.setVisible(false);
	    iconPanel.getChildren().add(bBtn);
	    
	    // The Done button
	    // Used to signal the end of a players turn
	    doneBtn = new ImageView(new Image(imagesLocation+"btndone.png"));
	    doneBtn.relocate(623,10);
	    doneBtn.setId("DONE");
	    Tooltip.install(doneBtn, new Tooltip(T.get(5)));
	    doneBtn.setCursor(hand);
	    doneBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    doneBtn.setVisible(false);
	    iconPanel.getChildren().add(doneBtn);
	    
	    // The forward step button
	    fBtn = new ImageView(new Image(imagesLocation+"btnforward.png"));
	    fBtn.relocate(693,10);
	    fBtn.setId("FORWARD");
	    Tooltip.install(fBtn, new Tooltip(T.get(6)));
	    fBtn.setCursor(hand);
	    fBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    fBtn.setVisible(false);
	    iconPanel.getChildren().add(fBtn);
	    	    
	    // the stat button
	    statImg[0] = new Image(imagesLocation+"btnstat.png");
	    statImg[1] = new Image(imagesLocation+"btnstats.png");
	    statBtn = new ImageView(statImg[G.lang]);
	    // Right-side buttons are placed from the panel width: with 1225 they sit at x 783, 873,
	    // 984 and 1095.
	    statBtn.relocate(pSize.width-442, 7);
	    statBtn.setId("STAT");
	    Tooltip.install(statBtn, new Tooltip(T.get(7)));
	    statBtn.setCursor(hand);
	    statBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    iconPanel.getChildren().add(statBtn);
	    
	    // the Settings button
	    settingsImg[0] = new Image(imagesLocation+"btnsettings.png");
	    settingsImg[1] = new Image(imagesLocation+"btnsettingss.png");
	    settingsBtn = new ImageView(settingsImg[G.lang]);
	    settingsBtn.relocate(pSize.width-352, 9);
	    settingsBtn.setId("SETTINGS");
	    Tooltip.install(settingsBtn, new Tooltip(T.get(8)));
	    settingsBtn.setCursor(hand);
	    settingsBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    iconPanel.getChildren().add(settingsBtn);
	    
	    // the about button
	    aboutImg[0] = new Image(imagesLocation+"btnhelp.png");
	    aboutImg[1] = new Image(imagesLocation+"btnhelps.png");
	    aboutBtn = new ImageView(aboutImg[G.lang]);
	    aboutBtn.relocate(pSize.width-241, 8);
	    aboutBtn.setId("ABOUT");
	    Tooltip.install(aboutBtn, new Tooltip(T.get(9)));
	    aboutBtn.setCursor(hand);
	    aboutBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    iconPanel.getChildren().add(aboutBtn);
	    
	    // the exit button
	    exitImg[0] = new Image(imagesLocation+"btnexit.png");
	    exitImg[1] = new Image(imagesLocation+"btnexits.png");
	    exitBtn = new ImageView(exitImg[G.lang]);
	    exitBtn.relocate(pSize.width-130, 6);
	    exitBtn.setId("EXIT");
	    Tooltip.install(exitBtn, new Tooltip(T.get(10)));
	    exitBtn.setCursor(hand);
	    exitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	    iconPanel.getChildren().add(exitBtn);
	    
	    // The score Board
	    scoreBoard = new ScoreBoard(this);
	    scoreBoard.relocate(345, 7);
	    iconPanel.getChildren().add(scoreBoard);
	    
	    // The Board
	    B = new Board(this);
	    // The board starts just below the icon panel, whose height is 74.
	    B.relocate(boardX,iconsHeight);
	    this.getChildren().add(B);
	    
	    // The program logo
	    logo = new ImageView(new Image(imagesLocation+"name.png"));
	    // With the 1225x835 panel the logo sits at (1047, 741) and the message line at (10, 800),
	    // 955 pixels wide, leaving room for the logo.
	    logo.relocate(pSize.width-178, pSize.height-94);
	    this.getChildren().add(logo);
	    
	    // The message line label
	    // Used to present messages to the player
	    message.setPrefSize(pSize.width-270,25);
	    message.relocate(10,pSize.height-35);
	    message.setStyle("-fx-border-color: black; -fx-background-color: white");
	    message.setFont(textFont);
	    message.setPadding(new Insets(0,0,0,10));
	    this.getChildren().add(message);
	    showMessage(T.get(11));
	    if (G.matchPlay) {
	    	// A new match can only be started while neither side has scored; once either has, only
	    	// resigning the match is offered.
	    	if (G.scoreMB <= 0 && G.scoreMW <= 0) {
	    		newMBtn.setVisible(true);
	    	} else {
	    		quitMBtn.setVisible(true);
	    	}
	    } else {
	    	newGBtn.setVisible(true);
	    }
	    
	    // Create Video
		mediaView = new MediaView();
		mediaView.setViewport(videoSize);
		// The view shows only the 226x127 area given by videoSize.
		mediaView.relocate(598, 363);	// position between dices
		mediaView.setVisible(false);	// Not yet
		mediaView.setId("VIDEO");
	    mediaView.setCursor(hand);
	    mediaView.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		this.getChildren().add(mediaView);
		// Get videoclips to an array
	    File f = new File(vlib);
	    // videoClips stays null if the folder is missing; showVideo checks for that.
	    videoClips = f.list(new ClipFilter());
	    if (videoClips != null && videoClips.length > 0) {
	    	vix = G.rn.nextInt(videoClips.length);
	    }
	    // The saved game is checked and loaded last, after every control it may update exists.
	    G.checkSaved();
	    if (G.restart ) {
	    	G.loadGame();
	    }    
	}
	
	public void getBackgrounds() {
	    File f = new File(bglib);
	    bgThumbs = f.list(new BgFilter());
	    // File.list returns null when the folder is missing or unreadable; an empty folder gives
	    // an empty array instead and shows no message.
	    if (bgThumbs == null) {
	    	showMessage(T.get(12));
	    	return;
	    }
	    for (int i = 0; i < bgThumbs.length; i++) {
	    	String tbName = "file:"+bglib+bgThumbs[i];
	    	Image ibgt = new Image(tbName);
			if (ibgt.isError()) {
				// Loading stops at the first unreadable thumbnail, so bgList can hold fewer
				// entries than bgThumbs and its indexes only match bgThumbs up to that point.
				break;
			}
			bgList.add(ibgt);
	    }
	}
	
	public void setBgImage() {
	// Check if there are any background thumbnails
		if (bgThumbs == null || bgThumbs.length == 0)
			return;
	// Check if same background is already used
		if (G.newbgnr == G.bgnr)
			return;
		// An index past the end (for example after thumbnails were removed) falls back to the
		// first background instead of failing.
		if (G.newbgnr > bgThumbs.length - 1 ) {
			G.newbgnr = 0;
		}
		// Thumbnails are named "tbg..." and the full image drops only the leading "t", so
		// "tbg3.jpg" loads "bg3.jpg" from the same folder; both files must exist in pairs.
		String sbg =bgThumbs[G.newbgnr].substring(1);	// Use name without t
		bgi = new Image("file:"+bglib+sbg); // Normal background
		bgImage.setImage(bgi);
		bgImage.setVisible(true);
		G.bgnr = G.newbgnr;
	}

	
	public void showMessage(String s) {
		message.setText(s);
	}
	
	public void showHelp() {
		// The help window is created once and refreshed with the current language on every
		// opening.
		if (help == null)
			help = new HelpWindow(this);
		help.setup(G.lang);
		help.show();
	}
	
	public void showVideo(int max) {
		String name = vlib;
		if (videoClips == null || videoClips.length == 0) {
			System.out.println("No videos");
			return;
		}
		// A video is running, stop it
		if (mediaPlayer != null && mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING) {
			mediaPlayer.stop();
			return;
		}
		maxV = max;						// Repeat count
// play next video, advance index		
		vix = vix + 1;
		if (vix >= videoClips.length) {
			vix = 0;
		}
		name = name+videoClips[vix];
		try {
			File vfile = new File(name);
			String url = vfile.toURI().toURL().toString();
	        video = new Media(url);
		} catch (Exception e) {
			System.err.println(e.toString());
			return;
		}
		mediaPlayer = new MediaPlayer(video);
		mediaPlayer.setAutoPlay(true);
		// The player never repeats more than 5 times, so a repeat count above 5 is never reached
		// by the count check in videoHandler.
		mediaPlayer.setCycleCount(5);	// Max
		mediaPlayer.setOnError(videoError);	// Set error handler
		mediaPlayer.setOnStopped(videoHandler);
		mediaPlayer.setOnEndOfMedia(videoHandler);
		mediaView.setVisible(true);
		mediaView.setMediaPlayer(mediaPlayer);
		mediaView.toFront();	
	}
	
	// This runnable is used for error handling from mediaPlayer
	Runnable videoError	= new Runnable()
	{
		@Override
		public void run()
		{
			// Only reports the error type; the player is not released here.
			MediaException mex = mediaPlayer.getError();
			System.out.println(String.format("%d Video error: %s ", verr, mex.getType().toString()));
		}
	};
	
	// This Runnable handles the stop and end-of-media callbacks from the video player
	Runnable videoHandler = new Runnable()
	{
		@Override
		public void run() {
			
			// Both the stop and end-of-media callbacks point here, and the player is disposed and
			// cleared on the first match, so later calls must find null and do nothing.
			if (mediaPlayer == null)
				return;
			// The view is hidden and the player released once it has been stopped or has played
			// maxV times.
			if (mediaPlayer.getStatus() == MediaPlayer.Status.STOPPED || mediaPlayer.getCurrentCount() == maxV) {
				mediaView.setVisible(false);
				mediaPlayer.dispose();
				mediaPlayer = null;
			}
		}
	};

	// Methods for processing the players resign signalling
	public void resignGame() {
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setContentText(T.get(13));
		alert.setX(stage.getX()+475);
		alert.setY(stage.getY()+335);
		Optional<ButtonType> result = alert.showAndWait();
		if (result.isPresent() && result.get() == ButtonType.OK) {
			// Player resigned
			G.resigned = 1;
			G.gameOver(false);
		}
	}
	
	public void resignMatch() {
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setContentText(T.get(14));
		alert.setX(stage.getX()+475);
		alert.setY(stage.getY()+335);
		Optional<ButtonType> result = alert.showAndWait();
		if (result.isPresent() && result.get() == ButtonType.OK) {
			// Player resigned
			G.resigned = 1;
			G.gameOver(true);
		}
	}
	
	// Initiate and run the Stat dialog
	public void showStat(Boolean sw) {
		// Dialogs are created on first use and reused; setup runs on every opening so they show
		// current values.
		if (statDlg == null)
			statDlg = new DialogStat(this);
		statDlg.setup(sw);
		statDlg.show();
	}
	
	public void showSettings() {
		if (settingsDlg == null)
			settingsDlg = new DialogSettings(this);
		settingsDlg.setup();
		settingsDlg.show();
	}
	
	private void showAbout() {
		if (aboutDlg == null)
			aboutDlg = new DialogAbout(this);
		aboutDlg.setup();
		aboutDlg.show();
		
	}
	
	// Here we set up the final Exit Game function,
	// with a YES/NO -dialog
	public void gameExit() {
		// Outside a running game there is nothing to save, so the config is written and the
		// program exits without asking.
		if (G.gameState != Game.PLAYING) {
           	G.writeConfig();
			System.exit(0);
		}
	    Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setHeaderText(T.get(15)); // title
		alert.setContentText(T.get(16)); // text
		alert.setX(stage.getX()+475);
		alert.setY(stage.getY()+335);

		ButtonType yesBtn = new ButtonType(T.get(17), ButtonBar.ButtonData.YES);
		ButtonType noBtn = new ButtonType(T.get(18), ButtonBar.ButtonData.NO);
		ButtonType cancelBtn = new ButtonType(T.get(19), ButtonBar.ButtonData.CANCEL_CLOSE);

		alert.getButtonTypes().setAll(yesBtn, noBtn, cancelBtn);

		Optional<ButtonType> result = alert.showAndWait();
		if (result.isPresent()){
			// Yes saves the game before exiting, No exits without saving, and Cancel or closing
			// the dialog returns to the game.
			if (result.get() == yesBtn){
			// ... user chose "Yes"
				G.saveGame();
				G.writeConfig();
				System.exit(0);
			} else if (result.get() == noBtn) {
			// ... user chose "No"
	           	G.writeConfig();
				System.exit(0);
			}
		}
	}

	EventHandler<MouseEvent> pressedHandler =
		    new EventHandler<MouseEvent>() {
		        @Override public void handle(MouseEvent e) {
		        	Node source = (Node)e.getSource();
		        	String id = source.getId();
// Double-Clicks on the Board is not what we are looking for
		            if (e.getClickCount() > 1 && !e.isConsumed()) {
		            	e.consume();
		            	return;
		            }
// Left Button ?
		            
		            if (e.getButton() == MouseButton.PRIMARY){
		            	// The switch needs a non-null id; every node that gets this handler must
		            	// have setId called first. Ids not assigned in this class only arrive from
		            	// nodes that carry them and share this handler.
		            	switch (id) {
		            	case "STAT":
		            		showStat(false);
		            		break;
		            	case "NEWGAME":	// Start a new Game
		            		G.initGame();
		            		break;
		            	case "NEWMATCH": // Start a new Match
		            		G.initMatch();
		            		break;
		            	case "QUITGAME":		// The user pressed Resign a game
		            		resignGame();
		            		break;
		            	case "QUITMATCH":		// The user pressed Resign a match
		            		resignMatch();
		            		break;
		            	case "SETTINGS":
		            		showSettings();
		            		break;
		            	case "ABOUT":
		            		showAbout();
		            		break;
		            	case "EXIT":
		            		gameExit();
		            		break;
		            	case "BACKWARD":
		            		G.backward();
		            		break;
		            	case "FORWARD":
		            		G.forward();
		            		break;
		            	case "DONE":
		            		G.movesDone();
		            		break;
		            	case "DICE1":
		            	case "DICE2":
		            		B.rollDices();
		            		break;	            	
		            	case "DOUBLE":
		            		B.askDouble();
		            		break;
		            	case "YES":
		            		showMessage(T.get(20));
		            		G.doubleBlack(true);
		            		break;
		            	case "NO":
		            		showMessage(T.get(21));
		            		G.doubleBlack(false);
		            		break;
		            	case "TESTB":
		            		showMessage("Black checker");
		            		break;
		            	case "TESTW":
		            		showMessage("White checker");
		            		break;
		            	}
		            	return;
		            }
		        	if (e.getButton() == MouseButton.SECONDARY){
		        		switch (id) {
		        		// Right-press on EXIT pulls the background over every other node;
		        		// right-press or release on it sends it back behind them.
		        		case ("BG"): // test function
		            		bgImage.toBack();
		            		break;
		        		case ("EXIT"):
		        			bgImage.toFront();
		        			break;
		        		case ("ABOUT"): // test function
		        			G.testFunc();
		        			break;
		        		}
		        	}
		        }
		    };
		// Handler for mouse release on the background
			EventHandler<MouseEvent> releasedHandler = 
					new EventHandler<MouseEvent>() {
		        @Override public void handle(MouseEvent e) {
		        	Node source = (Node)e.getSource();
		        	String id = source.getId();
		        	if (e.getButton() == MouseButton.SECONDARY){
		        		switch (id) {
		        		case ("BG"): // test function
		            		bgImage.toBack();
		            		break;
		        		}
		        	}
		        }
		    };


	// Select a background thumbnail
	public class BgFilter implements FilenameFilter {
	    @Override
	    public boolean accept(File dir, String name) {
	        // Accepts "tbg" followed by any digits, including none, then the extension; full-size
	        // images without the "t" are not listed.
	        return(name.matches("tbg[0-9]*.jpg"));
	    }
	}
	// Select a video clip
	public class ClipFilter implements FilenameFilter {
	    @Override
	    public boolean accept(File dir, String name) {
	        // Only files ending in ".mp4", matched case-sensitively, are taken as clips.
	        return(name.endsWith(".mp4"));
	    }
	}
}
