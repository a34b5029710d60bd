/*
 * A modal utility window for browsing the images in mainPane.bgList one at a time and picking one
 * as the background. The constructor takes mainPane and game from the given DialogSettings and
 * builds the fixed layout in init. setup() places the window relative to the settings dialog's
 * stage and reloads the preview if game.bgnr no longer matches the shown index. A single
 * mouse-press handler routes each click by node id: the arrows step through the list with
 * wrap-around, clicking the preview stores it in game.newbgnr, and the OK button hides the window.
 */
package application;

import java.awt.Dimension;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class BgChooser extends Stage {
	MainPane mainPane;
	Game game;
	DialogSettings settdlg;
	Stage stage;

	Pane pane = new Pane();

	Dimension wSize = new Dimension(320, 265);

	Text header;
	ImageView prev = new ImageView();
	ImageView next = new ImageView();
	Text tix = new Text();
	Button OKButton;
	ImageView bgImg = new ImageView();
	Text txt1;

	Image bgIcon;

	/**
	 * bixMax is the last valid index of bgList and bix is the index on display; the arrow handlers
	 * keep bix within 0..bixMax.
	 */
	int bixMax;
	int bix;

	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12.0);
	Font comic16 = Font.font("Comic Sans MS", FontWeight.NORMAL, 16.0);
	Font comic26 = Font.font("Comic Sans MS", FontWeight.NORMAL, 26.0);
	String[] filenames;
	String viewing;

	Cursor hand = Cursor.HAND;

	public BgChooser(DialogSettings dlg) {
		super(StageStyle.UTILITY);
		settdlg = dlg;
		mainPane = dlg.M;
		game = dlg.G;
		// Kept so the anonymous handler below can hide this window.
		stage = this;
		try {
			init();
		} catch (Exception e) {
			// Any exception from init is rethrown unchecked, so the constructor declares none.
			throw new RuntimeException(e);
		}
	}

	private void init() {
		setTitle(mainPane.T.get(41));

		Scene scene = new Scene(pane, wSize.width, wSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);

		setResizable(false);
		initModality(Modality.APPLICATION_MODAL);

		// With 5 images, bixMax is 4.
		bixMax = mainPane.bgList.size() - 1;
		// Browsing starts at the game's current background.
		bix = game.bgnr;

		header = new Text(mainPane.T.get(63));
		header.setFont(comic26);
		header.relocate(40.0f, 5.0f);
		pane.getChildren().add(header);

		bgImg.setImage(mainPane.bgList.get(bix));
		bgImg.setCursor(hand);
		bgImg.setId("BG");
		// All four clickable nodes share pressedHandler; the id set on each picks its branch in
		// the switch.
		bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		bgImg.relocate(93, 90);
		pane.getChildren().add(bgImg);

		Image pi = new Image(mainPane.imagesLocation + "arrow-left.png");
		prev.setImage(pi);
		prev.setCursor(hand);
		prev.setId("PREV");
		prev.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		prev.relocate(12, 110);
		pane.getChildren().add(prev);

		Image ni = new Image(mainPane.imagesLocation + "arrow-right.png");
		next.setImage(ni);
		next.setCursor(hand);
		next.setId("NEXT");
		next.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		next.relocate(270, 110);
		pane.getChildren().add(next);

		tix.relocate(141, 63);
		tix.setFont(comic12);
		// The label is 1-based: bix 0 of 5 images reads "1/5".
		viewing = String.format("%d/%d", (bix + 1), (bixMax + 1));
		tix.setText(viewing);
		pane.getChildren().add(tix);

		txt1 = new Text(mainPane.T.get(42));
		txt1.relocate(100, 187);
		txt1.setFont(comic12);
		pane.getChildren().add(txt1);

		OKButton = new Button(mainPane.T.get(64));
		OKButton.relocate(125, 225);
		OKButton.setPrefWidth(55);
		OKButton.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		OKButton.setCursor(hand);
		OKButton.setId("CLOSE");
		pane.getChildren().add(OKButton);
	}

	public void setup() {
		setX(settdlg.stage.getX() + 57.0f);
		setY(settdlg.stage.getY() + 80.0f);
		// if the game setting has changed load it
		if (bix != game.bgnr) {
			bix = game.bgnr;
			viewing = String.format("%d/%d", (bix + 1), (bixMax + 1));
			tix.setText(viewing);
			bgImg.setImage(mainPane.bgList.get(bix));
		}
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();
			// Each node registered in init has one of these four ids.
			switch (id) {
			case "PREV":
				// Going back from the first image wraps to the last: with bixMax 4, bix goes 0 to
				// -1 to 4 and shows "5/5".
				bix--;
				if (bix < 0)
					bix = bixMax;
				viewing = String.format("%d/%d", (bix + 1), (bixMax + 1));
				tix.setText(viewing);
				bgImg.setImage(mainPane.bgList.get(bix));
				break;
			case "NEXT":
				// Going past the last wraps to the first: bix goes 4 to 5 to 0 and shows "1/5".
				bix++;
				if (bix > bixMax)
					bix = 0;
				viewing = String.format("%d/%d", (bix + 1), (bixMax + 1));
				tix.setText(viewing);
				bgImg.setImage(mainPane.bgList.get(bix));
				break;
			case "BG":
				// clicking the shown image selects it as the new background
				game.newbgnr = bix;
				mainPane.setBgImage();
				// Mirrors the choice in the settings dialog's preview using the index just stored
				// in game.newbgnr.
				settdlg.bgImg.setImage(mainPane.bgList.get(game.newbgnr));
				break;
			case "CLOSE":
				// hide() keeps the stage for reuse; setup() resyncs it before it is shown again.
				stage.hide();
				break;
			}

		}
	};
}
