/*
 * A modal settings window that edits the options stored on the shared Game object: language,
 * target boxes, auto-dice, computer doubling, match play with its point target, sound switch,
 * volume and background. The constructor builds every control once through init, seeding them from
 * G. setup must run before each showing, because it positions the window and takes the snapshots
 * of lang and soundsw that Cancel restores. All buttons and controls report through three shared
 * handlers that branch on the node id. Language, sound switch and volume take effect at once,
 * while the other options are only copied into G when OK is pressed.
 */
package application;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Built once and reused; hiding it through OK or Cancel keeps the controls alive for the next
 * setup and show.
 */
public class DialogSettings extends Stage{
	Stage stage;

   	Pane pane = new Pane();
	MainPane M;
	Board B;
	Game G;
	Texts T;
	/**
	 * Created on first use in chooseBg and then reused for every later background choice.
	 */
	BgChooser bgDlg = null;

	
	Pane optionPane = new Pane();
	Text bTxt1, txt1;
	RadioButton radioe = new RadioButton("english");
	RadioButton radios = new RadioButton("svenska");
	ToggleGroup tg = new ToggleGroup();
	CheckBox check1, check2, check3, check4;
	Text txt2;
    final Spinner<Integer> spinner = new Spinner<Integer>();
    SpinnerValueFactory<Integer> valueFactory;

	Pane soundPane = new Pane();
	Text bTxt2;
	CheckBox soundCheck;
	Slider slider = new Slider();
	Button testBtn = new Button("Test");

	Pane bgPane = new Pane();
	Text bTxt3;
	ImageView bgImg;

	Button OKBtn = new Button("OK");
	Button cancelBtn = new Button();
	
