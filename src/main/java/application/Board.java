/*
 * Builds and updates a backgammon-style board view: a fixed-size Pane that stacks the board and
 * side-panel images, player checker icons and names, home-checker stacks, four dice with dimmers,
 * target stars, the doubling cube with its offer dialog, and win/lose banners. The constructor
 * registers itself in the shared Game as G.B and then runs Init, which loads each image from
 * M.imagesLocation and adds nodes in order, so nodes added later draw above earlier ones.
 * Clickable nodes get ids and share M.pressedHandler, which tells them apart by id. The remaining
 * methods change these nodes during play: starting the dice timer, placing and clearing stars, and
 * relabelling the UI when the language changes.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;

public class Board extends Pane {

	/**
	 * Set once in the constructor, where G and T are read from M, so M must already hold both
	 * before a Board is built.
	 */
	MainPane M;
	Game G;
	Texts T;
	
	ImageView board;
	ImageView panel;
	ImageView checkerB;
	Label nameB;
	ImageView checkerW;
	Label nameW;
	ImageView noMoves;
	
    /**
     * Preferred size of the whole pane; panelX is where the side panel starts, and every panel
     * widget is placed at an offset from it.
     */
    Dimension boardSize = new Dimension(1120, 735);
    int panelX = 863;
    
    Image iconB;
    Image iconBH;
    Image iconW;
    Image iconWH;
    
    /**
     * Each full dice list is loaded in face order, so index = face - 1 (index 0 is face 1, index 5
     * is face 6).
     */
    ArrayList<Image> diconw = new ArrayList<Image>();
    ArrayList<Image> diconb = new ArrayList<Image>();
    ArrayList<Image> diconwr = new ArrayList<Image>();
    ArrayList<Image> diconbr = new ArrayList<Image>();
    
    /**
     * dice[0] and dice[1] are placed at dice0P and dice1P and are clickable; dice[2], dice[3] and
     * all four dimmers start hidden at the origin.
     */
    ImageView dice[] = new ImageView[4];
    ImageView dimmer[] = new ImageView[4];
    Point dice0P = new Point(402, 300);
    Point dice1P = new Point(413, 340);
    
    ArrayList<ImageView> stars = new ArrayList<ImageView>();
    /**
     * Count of stars placed since the last hideStars, and also the slot setStar fills next; stays
     * within 0..2.
     */
    int sshown;
    int iw;
    int ih;
    
    // positions of the shown stars
    int starpos[] = {-99,-99};
    
    Pane doublePane = new Pane();
    ImageView doubleDice;
    ImageView doubleNr;
    ImageView doubleMsg;
    ImageView doubleNext;
    ImageView doubleThumb;
    Button YesButton = new Button();
    Button NoButton = new Button();
    ArrayList<Image> ddNrs = new ArrayList<Image>();
    
    // for double dice rotation
    int degrees = 0;
    
    // checkers shown on the panel (home)
    ImageView checkersHB[] = new ImageView[15];
    ImageView checkersHW[] = new ImageView[15];
    /**
     * Both home stacks share one x; yb and yw are the bottom y of the black and white stacks,
     * which grow upward.
     */
    int xbw = panelX + 56;
    int yb = 301;
    int yw = 508;
    
    // winner messages
    ImageView winMsg;
    ImageView loseMsg;
    
	Font comic20 = Font.font("Comic Sans MS", FontWeight.BOLD, 20);
    
    /**
     * A checked exception from Init is rethrown unchecked, so construction either completes or
     * fails with a RuntimeException.
     */
    public Board(MainPane mainPane) {
		try {
			this.M = mainPane;
			this.G = M.G;
			this.T = M.T;

			// Set before Init runs, so any code reached from Init that reads G.B already finds
			// this board.
			G.B = this;
			Init();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
    }
   
    /**
     * Children are added in paint order; banners and the double pane come last, so when visible
     * they cover the dice and checkers.
     */
    void Init() throws Exception {
    	setPrefSize(boardSize.width, boardSize.height);
    	board = new ImageView(new Image(M.imagesLocation + "board.png"));
    	board.relocate(0,0);
    	getChildren().add(board);
    
    	panel = new ImageView(new Image(M.imagesLocation + "panel.png"));
    	panel.relocate(panelX,0);
    	getChildren().add(panel);
    	
    	// Must come before the checker and dice views below, which read the image fields and lists
    	// that getImages fills.
    	getImages();
    	
    	checkerB = new ImageView(iconB);
    	checkerB.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    	checkerB.setId("TESTB");
    	checkerB.relocate(panelX + 53, 63);
    	getChildren().add(checkerB);
    	
    	nameB = new Label();
    	nameB.setPrefWidth(150);
    	nameB.setText(T.get(68));
    	nameB.setFont(comic20);
    	nameB.setStyle("-fx-text-fill: #402520");
    	nameB.setAlignment(Pos.CENTER);
    	nameB.relocate(panelX + 10, 34);
    	getChildren().add(nameB);
    	
    	checkerW = new ImageView(iconW);
    	checkerW.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    	checkerW.setId("TESTW");
    	checkerW.relocate(panelX + 53, 579);
    	getChildren().add(checkerW);
    	
    	nameW = new Label();
    	nameW.setPrefWidth(150);
    	nameW.setText(T.get(69));
    	nameW.setFont(comic20);
    	nameW.setStyle("-fx-text-fill: #e7c473");
    	nameW.setAlignment(Pos.CENTER);
    	nameW.relocate(panelX + 10, 640);
    	getChildren().add(nameW);
    	
    	// Each stack steps up by one home-checker height: checker i sits at yb - i*h, so with h =
    	// 10 the 15th black checker (i = 14) is at 301 - 140 = 161.
    	double h = iconBH.getHeight();
    	for (int i = 0; i < 15; i++) {
        	ImageView sb = new ImageView(iconBH);
        	checkersHB[i] = sb;
        	sb.relocate(xbw, yb - i * h);
        	getChildren().add(sb);
        	
        	sb = new ImageView(iconWH);
        	checkersHW[i] = sb;
        	sb.relocate(xbw, yw - i * h);
        	getChildren().add(sb);
        	
    	}
    	
    	// Index 1 shows face 2 and index 5 shows face 6 as the starting faces.
    	dice[0] = new ImageView(diconw.get(1));
    	dice[0].relocate(dice0P.x, dice0P.y);
    	dice[0].setId("DICE1");
    	dice[0].addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    	getChildren().add(dice[0]);
    	
    	dice[1] = new ImageView(diconw.get(5));
    	dice[1].relocate(dice1P.x, dice1P.y);
    	dice[1].setId("DICE2");
    	dice[1].addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    	getChildren().add(dice[1]);
       	
    	dice[2] = new ImageView(diconw.get(1));
    	dice[2].relocate(0,0);
    	dice[2].setVisible(false);
    	getChildren().add(dice[2]);
    	
    	dice[3] = new ImageView(diconw.get(1));
    	dice[3].relocate(0,0);
       	dice[3].setVisible(false);
    	getChildren().add(dice[3]);
    	
    	// used after die has been played
    	Image iDim =  new Image(M.imagesLocation + "dimmer.png");
    	dimmer[0] = new ImageView(iDim);
    	dimmer[0].relocate(0,0);	
    	dimmer[0].setVisible(false);
    	getChildren().add(dimmer[0]);
    	dimmer[1] = new ImageView(iDim);
    	dimmer[1].relocate(0,0);
       	dimmer[1].setVisible(false);
    	getChildren().add(dimmer[1]);
    	dimmer[2] = new ImageView(iDim);
    	dimmer[2].relocate(0,0);
       	dimmer[2].setVisible(false);
    	getChildren().add(dimmer[2]);
    	dimmer[3] = new ImageView(iDim);
    	dimmer[3].relocate(0,0);
       	dimmer[3].setVisible(false);
    	getChildren().add(dimmer[3]);
    	
    	// star markers for points, bar and home
    	Image iStar =  new Image(M.imagesLocation + "star.png");
    	// Exactly two stars exist, matching the two starpos slots that setStar and hideStars
    	// index.
    	for (int i = 0; i < 2; i++) {
    		ImageView s = new ImageView(iStar);
    		s.relocate(0,0);	
    		s.setVisible(false);
    		stars.add(s);
    		getChildren().add(s);
    	}
    	sshown = 0;
    	
    	// create checkers
        for (int i = 0; i < 15; i++) {
        	// Fifteen checkers per colour, indexed 0..14, are built here and kept in G's lists,
        	// not in this pane's fields.
        	Checker checker = new Checker(this, i, Game.BLACK);
        	G.checkersB.add(checker);
        	checker = new Checker(this, i, Game.WHITE);
        	G.checkersW.add(checker);
        }
        
        noMoves = new ImageView(new Image(M.imagesLocation + "nomoves.png"));
        noMoves.relocate(372,0);
        noMoves.setVisible(false);
        getChildren().add(noMoves);
        
        // double cube
        Image idd =  new Image(M.imagesLocation + "double_dice.png");
        doubleDice = new ImageView(idd);
        doubleDice.relocate(panelX + 53, 316);
    	// doubleDice and doubleNr share the id "DOUBLE" and the same spot, so a press on either is
    	// handled alike.
    	doubleDice.setId("DOUBLE");

        doubleDice.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
        doubleDice.setCursor(M.hand);
        getChildren().add(doubleDice);
        
        // images for the double cube values
        for (int i = 0; i < 7; i++) {
        	// Builds one image per entry of G.ddValue[0..6], so ddNrs index i shows value
        	// G.ddValue[i]; doubleNr starts at index 0 and doubleNext in the offer dialog at index
        	// 1.
        	idd =  new Image(String.format("%sdouble_%d.png",M.imagesLocation, G.ddValue[i]));
        	ddNrs.add(idd);
        }
        
        doubleNr = new ImageView(ddNrs.get(0));
        doubleNr.relocate(panelX + 53, 316);
        doubleNr.setId("DOUBLE");
        doubleNr.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
        doubleNr.setCursor(M.hand);
        getChildren().add(doubleNr);
        
        doubleThumb = new ImageView(new Image(M.imagesLocation + "thumbs.png"));
        doubleThumb.relocate(355,237);
    	doubleThumb.setVisible(false);
    	getChildren().add(doubleThumb);
    	
        // Children of doublePane are placed relative to it, so the buttons at (118,152) and
        // (171,152) appear at (372,382) and (425,382) on the board.
        doublePane.relocate(254,230);
        doublePane.setVisible(false);
        getChildren().add(doublePane);
        
        doubleMsg = new ImageView(new Image(M.imagesLocation + "doublemsg.png"));
        doubleMsg.relocate(0,0);
        doublePane.getChildren().add(doubleMsg);
        doubleNext = new ImageView(ddNrs.get(1));
        doubleNext.relocate(78, 84);
        doublePane.getChildren().add(doubleNext);
        YesButton.setDefaultButton(true);
        YesButton.setText("Yes");
        YesButton.setId("YES");
        YesButton.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
        YesButton .setCursor(M.hand);
        YesButton.relocate(118,152);
        doublePane.getChildren().add(YesButton);
        NoButton.setText("No");
        NoButton.setId("NO");
        NoButton.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
        NoButton.setCursor(M.hand);
        NoButton.relocate(171,152);
        doublePane.getChildren().add(NoButton);
        
        // Both banners share one spot and stay hidden until made visible elsewhere.
        winMsg = new ImageView(new Image(M.imagesLocation + "bannerwin.png"));
        winMsg.relocate(533, 270);
    	winMsg.setVisible(false);
    	getChildren().add(winMsg);
        loseMsg = new ImageView(new Image(M.imagesLocation + "bannerlose.png"));
        loseMsg.relocate(533, 270);
    	loseMsg.setVisible(false);
    	getChildren().add(loseMsg);
	}

	public void getImages() {
		iconB = new Image(M.imagesLocation + "tile5b.png");
    	iconBH = new Image(M.imagesLocation + "tile5bh.png");
       	iconW = new Image(M.imagesLocation + "tile5w.png");
    	iconWH = new Image(M.imagesLocation + "tile5wh.png");
    	
		diconw.add(new Image(M.imagesLocation + "dicew1.png"));
		diconw.add(new Image(M.imagesLocation + "dicew2.png"));
		diconw.add(new Image(M.imagesLocation + "dicew3.png"));
		diconw.add(new Image(M.imagesLocation + "dicew4.png"));
		diconw.add(new Image(M.imagesLocation + "dicew5.png"));
		diconw.add(new Image(M.imagesLocation + "dicew6.png"));
    	
		diconb.add(new Image(M.imagesLocation + "diceb1.png"));
		diconb.add(new Image(M.imagesLocation + "diceb2.png"));
		diconb.add(new Image(M.imagesLocation + "diceb3.png"));
		diconb.add(new Image(M.imagesLocation + "diceb4.png"));
		diconb.add(new Image(M.imagesLocation + "diceb5.png"));
		diconb.add(new Image(M.imagesLocation + "diceb6.png"));
    	
    	// reduced dice icons
		diconwr.add(new Image(M.imagesLocation + "dicewr1.png"));
		diconwr.add(new Image(M.imagesLocation + "dicewr2.png"));
		diconwr.add(diconw.get(3));
		diconbr.add(new Image(M.imagesLocation + "dicebr1.png"));
		diconbr.add(new Image(M.imagesLocation + "dicebr2.png"));
		diconbr.add(diconb.get(0));
	}

	/**
	 * Only dice[0] and dice[1] get the no-hand cursor; G.gTimer gets a 200 ms delay before it is
	 * started.
	 */
	public void rollDices() {
		dice[0].setCursor(M.nohand);
		dice[1].setCursor(M.nohand);
		G.gTimer.setDelay(Duration.millis(200));
		G.gTimer.play();	
	}
	
	/**
	 * Precondition: at most two calls between hideStars calls, because sshown indexes both stars
	 * and starpos, each with two slots; a third call throws IndexOutOfBoundsException. Index 30 is
	 * recorded as 24 at (925,249), index -3 as -1 at (925,464), and index 5 at (G.px[5]+14,
	 * G.py[5]+14).
	 */
	public void setStar(int index) {
		int x, y;
    	if (index < 0) {
    		starpos [sshown] = -1;
    		x =  925; y = 464;
    	}
    	else if (index > 23) {
    		starpos [sshown] = 24;
    		x =  925; y = 249;
    	} else {
    		starpos [sshown] = index;
    		x =  G.px[index] + 14; y =  G.py[index] + 14;
       	}
    	ImageView s = stars.get(sshown);
    	s.relocate(x, y);
    	s.toFront();
   		// A star is counted and recorded even when G.showTargets hides it, so starpos stays filled
   		// while nothing shows.
   		s.setVisible(G.showTargets);
   		sshown++;
    }

    /**
     * Puts both slots back to the empty state so the next setStar starts again at slot 0.
     */
    public void hideStars() {
        for (int i = 0; i < 2; i++) {
    		ImageView s = stars.get(i);
    		s.relocate(0,0);	
    		s.setVisible(false);
    		starpos[i] = -99;
    	}
        sshown = 0;
	}
    
    public void askDouble() {
    	// Always proposes on behalf of WHITE; the result is only printed to the console.
    	Boolean rc = G.proposeDoubling(Game.WHITE);
    	if (rc) {
    		System.out.println("Doubling proposed");
    	} else {
    		System.out.println("Doubling failed");
    	}
    }
    public void changeLang(int lang) {
		// Must run first so every T.get below returns text in the new language; lang also indexes
		// M's per-language image arrays.
		T.setLang(lang);
		// A new Tooltip is installed on each call rather than editing the text of the old one.
		Tooltip.install(M.newGBtn, new Tooltip(T.get(0)));
		Tooltip.install(M.newMBtn, new Tooltip(T.get(1)));
		Tooltip.install(M.quitGBtn, new Tooltip(T.get(2)));
		Tooltip.install(M.quitMBtn, new Tooltip(T.get(3)));
		Tooltip.install(M.bBtn, new Tooltip(T.get(4)));
		Tooltip.install(M.doneBtn, new Tooltip(T.get(5)));
		Tooltip.install(M.fBtn, new Tooltip(T.get(6)));
		
		// buttons in button box
		Tooltip.install(M.statBtn, new Tooltip(T.get(7)));
		Tooltip.install(M.settingsBtn, new Tooltip(T.get(8)));
		Tooltip.install(M.aboutBtn, new Tooltip(T.get(9)));
		Tooltip.install(M.exitBtn, new Tooltip(T.get(10)));

		// change images in game buttons by taking representing word at index lang
		M.newGBtn.setImage(M.newGImg[lang]);
		M.newMBtn.setImage(M.newMImg[lang]);
		M.quitGBtn.setImage(M.quitGImg[lang]);
		M.quitMBtn.setImage(M.quitMImg[lang]);

		// set image for buttons in button box
		M.statBtn.setImage(M.statImg[lang]);
		M.settingsBtn.setImage(M.settingsImg[lang]);
		M.aboutBtn.setImage(M.aboutImg[lang]);
		M.exitBtn.setImage(M.exitImg[lang]);
		
	 	// scoreboard
	 	if (G.gameState == Game.PLAYING) {
	 		M.scoreBoard.header.setText(M.T.get(44));
 		} else if (G.matchPlay) {
	 		M.scoreBoard.header.setText(M.T.get(70));
 		} else {
 			M.scoreBoard.header.setText(M.T.get(45));
 		}
		M.scoreBoard.text1.setText(M.T.get(46));
		M.scoreBoard.text2.setText(M.T.get(47));
		
		// names of players
		nameB.setText(T.get(68));
		nameW.setText(T.get(69));
		
		// settings dialog
		if (M.settingsDlg != null && M.settingsDlg.bgDlg != null) {
			M.settingsDlg.bgDlg.header.setText(T.get(63));
			M.settingsDlg.bgDlg.txt1.setText(T.get(42));
			M.settingsDlg.bgDlg.OKButton.setText(T.get(64));
		}
		
		// stats dialog
		if (M.statDlg != null) {	
			M.statDlg.setTitle(T.get(7));
			M.statDlg.lblA.setText(T.get(48));
			M.statDlg.a1Label.setText(T.get(49));
			M.statDlg.a2Label.setText(T.get(50));
			M.statDlg.lblS.setText(T.get(51));
			M.statDlg.s1Label.setText(T.get(52));
			M.statDlg.s2Label.setText(T.get(53));
			M.statDlg.s3Label.setText(T.get(54));
			M.statDlg.lblH.setText(T.get(55));
			M.statDlg.h1Label.setText(T.get(56));
			M.statDlg.h2Label.setText(T.get(57));
			M.statDlg.h3Label.setText(T.get(58));
			M.statDlg.resetBtn.setText(T.get(71));
		}

		// about dialog
		if (M.aboutDlg != null) {	
			M.aboutDlg.setTitle(T.get(65) + " SixtyFourFX");
			M.aboutDlg.label2.setText(T.get(66));
			M.aboutDlg.helpBtn.setText(T.get(67));
		}
		
		// Stored last, after all labels and images have been switched.
		G.lang = lang;
		
    }
}
