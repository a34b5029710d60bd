/*
 * A modal statistics window that reads scores, wins, losses and streaks from the shared Game
 * object and shows them in four panels laid over a background picture. The constructor builds the
 * whole scene once through init. Each time the window is to be shown, setup is called: it places
 * the window relative to the main stage, steps to the next background picture, copies current
 * values into the texts with getStat and redraws the trend canvas. The OK and RESET buttons and
 * the background picture share one press handler that tells them apart by node id.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.text.NumberFormat;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DialogStat extends Stage {

	/**
	 * Main pane, game state and text table; the constructor copies them from the MainPane, so they
	 * must exist before this window is created.
	 */
	MainPane M;
	Game G;
	Texts T;
	Stage stage;
	Pane pane = new Pane();
	Dimension wSize = new Dimension(494, 367);
	
	/**
	 * Folder scanned only once, in init, for background names; the pictures themselves are loaded
	 * from M.imagesLocation.
	 */
	File f = new File("res/images");
	String bgNames[];
	ImageView statBg;
	Image imageBg;
	/**
	 * Index into bgNames of the background currently shown; used only when bgNames is non-empty.
	 */
	int bgix;
	
	Pane scorePanel = new Pane();
	Label lblA = new Label();
	Text a1Label = new Text();
	Text a2Label = new Text();
	Text scoreHigh = new Text();
	Text scoreLast = new Text();
	
	Pane streakPanel = new Pane();
	Label lblS = new Label();
	Text s1Label = new Text();
	Text s2Label = new Text();
	Text s3Label = new Text();
	Text streakWin = new Text();
	Text streakLoss = new Text();
	Text streakCurr = new Text();
	
	Pane histPanel = new Pane();
	Label lblH = new Label();
	Text h1Label = new Text();
	Text h2Label = new Text();
	Text h3Label = new Text();
	Text wins = new Text();
	Text losses = new Text();
	Text percentage = new Text();

	Pane trendPanel = new Pane();
	Label lblT = new Label();
	TrendCanvas canvas = new TrendCanvas(this);

	Button OKBtn = new Button("OK");
	Button resetBtn = new Button();
	
    Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
    Font comic12b = Font.font("Comic Sans MS", FontWeight.BOLD, 12);
    Font comic13 = Font.font("Comic Sans MS", FontWeight.NORMAL, 13);
    Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13);
    Font comic30b = Font.font("Comic Sans MS", FontWeight.BOLD, 30);
    
    Cursor hand = Cursor.HAND;
	/**
	 * Set by setup; when true and a match is being played, OK also tells the scoreboard the match
	 * has ended.
	 */
	boolean gameOver = false;
	
	public DialogStat(MainPane m) {
		// A utility-style stage; checked exceptions from init are rethrown unchecked so
		// construction either completes or fails outright.
		super(StageStyle.UTILITY);
		M = m;
		G = M.G;
		T = M.T;
		stage=this;

		try {
			init();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void init() throws Exception {
		setTitle(T.get(7));
		Scene scene = new Scene(pane, wSize.width, wSize.height);
        scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);
		// Application modality blocks input to every other window of the program while statistics
		// are open.
		initModality(Modality.APPLICATION_MODAL);
		
		pane.getStyleClass().add("statScene");
		
		// list returns null if the folder can't be read; both that and an empty result leave bgix
		// at 0 and no background is ever set.
		bgNames = f.list(new ImgFilter());
		if(bgNames != null && bgNames.length>0) {
			// Reseeding from the clock makes the first picture differ between runs; setup then
			// walks backwards from this start.
			G.rn.setSeed(System.currentTimeMillis());
			bgix = G.rn.nextInt(bgNames.length);
		}
		
        statBg = new ImageView();
        // The picture takes both press and release so a held secondary button can show it
        // uncovered.
        statBg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        statBg.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
        statBg.setId("BG");
        statBg.relocate(2, 0);
       	pane.getChildren().add(statBg);
       	
		scorePanel.setPrefSize(225, 89);
		scorePanel.relocate(15, 95);
		scorePanel.getStyleClass().add("statPane");
        pane.getChildren().add(scorePanel);

		lblA.setText(T.get(48));
		lblA.setPrefWidth(185);
		lblA.setAlignment(Pos.CENTER);
		lblA.relocate(20, 2);
		lblA.setFont(comic13b);
		scorePanel.getChildren().add(lblA);

		a1Label.setText(T.get(49));
		a1Label.relocate(10, 30);
		a1Label.setFont(comic12);
		scorePanel.getChildren().add(a1Label);

		a2Label.setText(T.get(50));
		a2Label.relocate(10, 53);
		a2Label.setFont(comic12);
		scorePanel.getChildren().add(a2Label);

		
		scoreLast.relocate(100, 30);
		scoreLast.setFill(Color.BLUE);
		scoreLast.setFont(comic13b);
		scorePanel.getChildren().add(scoreLast);

		scoreHigh.relocate(100, 53);
		scoreHigh.setFill(Color.BLUE);
		scoreHigh.setFont(comic13b);
		scorePanel.getChildren().add(scoreHigh);
		
		
		trendPanel.setPrefSize(225, 89);
		trendPanel.relocate(253, 95);
		trendPanel.getStyleClass().add("statPane");
        pane.getChildren().add(trendPanel);

		lblT.setText("Trend");
		lblT.setPrefWidth(185);
		lblT.setAlignment(Pos.CENTER);
		lblT.relocate(20, 2);
		lblT.setFont(comic13b);
		trendPanel.getChildren().add(lblT);

		// The canvas is given this dialog in its constructor and is redrawn by setup after
		// getStat.
		canvas.relocate(10, 28);
		trendPanel.getChildren().add(canvas);

		
		
		streakPanel.setPrefSize(225, 80);
		streakPanel.relocate(15, 214);
		streakPanel.getStyleClass().add("statPane");
        pane.getChildren().add(streakPanel);

		lblS.setText(T.get(51));
		lblS.setPrefWidth(185);
		lblS.setAlignment(Pos.CENTER);
		lblS.relocate(20, 2);
		lblS.setFont(comic13b);
		streakPanel.getChildren().add(lblS);
		
		s1Label.setText(T.get(52));
		s1Label.relocate(10, 22);
		s1Label.setFont(comic12);
		streakPanel.getChildren().add(s1Label);
		
		s2Label.setText(T.get(53));
		s2Label.relocate(10, 39);
		s2Label.setFont(comic12);
		streakPanel.getChildren().add(s2Label);

		s3Label.setText(T.get(54));
		s3Label.relocate(10, 56);
		s3Label.setFont(comic12);
		streakPanel.getChildren().add(s3Label);

		streakWin.relocate(125, 22);
		streakWin.setFont(comic12);
		streakWin.setFill(Color.BLUE);
		streakPanel.getChildren().add(streakWin);

		streakLoss.relocate(125, 39);
		streakLoss.setFont(comic12);
		streakLoss.setFill(Color.RED);
		streakPanel.getChildren().add(streakLoss);
		
		streakCurr.relocate(125, 56);
		streakCurr.setFont(comic12);
		streakPanel.getChildren().add(streakCurr);


		histPanel.setPrefSize(225, 80);
		histPanel.relocate(253, 214);
		histPanel.getStyleClass().add("statPane");
        pane.getChildren().add(histPanel);
		
		lblH.setText(T.get(55));
		lblH.setPrefWidth(185);
		lblH.setAlignment(Pos.CENTER);
		lblH.relocate(20, 2);
		lblH.setFont(comic13b);
		histPanel.getChildren().add(lblH);

		h1Label.setText(T.get(56));
		h1Label.relocate(10, 22);
		h1Label.setFont(comic12);
		histPanel.getChildren().add(h1Label);
		
		h2Label.setText(T.get(57));
		h2Label.relocate(10, 39);
		h2Label.setFont(comic12);
		histPanel.getChildren().add(h2Label);

		h3Label.setText(T.get(58));
		h3Label.relocate(10, 58);
		h3Label.setFont(comic12);
		histPanel.getChildren().add(h3Label);

		wins.relocate(125, 22);
		wins.setFont(comic12);
		wins.setFill(Color.BLUE);
		histPanel.getChildren().add(wins);

		losses.relocate(125, 39);
		losses.setFont(comic12);
		losses.setFill(Color.RED);
		histPanel.getChildren().add(losses);
		
		percentage.relocate(125, 56);
		percentage.setFont(comic12);
		histPanel.getChildren().add(percentage);

		OKBtn.setPrefWidth(55);
		OKBtn.relocate(178, 327);
		OKBtn.setCursor(hand);
        OKBtn.setId("OK");
        OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        pane.getChildren().add(OKBtn);
		
		resetBtn.setText(T.get(71));
		resetBtn.setPrefWidth(62);
		resetBtn.relocate(258, 327);
		resetBtn.setCursor(hand);
		resetBtn.setId("RESET");
		resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        pane.getChildren().add(resetBtn);
	}
	
	/**
	 * gO tells whether the statistics are shown at the end of a game; it is kept for the OK button
	 * and for redraws after a reset.
	 */
	public void setup(boolean gO) {
		setX(M.stage.getX()+365);
		setY(M.stage.getY()+205);
		
		gameOver = gO;

		if(bgNames != null && bgNames.length>0) {
			// Steps back one picture with wraparound: with three names and bgix 0, the next index
			// is 2, then 1, then 0.
			bgix--;
			if(bgix<0)
				bgix = bgNames.length-1;
			imageBg = new Image(M.imagesLocation+bgNames[bgix]);
			statBg.setImage(imageBg);
			}

		getStat();
		canvas.drawGraph();
	}
	
	/**
	 * Copies the Game counters into the text nodes; every value is rewritten on each call, so it
	 * can be run again after a reset.
	 */
	public void getStat() {
		float f;
		NumberFormat nf = NumberFormat.getInstance();
		// When the last game set a new high score, T.get(59) is appended as a marker after the
		// last score.
		if(G.newHigh)
			scoreLast.setText(Integer.toString(G.lastScore)+T.get(59));
		else
			scoreLast.setText(Integer.toString(G.lastScore));
		scoreHigh.setText(Integer.toString(G.highScore));
		wins.setText(Integer.toString(G.wins));
		losses.setText(Integer.toString(G.losses));
		streakWin.setText(Integer.toString(G.winStreak));
		streakLoss.setText(Integer.toString(G.lossStreak));
		// Cleared first so that a current streak of zero shows nothing, since neither branch below
		// runs.
		streakCurr.setText("");
		if(G.currStreak > 0) {
			// The sign of currStreak tells its kind: 4 shows the wins caption and 4 in blue, -3
			// shows the losses caption and 3 in red.
			streakCurr.setText(T.get(56)+"  "+Integer.toString(G.currStreak));
			streakCurr.setFill(Color.BLUE);
		}
		if(G.currStreak < 0) {
			streakCurr.setText(T.get(57)+"  "+Integer.toString(-G.currStreak));
			streakCurr.setFill(Color.RED);
		}
		
		// No games played gives 0 % instead of dividing by zero.
		if(G.wins+G.losses == 0)
			f = 0;
		else {
			// Worked example: 2 wins and 1 loss gives 200 / 3 = 66.666…, shown with at most two
			// decimals as 66.67 % in blue; 1 win and 3 losses gives 25 % in red.
			f = G.wins*100;
			f /= (G.wins + G.losses);
		}
		// The decimal separator follows the default locale of NumberFormat.getInstance.
		nf.setMaximumFractionDigits(2);
		if(f >= 50.0)
			percentage.setFill(Color.BLUE);
		else
			percentage.setFill(Color.RED);
		percentage.setText(nf.format(f)+" %");
		
	}

	/**
	 * A secondary press on the picture raises it above the panels; the switch then ignores the id
	 * "BG", so only OK and RESET act.
	 */
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node)e.getSource();
			String id = source.getId();
			
			if(e.getButton() == MouseButton.SECONDARY && id == "BG") {
				statBg.toFront();
			}
			
			switch(id) {
			case "OK":
				// Only a finished game during match play ends the match on the scoreboard before
				// the window closes.
				if(gameOver && G.matchPlay)
					M.scoreBoard.setMEnd();
				stage.hide();
				break;
			case "RESET":
				Alert alert = new Alert(Alert.AlertType.CONFIRMATION, T.get(62), 
						ButtonType.YES, ButtonType.CANCEL);
				alert.showAndWait();
				if(alert.getResult() == ButtonType.YES) {
					// Resets high score, counts, streaks and the trend string after confirmation;
					// lastScore and newHigh are kept, and setup redraws everything but also moves
					// to the next background.
					G.highScore = 0;
					G.wins = 0;
					G.losses = 0;
					G.winStreak = 0;
					G.lossStreak = 0;
					G.currStreak = 0;
					G.wlTrend = "";
					setup(gameOver);
				}
				break;
			}
		}
	};

	/**
	 * Undoes the raise done on a secondary press, putting the picture back behind the panels and
	 * buttons.
	 */
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node)e.getSource();
			if(source.getId() != "BG")	return;
			
			if(e.getButton() == MouseButton.SECONDARY) {
				statBg.toBack();
			}
		}
	};
	
	
	/**
	 * Accepts names made of "statbg", any number of digits, any one character and "jpg", such as
	 * statbg3.jpg or statbg.jpg.
	 */
	public class ImgFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
	    	return name.matches("statbg[0-9]*.jpg");
	    }
	}
}
