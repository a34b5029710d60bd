/*
 * A non-modal help window that shows a local HTML page in a WebView, with a flag in the corner for
 * switching between the two language versions. setup loads the page for the requested language and
 * positions the window; clicking the flag calls setup with the other language. The current
 * language is remembered in lang, which starts at -1 so that the first setup always loads.
 */
package application;

import java.awt.Dimension;
import java.io.File;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class HelpWindow extends Stage {
	
	MainPane M;
	String helpDir = "res/help/";
	Stage stage;
	Pane pane = new Pane();
	Dimension hSize = new Dimension(700, 700);
	WebView browser = new WebView();
	WebEngine engine = browser.getEngine();
	ImageView hFlag = new ImageView();
 	Cursor hand = Cursor.HAND;
	/**
	 * Language now loaded: 0 for the help_us page, 1 for the help_sv page, -1 before the first
	 * load.
	 */
	int lang = -1;

	public HelpWindow(MainPane m) {
		super(StageStyle.UTILITY);

		M = m;
		stage = this;

		try {
			init();
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private void init() throws Exception {
		setTitle("GammonFX");

		Scene scene = new Scene(pane, hSize.width, hSize.height);
        scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		initModality(Modality.NONE);
		setResizable(false);
		
        pane.getChildren().add(browser);
        browser.setPrefSize(hSize.width, hSize.height);
        
        hFlag.relocate(630, 13);
        hFlag.setId("LANG");
        hFlag.setCursor(hand);
        hFlag.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        pane.getChildren().add(hFlag);
	}
	
	/**
	 * Any l other than 0 loads the help_sv page; the page is reloaded only when l differs from the
	 * language already shown.
	 */
	public void setup(int l) {
		setX(M.stage.getX()+260);
		setY(M.stage.getY()+65);
		
		if(lang != l) {
			String helpName;
			String flagName;
			
			if(l == 0) {
				helpName = helpDir+"help_us.html";
				// The flag shows the language a click switches to, so the help_us page carries the
				// sv flag and the other way round.
				flagName = "file:"+helpDir+"flag_sv.png";
			}
			else {
				helpName = helpDir+"help_sv.html";
				flagName = "file:"+helpDir+"flag_us.png";
			}
			try {
				Image ni = new Image(flagName);
				hFlag.setImage(ni);
				engine.load(new File(helpName).toURI().toURL().toString());
			}
			catch(Exception exp) {
				// Failures are only reported; lang is still updated below, so the same language is
				// not tried again until the other one has been chosen.
				System.err.println(String.format("Couldn't find file: %s or %s", helpName, flagName));
				exp.printStackTrace();
			}
			lang = l;
		}
	}
	
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			// Toggles between the two pages; from the initial -1 a click loads language 1.
			if(lang == 1)
				setup(0);
			else
				setup(1);
		}
	};
}
