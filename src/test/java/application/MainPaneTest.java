/*
 * Checks the window MainPane builds and how it reacts: starting with the background folder moved
 * away, failing on a broken config file, the background chooser, hover targets and dragging a
 * checker, the about and help dialogs, statistics, settings and language, and the right-click test
 * functions. As in the game tests, each test gets a fresh pane from the fixture and runs node work
 * through fx on the JavaFX thread. Folders are moved aside with without, which puts them back even
 * when a check fails.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class MainPaneTest extends FxFixture {

	@Test
	void startWithoutBackgroundsBuildsTheWindowAndAFailedStartStops() throws Exception {
		without("res/bg", () -> {
			MainPane m = start();
			assertNotNull(m.B);
			assertEquals("Press upper left button to start a new game", m.message.getText());
			fx(() -> click(m.settingsBtn));
			assertTrue(m.settingsDlg.isShowing());
			fx(() -> m.settingsDlg.hide());
		});
		// A config file holding only "x" makes construction throw. fx passes the RuntimeException
		// back from the JavaFX thread, where assertThrows sees it.
		Files.writeString(new File(Game.cfgFileName).toPath(), "x\n");	// a broken config file
		assertThrows(RuntimeException.class, () -> fx(() -> new MainPane("", new Stage())));
	}

	@Test
	void choosingAnotherBackgroundChangesTheWindowBackground() {
		fx(() -> {
			int old = G.bgnr;
			BgChooser chooser = new BgChooser(new DialogSettings(M));
			click(chooser.next);
			click(chooser.bgImg);
			// The next arrow steps one place and wraps at the end of the list, e.g. with 3
			// backgrounds and bgnr 2 it returns to 0. Clicking the image then applies it.
			int expected = (old + 1) % M.bgList.size();
			assertEquals(expected, G.bgnr);
			// Each bgThumbs entry, less its first character, is the file name under res/bg.
			assertEquals("file:res/bg/" + M.bgThumbs[expected].substring(1), M.bgImage.getImage().getUrl());
		});
	}

	@Test
	void hoverShowsTargetsOnlyWhenSetAndTheDropMakesTheMove() {
		fx(() -> {
			place(fill(24, 20), fill(0, 10));
			turn(Game.WHITE, 2, 5);
			G.prepareForMove();
			G.showTargets = false;
			Checker w = G.checkersW.get(0);
			mouse(w, MouseEvent.MOUSE_ENTERED, MouseButton.NONE, 1, 1);
			// Hovering White's checker on 10 records the targets 10 - 2 = 8 and 10 - 5 = 5 in
			// starpos even with targets off; only the stars stay hidden.
			assertEquals(8, B.starpos[0]);
			assertEquals(5, B.starpos[1]);
			assertFalse(B.stars.get(0).isVisible());
			mouse(w, MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 10, 10);
			// The drag offset moves the checker's layout position onto point 8's coordinates px[8]
			// and py[8], so the release drops it there.
			mouse(w, MouseEvent.MOUSE_DRAGGED, MouseButton.PRIMARY,
					10 + G.px[8] - w.getLayoutX(), 10 + G.py[8] - w.getLayoutY());
			mouse(w, MouseEvent.MOUSE_RELEASED, MouseButton.PRIMARY, 10, 10);
			assertEquals(8, w.pos);
			assertEquals(-99, B.starpos[0]);

			G.showTargets = true;
			mouse(w, MouseEvent.MOUSE_ENTERED, MouseButton.NONE, 1, 1);
			// Now on 8 with only the 5 left, the one target is 8 - 5 = 3, and its star shows.
			assertEquals(3, B.starpos[0]);
			assertTrue(B.stars.get(0).isVisible());
		});
	}

	@Test
	void aboutDialogOpensHelpInTheGamesLanguage() {
		fx(() -> {
			click(M.aboutBtn);
			assertTrue(M.aboutDlg.isShowing());
			assertTrue(running(M.aboutDlg.cardLine));	// bouncing chips
			click(M.aboutDlg.helpBtn);
			assertFalse(M.aboutDlg.isShowing());
			assertTrue(M.help.isShowing());
			// Help opens in the game's language, help_us.html for language 0. The flag on the help
			// window switches to help_sv.html, but showHelp reloads in the game's language until
			// changeLang(1) picks help_sv.html.
			assertTrue(M.help.engine.getLocation().endsWith("help_us.html"));
			click(M.help.hFlag);						// the flag switches language
			assertTrue(M.help.engine.getLocation().endsWith("help_sv.html"));
			M.showHelp();
			assertTrue(M.help.engine.getLocation().endsWith("help_us.html"));
			B.changeLang(1);
			M.showHelp();
			assertTrue(M.help.engine.getLocation().endsWith("help_sv.html"));
			M.help.hide();
		});
	}

	@Test
	void statisticsShowTheNewRecordAfterAWin() {
		fx(() -> {
			G.initGame();
			G.resigned = 2;								// Black refused a double
			G.gameOver(false);
			click(M.statBtn);
			// A refused Black double counts as a win: lastScore is a new record, and the one win
			// shows as a streak of one at 100 percent.
			assertEquals(G.lastScore + " new record!", M.statDlg.scoreLast.getText());
			assertEquals("1", M.statDlg.wins.getText());
			assertEquals("Wins:  1", M.statDlg.streakCurr.getText());
			assertEquals("100 %", M.statDlg.percentage.getText());
			M.statDlg.hide();
			// With statDlg cleared, showStat builds the dialog again, this time with res/images
			// moved away.
			M.statDlg = null;
			without("res/images", () -> M.showStat(false));	// no background pictures
			assertTrue(M.statDlg.isShowing());
			M.statDlg.hide();
		});
	}

	@Test
	void settingsDialogAppliesItsChoicesAndTheLanguageToTheWindow() {
		fx(() -> {
			click(M.settingsBtn);
			DialogSettings d = M.settingsDlg;
			assertTrue(d.isShowing());
			// Choices that are cancelled must leave things as they were: sound stays off as the
			// fixture set it, the new-game button stays, and the new-match button stays hidden.
			d.soundCheck.fire();						// Cancel undoes the changes
			d.check4.fire();
			d.check1.setSelected(false);
			click(d.cancelBtn);
			assertFalse(G.soundsw);
			assertTrue(M.newGBtn.isVisible());
			assertFalse(M.newMBtn.isVisible());
			click(M.settingsBtn);
			assertFalse(d.soundCheck.isSelected());
			assertFalse(d.check4.isSelected());
			assertTrue(d.check1.isSelected());
			d.check1.setSelected(false);
			d.check2.setSelected(true);
			d.check3.setSelected(false);
			// Turning check4 on shows the new-match button at once, before OK.
			d.check4.fire();
			assertTrue(M.newMBtn.isVisible());
			// The language radio switches the dialog's own labels at once. OK then carries the
			// language and check1 to check4 into showTargets, autoDices, computerDouble and
			// matchPlay, and into the window's images and names.
			d.radios.fire();
			assertEquals("Spelet", d.bTxt1.getText());
			click(d.OKBtn);
			assertFalse(d.isShowing());
			assertFalse(G.showTargets);
			assertTrue(G.autoDices);
			assertFalse(G.computerDouble);
			assertTrue(G.matchPlay);
			assertEquals(1, G.lang);
			assertSame(M.newGImg[1], M.newGBtn.getImage());
			assertSame(M.statImg[1], M.statBtn.getImage());
			assertEquals("Du", B.nameW.getText());
		});
	}

	@Test
	void testFunctionsShowTheBareBackgroundAndNameTheCheckers() {
		fx(() -> {
			// Right-clicking exit brings bgImage to the front of the children, so the background
			// shows alone. Right-clicking the background sends it back to index 0.
			rightClick(M.exitBtn);
			assertSame(M.bgImage, M.getChildren().get(M.getChildren().size() - 1));
			rightClick(M.bgImage);
			assertSame(M.bgImage, M.getChildren().get(0));
			click(B.checkerB);
			assertEquals("Black checker", M.message.getText());
			click(B.checkerW);
			assertEquals("White checker", M.message.getText());
			rightClick(M.aboutBtn);						// plays the next clip
			assertTrue(M.mediaView.isVisible());
			// The clip is stopped so playback does not run on past the test.
			M.mediaPlayer.stop();
		});
	}
}