	Font comic9 = Font.font("Comic Sans MS", FontWeight.NORMAL, 9);
	Font comic11 = Font.font("Comic Sans MS", FontWeight.NORMAL, 11);
	Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13);

	Cursor hand = Cursor.HAND;
	
	/**
	 * Scratch values for the conversion between the slider position (0 to 100) and the decibel
	 * value kept in G.volume.
	 */
	double volume, gain;
	float dB;
	/**
	 * Language and sound switch as they were at setup; lang also tracks the pending language while
	 * the dialog is open.
	 */
	int lang;
	boolean soundsw;
	
	//Constructor----------------------------------------------
	public DialogSettings(MainPane m){
		super(StageStyle.UTILITY);
		M = m;
		G = M.G;
		B = M.B;
		T = M.T;
		//settings screen
		stage = this;
	    try {
			init();
		} catch(Exception e) {
			// init declares a checked exception, so it is wrapped here so the constructor needs no
			// throws clause.
			throw new RuntimeException(e);
		}
	}
	
	//Init---------------------------------------------------------
	private void init() throws Exception {	    
		this.setTitle(T.get(8));  //Settings
		Scene scene = new Scene(pane,450,345);
	    scene.getStylesheets().add(
	    		getClass().getResource("application.css").toExternalForm());
	    pane.setStyle("-fx-background-color: #944d1f");
	    this.setScene(scene);
	    this.setResizable(false);
	    this.initModality(Modality.APPLICATION_MODAL);
	    
	    optionPane.setPrefSize(235,195);
	    optionPane.relocate(14, 18);
	    optionPane.getStyleClass().add("setupPane");
	    pane.getChildren().add(optionPane);
	    bTxt1 = new Text(T.get(32));  //Language	    
	    bTxt1.relocate(8,3);
	    bTxt1.setFont(comic13b);
	    optionPane.getChildren().add(bTxt1);
	    txt1 = new Text(T.get(33));  //Language	    
	    txt1.relocate(12,29);
	    txt1.setFont(comic11);
	    optionPane.getChildren().add(txt1);
	    radioe.relocate(80, 29);
	    radioe.setFont(comic11);
	    radioe.setCursor(hand);
	    radioe.setToggleGroup(tg);
	    // Both radio buttons share this id, so either one routes to langPressed, which flips lang
	    // instead of reading which button was chosen.
	    radioe.setId("LANG");
	    radioe.addEventFilter(ActionEvent.ACTION, actionHandler);
	    optionPane.getChildren().add(radioe);
	    radios.relocate(145, 29);
	    radios.setFont(comic11);
	    radios.setCursor(hand);
	    radios.setToggleGroup(tg);
	    radios.setId("LANG");
	    radios.addEventFilter(ActionEvent.ACTION, actionHandler);
	    optionPane.getChildren().add(radios);

	    check1 = new CheckBox(T.get(34));  //Show target boxes
	    check1.setFont(comic11);
	    check1.setSelected(G.showTargets);
	    check1.setCursor(hand);
	    check1.relocate(12,66);
	    optionPane.getChildren().add(check1);

	    check2 = new CheckBox(T.get(35));  //Auto-dice
	    check2.setFont(comic11);
	    check2.setSelected(G.autoDices);
	    check2.setCursor(hand);
	    check2.relocate(12,90);
	    optionPane.getChildren().add(check2);

	    check3 = new CheckBox(T.get(36));  //Always double
	    check3.setFont(comic11);
	    check3.setSelected(G.computerDouble);
	    check3.setCursor(hand);
	    check3.relocate(12,114);
	    optionPane.getChildren().add(check3);

	    check4 = new CheckBox(T.get(37));  //Match play to:
	    check4.setFont(comic11);
	    check4.setSelected(G.matchPlay);
	    check4.setCursor(hand);
	    check4.relocate(12,138);
	    check4.setId("CHECK4");
	    check4.addEventFilter(ActionEvent.ACTION, actionHandler);
	    optionPane.getChildren().add(check4);

	    txt2 = new Text(T.get(38));   //points
	    txt2.relocate(48,160);
	    txt2.setFont(comic11);
	    optionPane.getChildren().add(txt2);

	    // Range 1 to 100, starting at the stored match target, and 10 is the step applied by each
	    // arrow press.
	    valueFactory = 
        		new SpinnerValueFactory.IntegerSpinnerValueFactory(1,100,G.scoreMWin,10);	    
	    spinner.setValueFactory(valueFactory);	    
	    spinner.relocate(145,156);
	    spinner.setPrefWidth(65);
	    // The point spinner is only usable while match play is ticked; the CHECK4 action keeps
	    // this in step afterwards.
	    spinner.setDisable(!check4.isSelected());
	    optionPane.getChildren().add(spinner);
	    
	    soundPane.setPrefSize(235,105);
	    soundPane.relocate(14, 225);
	    soundPane.getStyleClass().add("setupPane");
	    pane.getChildren().add(soundPane);
	    bTxt2 = new Text(T.get(39));  //Sound	    
	    bTxt2.relocate(8,3);
	    bTxt2.setFont(comic13b);
	    soundPane.getChildren().add(bTxt2);

	    soundCheck = new CheckBox(T.get(40));  //Turn on sound
	    soundCheck.relocate(10,34);
	    soundCheck.setFont(comic11);
	    soundCheck.setSelected(G.soundsw);
	    soundCheck.setCursor(M.hand);
	    soundCheck.setId("SOUND");
	    soundCheck.addEventFilter(ActionEvent.ACTION, actionHandler);
	    soundPane.getChildren().add(soundCheck);

	    testBtn.setPrefWidth(50);
	    testBtn.relocate(150,31);
	    testBtn.setCursor(hand);
	    testBtn.setFont(comic11);
	    testBtn.setId("TEST");
	    // Pressed handlers react on mouse press, not on a completed click, which holds for all
	    // four buttons and the background image.
	    testBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    soundPane.getChildren().add(testBtn);

	    slider.relocate(10,70);
	    slider.setPrefWidth(210);
	    slider.setShowTickMarks(true);
	    slider.setMajorTickUnit(25);
	    slider.setMinorTickCount(5);
	    // The volume is written to G only when the mouse is released, so dragging changes nothing
	    // until the drag ends.
	    slider.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
	    slider.setId("VOL");
	    slider.setCursor(M.hand);
	    soundPane.getChildren().add(slider);
	    //convert dB to slider value
	    dB = G.volume;
	    dB = dB/20;
	    dB = (float) (dB*Math.log(10.0));
	    gain = Math.exp(dB);
	    volume = gain*100;
	    slider.setValue(volume);
	    slider.setDisable(!soundCheck.isSelected());
	    testBtn.setDisable(!soundCheck.isSelected());
	    
	    bgPane.setMinSize(170,135);
	    bgPane.relocate(264,18);
	    bgPane.getStyleClass().add("setupPane");
	    pane.getChildren().add(bgPane);
	    bTxt3 = new Text(T.get(41));  //Background	    
	    bTxt3.setFont(comic13b);
	    bTxt3.relocate(8,3);
	    bgPane.getChildren().add(bTxt3);

	    // With no backgrounds loaded the view starts with no image; otherwise it shows the entry
	    // at index G.bgnr.
	    bgImg = new ImageView(M.bgList.isEmpty() ? null : M.bgList.get(G.bgnr));
	    bgImg.relocate(20,30);
	    bgImg.setCursor(hand);
	    bgImg.setId("BG");
	    Tooltip.install(bgImg, new Tooltip(T.get(42)));
	    bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    bgPane.getChildren().add(bgImg);
	      
	    OKBtn.setPrefWidth(55);
	    OKBtn.relocate(285,295);
	    OKBtn.setCursor(hand);
	    OKBtn.setFont(comic11);
	    OKBtn.setId("OK");
	    OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    pane.getChildren().add(OKBtn);

	    cancelBtn.setText(T.get(19));   //Cancel
	    cancelBtn.setPrefWidth(65);
	    cancelBtn.relocate(355,295);
	    cancelBtn.setCursor(hand);
	    cancelBtn.setFont(comic11);
	    cancelBtn.setId("CANCEL");
	    cancelBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    pane.getChildren().add(cancelBtn);
	}
	//Setup------------------------------------------------------
	public void setup() {
	    // Places the dialog at a fixed offset from the main window each time it is opened.
	    setX(M.stage.getX() + 348);
	    setY(M.stage.getY() + 300);
	    lang = G.lang;
	    soundsw = G.soundsw;
	    // setSelected does not fire an ActionEvent, so this only syncs the radios and does not
	    // call langPressed.
	    if(lang==0) radioe.setSelected(true);
	    else radios.setSelected(true);
	}
	//Chooser--------------------------------------------------
	public void chooseBg() {
		if (bgDlg==null) bgDlg = new BgChooser(this);

		bgDlg.setup();
		// Blocks until the background chooser closes.
		bgDlg.showAndWait();
	}	
	//SetVolume--------------------------------------------------
	public void setVolume() {
		// Example: slider 50 gives gain 0.5, and log10(0.5)*20 is about -6.02 dB. At slider 0,
		// log(0) makes the result negative infinity.
		volume = slider.getValue();
		gain = volume/100.0;
		dB = (float)(Math.log(gain)/Math.log(10.0)*20.0);
		G.volume = dB;
	}
	//change Language----------------------------------------------------
	public void langPressed() {
	    // Only two languages exist, so each press toggles between 0 and 1 and relabels everything
	    // through T.
	    if(lang==0) lang = 1;
	    else lang = 0;
	    T.setLang(lang);
	    //Settings
		this.setTitle(T.get(8)); 
		bTxt1.setText(T.get(32));    //Language
		txt1.setText(T.get(33));   //Language
		check1.setText(T.get(34));     //Show target boxes
		check2.setText(T.get(35));     //Auto-dice
		check3.setText(T.get(36));     //Always double	
		check4.setText(T.get(37));     //Match play to:
		txt2.setText(T.get(38));       //points
		bTxt2.setText(T.get(39));      //Sound
		soundCheck.setText(T.get(40)); //Turn on sound
		bTxt3.setText(T.get(41));      //Background    
	    // The tooltip is replaced by a new one in the new language rather than having its text
	    // changed.
	    Tooltip.install(bgImg, new Tooltip(T.get(42)));
		cancelBtn.setText(T.get(19));  //Cancel
	}
	//PRESSED-------------------------------------------------
	EventHandler<MouseEvent> pressedHandler = 
		    new EventHandler<MouseEvent>() {		      
		@Override
		public void handle(MouseEvent e) {
		    Node source = (Node) e.getSource();
		    String id = source.getId();
		    // Branches on the id set in init for each node that uses this handler.
		    switch(id) {
		    case "TEST":
		    	G.playSound(Game.TEST,false);
		    	break;
		    case "BG":
		    	chooseBg();
		    	break;
		    case "OK":
		    	G.soundsw = soundCheck.isSelected();
		    	G.showTargets = check1.isSelected();
		    	G.autoDices = check2.isSelected();
		    	G.computerDouble = check3.isSelected();
		    	G.matchPlay = check4.isSelected();
		    	G.scoreMWin = spinner.getValue();
		    	// Only the dialog is relabelled while it is open; the board is switched on
		    	// confirm, and only if the language really changed.
		    	if(lang != G.lang) B.changeLang(lang);
		    	stage.hide();
				break;
		    case "CANCEL":
		    	// Calling langPressed again flips lang back to G.lang and restores the dialog's
		    	// own labels.
		    	if(lang!=G.lang) langPressed();
		    	// fire toggles the box and raises its ActionEvent, so the SOUND branch runs again
		    	// and restores G.soundsw and the disabled states.
		    	if(soundCheck.isSelected()!=soundsw) soundCheck.fire();
		    	// Firing rather than setting the box also re-runs the CHECK4 branch, which resets
		    	// spinner state and the new-game and new-match button visibility.
		    	if(check4.isSelected()!=G.matchPlay) check4.fire();
		    	check1.setSelected(G.showTargets);
		    	check2.setSelected(G.autoDices);
		    	check3.setSelected(G.computerDouble);
		    	// Plain setters suffice for these controls because they have no listeners.
		    	valueFactory.setValue(G.scoreMWin);
		    	stage.hide();
		    	break;
		    }
		}  //handle
	};	
	//RELEASED-------------------------------------------------
    EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {	      
    	@Override
    	public void handle(MouseEvent e) {
    		Node source = (Node) e.getSource();
    		String id = source.getId();
    		switch(id) {
    		case "VOL":
    			setVolume();
    			break;
    		default:
    		}
    	}
    };
	//ACTION------------------------------------------
    EventHandler<ActionEvent> actionHandler = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent e) {
		    Node source = (Node) e.getSource();
		    String id = source.getId();
		    switch(id) {
		    case "LANG":
		    	langPressed();
		        break;
		    case "SOUND":
				// Takes effect on G straight away rather than waiting for OK; Cancel undoes it by
				// firing the box again.
				slider.setDisable(!soundCheck.isSelected());
				testBtn.setDisable(!soundCheck.isSelected());
				G.soundsw = soundCheck.isSelected();
		    	break;
		    case "CHECK4":
		    	// Match play cannot be switched during a game; after the alert the box is put back
		    	// to the stored value.
		    	if(G.gameState==Game.PLAYING) {  //warning !!
		    		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		    		alert.setContentText(T.get(43));
		    		alert.setX(stage.getX() + 250);
		    		alert.setY(stage.getY() + 200);
		    		alert.showAndWait();
		    		check4.setSelected(G.matchPlay);
		    	} else {
					spinner.setDisable(!check4.isSelected());
					// The main window's new-game and new-match buttons swap at once, though
					// G.matchPlay itself changes only on OK.
					M.newGBtn.setVisible(!check4.isSelected());
					M.newMBtn.setVisible(check4.isSelected());
		    	}
				break;
		    }
		}
	};
}
