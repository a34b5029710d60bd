/*
 * Builds an undecorated, application-modal about window with a logo, text labels, a brown panel
 * where four chip images bounce, and Help and OK buttons. The constructor runs init, which creates
 * the scene and all nodes once. setup then places the window beside the main stage and starts a 25
 * ms Timeline whose handler calls moveChips on every tick. Either button stops that Timeline and
 * hides the window, and Help also opens the main help, so setup is expected to run before a button
 * can be pressed.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

// DialogAbout: SixtyFour About dlg
//
// ------------------------------------------------------------
//
public class DialogAbout extends Stage 
{
	MainPane mainPane;
	Texts texts;
	Stage stage;
	
	Pane pane = new Pane();
	/**
	 * Window size used as the Scene size in init.
	 */
	Dimension wSize = new Dimension(280, 425);
	
	Pane cardPanel = new Pane();
	ImageView logo;
	Label label2;
	Label label3 = new Label("Program: J. Doe");
	Label label4 = new Label("Version: " + Game.VERSION);
	Label label5 = new Label(Game.DATE);
	Button helpBtn, OKBtn;
	
	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
	Font comic15b = Font.font("Comic Sans MS", FontWeight.BOLD, 15);
	Font comic11 = Font.font("Comic Sans MS", FontWeight.NORMAL, 11);
	Cursor hand = Cursor.HAND;
	Timeline cardLine;
	Image icon;
	
	/**
	 * Largest top-left x and y a chip may take inside cardPanel; set in init and checked in
	 * moveChips.
	 */
	int maxx, maxy;

	ImageView[] chips = new ImageView[4];
	Random generator = new Random(System.currentTimeMillis());
	Point[] chipPos = new Point[4];
	String[] chipnames = { "tilebs", "tilews", "tilebs", "tilews" };
	/**
	 * Per-chip step in pixels for each tick; init and moveChips never leave it at zero.
	 */
	int[] chipDx = new int[4];
	int[] chipDy = new int[4];
	
	// ----- DialogAbout constructor-----
	//
	public DialogAbout(MainPane mainPane)
	{
		super(StageStyle.UNDECORATED);
		this.mainPane = mainPane;
		
		texts = mainPane.T;
		stage = this;
		
		// Wraps the checked exceptions from init so the constructor need not declare them.
		try
		{
			init();
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	// Init
	//
	private void init() throws Exception 
	{
		setTitle(texts.get(65) + " SixtyFourFX");
		pane.setStyle("-fx-border-color: black");
		
		Scene scene = new Scene(pane, wSize.width, wSize.height);
		// The stylesheet is looked up relative to this class's package.
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);
		// Blocks input to the application's other windows while this one is showing.
		initModality(Modality.APPLICATION_MODAL);
		
		// Background, title
		//
		Image logoImage = new Image(mainPane.imagesLocation + "names.png");
	                                  
		logo = new ImageView();
		logo.setImage(logoImage);
		logo.relocate(14, 17);
		pane.getChildren().add(logo);
		
		label2 = new Label(mainPane.T.get(66));
		label2.relocate(82, 96);
		label2.setFont(comic12);
		pane.getChildren().add(label2);
		
		// Text labels
		//
		label3.relocate(65, 340);
		label3.setFont(comic12);
		pane.getChildren().add(label3);
		
		label4.relocate(65, 358);
		label4.setFont(comic12);
		pane.getChildren().add(label4);
		
		label5.relocate(160, 358);
		label5.setFont(comic12);
		pane.getChildren().add(label5);
		
		// Card playground
		//
		cardPanel.setPrefSize(250, 200);
		cardPanel.relocate(13, 125);
		cardPanel.setStyle("-fx-border-color: black; -fx-background-color: #B37B48");
		pane.getChildren().add(cardPanel);
		
		// Load chips from file, add to cardPanel
		//
		for (int i = 0; i < 4; i++)
		{
			icon = new Image(mainPane.imagesLocation + chipnames[i] + ".png");
			chips[i] = new ImageView(icon);
			cardPanel.getChildren().add(chips[i]);
			// The random start is 0 to 149 on each axis, which is inside both maxx and maxy.
			chipPos[i] = new Point(generator.nextInt(150), generator.nextInt(150));
			chips[i].relocate(chipPos[i].x, chipPos[i].y);
			// nextInt(5) - 2 gives -2 to 2, and a zero is replaced (dx by 1, dy by -1) so every
			// chip moves on both axes from the first tick.
			chipDx[i] = generator.nextInt(5) - 2;				// change at edge adds 1 or -1
			if (chipDx[i] == 0) chipDx[i] = 1;					// move +- 2 pixels
			chipDy[i] = generator.nextInt(5) - 2;
			if (chipDy[i] == 0) chipDy[i] = -1;
		}
		
		maxx = 214;
		maxy = 164;
		
		// Buttons
		//
		helpBtn = new Button(mainPane.T.get(67));
		helpBtn.setPrefWidth(61);
		helpBtn.relocate(72, 390);
		helpBtn.setCursor(hand);
		helpBtn.setFont(comic11);
		helpBtn.setId("HELP");	
		helpBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(helpBtn);
		
		OKBtn = new Button("OK");
		OKBtn.setPrefWidth(50);
		OKBtn.relocate(152, 390);
		OKBtn.setCursor(hand);
		OKBtn.setFont(comic11);
		OKBtn.setId("OK");	
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);
	}
	
	// ----- Setup-----
	//
	public void setup()
	{
		// Place relative to program window
		//
		this.setX(mainPane.stage.getX() + 485);
		this.setY(mainPane.stage.getY() + 245);
		
		// Start chip animation, restart until window hidden
		//
		cardLine = new Timeline(new KeyFrame(Duration.millis(25), cardHandler));
		cardLine.setCycleCount(Animation.INDEFINITE);
		cardLine.play();
	}
	
	// ----- Bounce chips internal in cardPanel-----
	//
	public void moveChips()
	{
		// For example, x = 213 with dx = 2 gives 215 > 214, so x is reset to 213 and dx becomes -2
		// or -1. At x = -1, x becomes 1, dx becomes 1 or 2, and dy flips with a one in four
		// chance; only the left and top edges flip the other axis.
		for (int i = 0; i < 4; i++)
		{
			chipPos[i].x += chipDx[i];
			
			if (chipPos[i].x < 0)
			{
				chipPos[i].x = 1;				// move from edge
				chipDx[i] = generator.nextInt(2) + 1;
				if (generator.nextInt(4) < 1)	// 25% chance change dir
					chipDy[i] = chipDy[i] * -1;
			}
			else if (chipPos[i].x > maxx)
			{
				// Placing the chip back one pixel inside the limit keeps it from being caught at
				// the edge on the next tick.
				chipPos[i].x = maxx - 1;		// move from edge
				chipDx[i] = generator.nextInt(2) - 2;
			}
			
			chipPos[i].y += chipDy[i];
			if (chipPos[i].y < 0)
			{
				chipPos[i].y = 1;				// move from edge
				chipDy[i] = generator.nextInt(2) + 1;
				if (generator.nextInt(4) < 1)
					chipDx[i] = chipDx[i] * -1;
			}
			else if (chipPos[i].y > maxy)
			{
				chipPos[i].y = maxy - 1;		// move from edge
				chipDy[i] = generator.nextInt(2) - 2;
			}
			
			chips[i].relocate(chipPos[i].x, chipPos[i].y);
		}
	}
	
	// Mouse events-----------------------------------
	//
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>()
	{
		@Override
		public void handle(MouseEvent e)
		{
			// Dispatches on the id given to each button in init.
			Node source = (Node)e.getSource();
			String id = source.getId();

			switch (id)
			{
				case ("OK"):
					cardLine.stop();
					stage.hide(); 
					break;
				
				case ("HELP"):
					// The Timeline is stopped before hiding so the chips do not keep moving while
					// the window is not showing.
					cardLine.stop();
					stage.hide();
					mainPane.showHelp();
					break;
			}

		}
	};
	
	// Handlers------------------------------------------------------------
	
	// ----- Card playground -----
	//
	EventHandler<ActionEvent> cardHandler = new EventHandler<ActionEvent>()
	{
		@Override
		public void handle(ActionEvent e)
		{
			// One animation step per keyframe.
			moveChips();
		}
	};
}
