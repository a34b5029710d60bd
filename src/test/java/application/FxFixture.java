package application;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import javafx.animation.Animation;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

// Starts JavaFX headless once, keeps GammonFX.cfg and GammonFX.gam in a temporary folder,
// and gives each test a new MainPane, as Main creates it.
abstract class FxFixture {
	/**
	 * Platform.startup fails if called a second time, so this flag keeps one start across all test
	 * classes in the JVM.
	 */
	static boolean started;
	MainPane M;
	Game G;
	Board B;

	@BeforeAll
	static void startFx() throws Exception {
		if (started)
			return;
		File dir = Files.createTempDirectory("gammonfx").toFile();
		// Set before any MainPane exists, so no test reads or writes the files in the working
		// folder.
		Game.cfgFileName = new File(dir, "GammonFX.cfg").getPath();
		Game.gameFileName = new File(dir, "GammonFX.gam").getPath();
		CountDownLatch latch = new CountDownLatch(1);
		Platform.startup(latch::countDown);
		latch.await();
		// Without this, hiding the last Stage would shut the JavaFX runtime down for the remaining
		// tests.
		Platform.setImplicitExit(false);
		started = true;
	}

	@BeforeEach
	void newMainPane() {
		// With no config and no saved game, every test starts from default settings and nothing to
		// resume.
		new File(Game.cfgFileName).delete();
		new File(Game.gameFileName).delete();
		M = start();
		G = M.G;
		B = M.B;
	}

	@AfterEach
	void stopTimers() {
		// Running Timelines of this test's Game would keep firing on the shared JavaFX thread.
		fx(() -> stop(G));
	}

	MainPane start() {
		MainPane[] m = new MainPane[1];
		fx(() -> {
			m[0] = new MainPane("", new Stage());
			m[0].G.soundsw = false;
		});
		return m[0];
	}

	static void stop(Game g) {
		for (Timeline t : new Timeline[] {g.gTimer, g.dTimer, g.mTimer, g.noTimer, g.thumbTimer, g.winloseTimer})
			t.stop();
	}

	// Runs r on the JavaFX thread and waits for it, passing on what it throws
	static void fx(Runnable r) {
		FutureTask<Void> task = new FutureTask<>(r, null);
		Platform.runLater(task);
		try {
			// The cause is only a RuntimeException or an Error, since a Runnable throws no checked
			// exception; failed assertions arrive as Errors.
			task.get();
		} catch (java.util.concurrent.ExecutionException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw (Error) e.getCause();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	// Places the checkers: b[i] and w[i] are the positions of Black's and White's checker i
	void place(int[] b, int[] w) {
		for (int i = 0; i < 15; i++) {
			G.checkersB.get(i).setPos(b[i], true);
			G.checkersW.get(i).setPos(w[i], true);
		}
	}

	// Sets the turn: player to move, its dice, moves left as the roll gives them
	void turn(int player, int d1, int d2) {
		G.gameState = Game.PLAYING;
		G.player = player;
		// Doubles fill all four dice: 3,3 gives {3,3,3,3} and four moves, 2,5 gives {2,5,0,0} and
		// two.
		G.dice = new int[] {d1, d2, d1 == d2 ? d1 : 0, d1 == d2 ? d1 : 0};
		G.sdice = G.dice.clone();
		G.movesleft = d1 == d2 ? 4 : 2;
	}

	static boolean running(Timeline t) {
		return t.getStatus() == Animation.Status.RUNNING;
	}

	static void mouse(Node n, EventType<MouseEvent> type, MouseButton b, double x, double y) {
		Point2D p = n.localToScene(x, y);
		// MouseEvent takes scene coordinates; the button-down flags follow the button, so handlers
		// see it held.
		n.fireEvent(new MouseEvent(type, p.getX(), p.getY(), 0, 0, b, 1, false, false, false, false,
				b == MouseButton.PRIMARY, false, b == MouseButton.SECONDARY, false, false, false, null));
	}

	static void click(Node n) {
		mouse(n, MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 1, 1);
	}

	static void rightClick(Node n) {
		mouse(n, MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY, 1, 1);
	}

	// Runs r with the folder moved away, as when the game starts where it is missing
	static void without(String folder, Runnable r) {
		File f = new File(folder);
		File away = new File(folder + ".away");
		if (!f.renameTo(away))
			throw new IllegalStateException("cannot move " + folder);
		try {
			r.run();
		} finally {
			away.renameTo(f);
		}
	}

	/**
	 * fill(24, 0, 1) gives {0, 1, 24, ..., 24}; more than 15 leading values throws.
	 */
	static int[] fill(int n, int... first) {
		int[] a = new int[15];
		java.util.Arrays.fill(a, n);
		System.arraycopy(first, 0, a, 0, first.length);
		return a;
	}
}
