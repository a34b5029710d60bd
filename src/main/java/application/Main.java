/*
 * Starts the JavaFX application by building a MainPane from the first raw command-line argument
 * (an empty string when none is given) and the stage, and sizes the scene to the pane's pSize.
 */
package application;

import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

	@Override
	public void start(Stage primaryStage) {
		List<String> args = getParameters().getRaw();
		MainPane root = new MainPane(args.isEmpty() ? "" : args.get(0), primaryStage);
		primaryStage.setScene(new Scene(root, root.pSize.width, root.pSize.height));
		primaryStage.setTitle("GammonFX");
		primaryStage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
