/*
 * Shows the score panel: a background image with an overlay pane, hidden until the first header
 * update, holding a header and Black/White value labels filled from the shared Game. Each of the
 * three setters shows a different pair of Game counters and redoes the header only when
 * Game.gameState differs from the cached state. countSteps computes remaining steps into Game and
 * then shows them. The MainPane passed in must already hold G and T, because Init reads its texts
 * through T.
 */
package application;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class ScoreBoard extends Pane {
	MainPane M;
	Game G;
	Texts T;
	Pane pane = new Pane();

	Label header = new Label();
	Label text1 = new Label();
	Label text2 = new Label();
	Label pointsB = new Label();
	Label pointsW = new Label();
	
	Font font14b = Font.font("Comic Sans MS", FontWeight.BOLD,   14);
	Font font14 = Font.font("Comic Sans MS", FontWeight.NORMAL,   14);

	Checker c;
	/**
	 * Game state the header text was last chosen for, so setters rebuild the header only after a
	 * state change.
	 */
	int state = -1;
    
    
	public ScoreBoard(MainPane m) {
		try {	
	    	M = m; 
	    	G = M.G;
	    	T = M.T;
	    	Init();
		} catch (Exception ex) { throw new RuntimeException(ex);}
	}

    void Init() throws Exception {
    	ImageView iv = new ImageView(new Image(M.imagesLocation + "scoreboard1.png"));
    	iv.relocate(0.0, 0.0);
    	getChildren().add(iv);

        pane.relocate(0.0, 0.0);
        pane.setVisible(false);
        getChildren().add(pane);
        
    	header.setPrefWidth(195.0);
    	header.setAlignment(Pos.CENTER);
    	header.setText(T.get(44));
        header.setFont(font14b);
        header.relocate(10.0, 7.0);
        pane.getChildren().add(header);

        text1.setText(T.get(46));
        text1.setFont(font14b);
        text1.relocate(20.0, 27.0);
        pane.getChildren().add(text1);

        text2.setText(T.get(47));
        text2.setFont(font14b);
        text2.relocate(117.0, 27.0);
        pane.getChildren().add(text2);

        pointsB.setFont(font14);
        pointsB.relocate(64.0, 27.0);
        pointsB.setStyle("-fx-text-fill: blue");
		pointsB.setText("0");
        pane.getChildren().add(pointsB);

        pointsW.setFont(font14);
        pointsW.relocate(168.0, 27.0);
        pointsW.setStyle("-fx-text-fill: blue");
		pointsW.setText("0");
        pane.getChildren().add(pointsW);
       }
    
    /**
     * While playing, the header shows text 44 ("Steps to go" in English). Otherwise it shows 70
     * ("Match score") in match play, or else 45 ("Game score").
     */
    public void setHeader() {
    	state = G.gameState;
    	pane.setVisible(true);
    	if (G.gameState == Game.PLAYING)		{ header.setText(T.get(44)); }
    	else if (G.matchPlay)		{ header.setText(T.get(70)); }
    	else 						{ header.setText(T.get(45)); }
    }
    
	public void setGData(){
		if (state != G.gameState) { setHeader(); }
		pointsB.setText(Integer.toString(G.pointsB));
		pointsW.setText(Integer.toString(G.pointsW));
	}
	
	public void setGEnd(){
		if (state != G.gameState) { setHeader(); }
		pointsB.setText(Integer.toString(G.scoreGB));
		pointsW.setText(Integer.toString(G.scoreGW));
	}
	
	public void setMEnd(){
		if (state != G.gameState) { setHeader(); }
		pointsB.setText(Integer.toString(G.scoreMB));
		pointsW.setText(Integer.toString(G.scoreMW));
	}
	
	/**
	 * A Black checker at pos p adds 24 - p and a White one adds p + 1, while pos 99 adds 24 for
	 * either colour. For example, Black at pos 5 adds 19 and White at pos 5 adds 6. One index
	 * walks both lists, so checkersW needs at least as many entries as checkersB.
	 */
	public void countSteps() {
		int sB = 0;
		int sW = 0;
		for (int i = 0; i < G.checkersB.size(); i++) {
			c = G.checkersB.get(i);
			if (c.pos == 99) { sB += 24; }
			else			 { sB += 24 - c.pos; }

			c = G.checkersW.get(i);
			if (c.pos == 99) { sW += 24; }
			else		 { sW += c.pos + 1; }
		}
		G.pointsB = sB;
		G.pointsW = sW;
		setGData();
	}
	
}
