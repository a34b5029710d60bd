/*
 * Checks the rules Game keeps, each on a fresh MainPane from the fixture: the opening roll, saving
 * and resuming, the config file, resigning, Black's own play, passing with no legal move, undo and
 * redo, the doubling cube, scoring and the target checks. Each test sets up a position with place
 * and turn, then drives the timers by calling their handlers directly until the timeline stops, so
 * nothing waits on real time. Work that touches nodes runs inside fx on the JavaFX thread. Checks
 * on a freshly started pane only read fields.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Random;

import org.junit.jupiter.api.Test;

class GameTest extends FxFixture {

	@Test
	void newGameSetsOpeningPositionAndOpeningRollDecidesWhoStarts() {
		fx(() -> {
			assertEquals(15, G.checkersB.size());
			assertEquals(15, G.checkersW.size());
			// The new-game button is clicked inside fx, so the opening layout can be checked at
			// once: two Black checkers on point 0, five White on 12, and points 5 and 23 filled as
			// well.
			click(M.newGBtn);
			assertEquals(0, G.homeB.size());
			assertEquals(0, G.homeW.size());
			assertEquals(2, G.points.get(0).size());
			assertEquals(Game.BLACK, G.points.get(0).get(0).type);
			assertEquals(5, G.points.get(12).size());
			assertEquals(Game.WHITE, G.points.get(12).get(0).type);
			assertEquals(5, G.points.get(5).size());
			assertEquals(2, G.points.get(23).size());
			assertEquals(Game.SETBEGIN, G.gameState);
			G.setBegin();								// opening roll
			G.setBegin();								// decided
			assertNotEquals(G.dice[0], G.dice[1]);
			// The higher of dice[0] and dice[1] picks who starts, e.g. 5 against 2 gives Black.
			assertEquals(G.dice[0] > G.dice[1] ? Game.BLACK : Game.WHITE, G.player);
			assertEquals(Game.PLAYING, G.gameState);
			assertTrue(M.quitGBtn.isVisible());
		});
	}

	@Test
	void savedGameIsResumedAtNextStart() {
		// Black has two checkers on 0, two on 11, one on 20, one on the bar at 99 and nine at 24;
		// White has one on 23, two on 12, one each on 7 and 3, and ten at -1.
		int[] b = fill(24, 0, 0, 11, 11, 20, 99);
		int[] w = fill(-1, 23, 12, 12, 7, 3);
		fx(() -> {
			G.initGame();
			place(b, w);
			// The dice 3 and 5 and cube index 2 must survive the save: the reloaded game reads
			// them back as sdice, two moves left and dIx 2.
			G.dice[0] = 3;
			G.dice[1] = 5;
			G.dIx = 2;
			G.saveGame();
		});
		assertTrue(new File(Game.gameFileName).exists());
		// A second pane, started from the same temporary files, takes up the saved game while it
		// is built, so the positions are checked with no further call.
		MainPane m = start();
		fx(() -> {
			for (int i = 0; i < 15; i++) {
				assertEquals(b[i], m.G.checkersB.get(i).pos);
				assertEquals(w[i], m.G.checkersW.get(i).pos);
			}
			// The single Black checker on 99 is the one counted in outB.
			assertEquals(1, m.G.outB.size());
			assertEquals(3, m.G.sdice[0]);
			assertEquals(5, m.G.sdice[1]);
			assertEquals(2, m.G.movesleft);
			assertEquals(2, m.G.dIx);
			assertEquals(Game.WHITE, m.G.player);
			// Timers of panes started inside a test are stopped here, because the fixture's
			// AfterEach only stops the timers of G.
			stop(m.G);
			m.G.dice[0] = 0;							// saved before White rolled
			m.G.dice[1] = 0;
			m.G.saveGame();
		});
		MainPane m2 = start();
		fx(() -> {
			// With both dice saved as zero, the third pane opens at SETBEGIN; setBegin then hands
			// the roll to White with no opening roll, and the saved positions stay.
			assertEquals(Game.SETBEGIN, m2.G.gameState);
			m2.G.setBegin();
			assertEquals(Game.WHITE, m2.G.player);
			assertEquals(Game.ROLL, m2.G.action);
			assertEquals(b[4], m2.G.checkersB.get(4).pos);
			stop(m2.G);
		});
		// By now the game file is gone, since the third start took up the saved game.
		assertFalse(new File(Game.gameFileName).exists());
	}

	@Test
	void settingsAndStatisticsAreKeptInConfigFile() {
		fx(() -> {
			G.soundsw = false;
			G.volume = -5.5f;
			G.newbgnr = 1;
			// setBgImage applies newbgnr, and the reloaded game must find bgnr 1, so the
			// background in use is what the config keeps.
			M.setBgImage();
			G.showTargets = false;
			G.autoDices = true;
			G.computerDouble = false;
			G.matchPlay = true;
			G.scoreMWin = 5;
			G.scoreMW = 2;
			G.scoreMB = 3;
			G.lastScore = 4;
			G.highScore = 6;
			G.wins = 7;
			G.losses = 8;
			G.winStreak = 3;
			G.lossStreak = -2;
			G.currStreak = 1;
			G.wlTrend = "0101";
			G.writeConfig();
		});
		// Plain field reads are enough here, since start returns only after fx has built the pane
		// on the JavaFX thread.
		Game g = start().G;
		assertFalse(g.soundsw);
		assertEquals(-5.5f, g.volume);
		assertEquals(1, g.bgnr);
		assertFalse(g.showTargets);
		assertTrue(g.autoDices);
		assertFalse(g.computerDouble);
		assertTrue(g.matchPlay);
		assertEquals(5, g.scoreMWin);
		assertEquals(2, g.scoreMW);
		assertEquals(3, g.scoreMB);
		assertEquals(4, g.lastScore);
		assertEquals(6, g.highScore);
		assertEquals(7, g.wins);
		assertEquals(8, g.losses);
		assertEquals(3, g.winStreak);
		assertEquals(-2, g.lossStreak);
		assertEquals(1, g.currStreak);
		assertEquals("0101", g.wlTrend);

		// Without a config file the next start falls back to its defaults: targets shown, the
		// computer may double, single games, matches to 8, no wins and an empty trend.
		new File(Game.cfgFileName).delete();
		g = start().G;
		assertTrue(g.showTargets);
		assertTrue(g.computerDouble);
		assertFalse(g.matchPlay);
		assertEquals(8, g.scoreMWin);
		assertEquals(0, g.wins);
		assertEquals("", g.wlTrend);
	}

	@Test
	void resignCountsALossAndScoresTheGameForBlack() {
		fx(() -> {
			G.initGame();
			// With a winning streak of 2, the loss restarts the streak at -1 and appends "0" to
			// the empty trend.
			G.currStreak = 2;
			G.resigned = 1;								// as resignGame after its confirmation
			G.gameOver(false);
			assertEquals(Game.LOST, G.action);
			assertEquals(1, G.losses);
			assertEquals(-1, G.currStreak);
			assertEquals("0", G.wlTrend);
			assertEquals(3, G.scoreGB);					// backgammon: White still in Black's home
			assertEquals(0, G.scoreGW);
			assertTrue(B.loseMsg.isVisible());
			assertTrue(M.newGBtn.isVisible());
		});
	}

	@Test
	void blackPlaysItsBestMovesOneByOneAndHandsTheTurnBack() {
		fx(() -> {
			// Black enters from the bar: only the 1 enters, onto White's blot
			place(fill(24, 99), fill(5, 0, 1, 1, 2, 2));
			// With 1 and 2 two moves are left. The best moves are copied first, so the list
			// checked after play is the one chosen before it.
			turn(Game.BLACK, 1, 2);
			G.prepareForMove();
			java.util.List<int[]> best = new java.util.ArrayList<>(G.bestmoves);
			assertFalse(best.isEmpty());
			assertTrue(running(G.mTimer));
			int ticks = 0;
			// Each handler call stands for one frame of the move timer. The loop ends when the
			// timer stops after the last move.
			while (running(G.mTimer)) {
				G.moveTiming.handle(null);
				ticks++;
				if (running(G.mTimer))						// Undo and Done are not offered during Black's turn
					assertFalse(M.bBtn.isVisible() || M.doneBtn.isVisible());
			}
			assertTrue(ticks > best.size());			// each move slides over several ticks
			Checker c = G.checkersB.get(0);
			// The third element of the last best move is the point where checker 0, which came in
			// from the bar, must rest, exactly at its xyTo.
			assertEquals(best.get(best.size() - 1)[2], c.pos);
			assertEquals(c.xyTo.x, c.getLayoutX());
			assertEquals(c.xyTo.y, c.getLayoutY());
			assertEquals(1, G.outW.size());				// the blot was hit
			assertEquals(99, G.checkersW.get(0).pos);
			assertEquals(Game.WHITE, G.player);
			assertEquals(Game.ROLL, G.action);
			assertTrue(B.dice[0].isVisible());
		});
	}

	@Test
	void noLegalMoveBlinksTheSignAndPassesTheTurn() {
		fx(() -> {
			// White on the bar against Black's closed board
			place(fill(24, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22, 23, 23), fill(2, 99));
			turn(Game.WHITE, 0, 0);
			// Black holds every point White could enter on, so whatever rollDices throws, White is
			// blocked and the no-move timer must start.
			G.action = Game.ROLL;
			G.rollDices();
			boolean shown = false;
			// shown records whether the sign was visible on any tick, since it blinks and ends
			// hidden.
			while (running(G.noTimer)) {
				G.noMoveTiming.handle(null);
				shown |= B.noMoves.isVisible();
			}
			assertTrue(shown);
			assertFalse(B.noMoves.isVisible());
			assertEquals(Game.BLACK, G.player);

			// Black's only checker on the board is blocked for the dice
			place(fill(24, 0), fill(2, 6, 6, 12, 12));
			// Black's checker on 0 would land on 6 with either die, where White has two, so 6-6
			// gives no move. The turn passes to White with the checker unmoved.
			turn(Game.BLACK, 6, 6);
			G.prepareForMove();
			assertTrue(running(G.noTimer));
			while (running(G.noTimer))
				G.noMoveTiming.handle(null);
			assertEquals(Game.WHITE, G.player);
			assertEquals(0, G.checkersB.get(0).pos);
		});
	}

	@Test
	void whiteMoveThatHitsIsUndoneAndRedone() {
		fx(() -> {
			place(fill(24, 8), fill(0, 10));
			turn(Game.WHITE, 2, 5);
			G.prepareForMove();
			Checker w = G.checkersW.get(0);
			Checker b = G.checkersB.get(0);
			// White's 2 takes it from 10 onto Black's blot on 8, sending that checker to 99. The
			// used die is zeroed and dimmed.
			G.makeMove(w, 8, true);
			assertEquals(8, w.pos);
			assertEquals(99, b.pos);
			assertEquals(0, G.dice[0]);
			assertEquals(1, G.movesleft);
			assertTrue(B.dimmer[0].isVisible());
			G.backward();
			// White's checker on 10 needs 11 steps to reach -1, and each of the other fourteen on
			// 0 needs one, 25 in all; Black's checker on 8 needs 16 to reach 24.
			assertEquals(25, G.pointsW);				// steps to go recounted
			assertEquals(16, G.pointsB);
			assertEquals(10, w.pos);
			assertEquals(8, b.pos);
			assertEquals(0, G.outB.size());
			assertEquals(2, G.dice[0]);
			assertEquals(2, G.movesleft);
			assertFalse(B.dimmer[0].isVisible());
			// Once the single move is undone, only redo is offered.
			assertTrue(M.fBtn.isVisible());
			assertFalse(M.bBtn.isVisible());
			G.forward();
			// After redo White's checker on 8 needs 9 steps, so 14 + 9 = 23, and Black's hit
			// checker counts 24 from the bar.
			assertEquals(23, G.pointsW);
			assertEquals(24, G.pointsB);
			assertEquals(8, w.pos);
			assertEquals(99, b.pos);
			assertEquals(0, G.dice[0]);
			assertEquals(1, G.movesleft);
			assertFalse(M.fBtn.isVisible());
		});
	}

	@Test
	void doublingRaisesTheCubeOrEndsTheGame() {
		fx(() -> {
			G.initGame();
			turn(Game.WHITE, 0, 0);
			G.action = Game.ROLL;
			click(B.doubleDice);						// White offers, Black's thumb answers
			assertTrue(B.doubleThumb.isVisible());
			G.doubleAccept = true;
			// The thumb's answer is driven by calling its handler until thumbCtr falls to -2. The
			// timer must have stopped by then and the thumb be hidden.
			while (G.thumbCtr > -2)
				G.thumbTiming.handle(null);
			assertFalse(running(G.thumbTimer));
			assertFalse(B.doubleThumb.isVisible());
			assertEquals("Doubling accepted", M.message.getText());
			assertEquals(1, G.dIx);
			assertEquals(Game.WHITE, G.lastDouble);
			assertFalse(G.proposeDoubling(Game.WHITE));	// not twice in a row

			G.player = Game.BLACK;						// Black offers, White accepts
			assertTrue(G.proposeDoubling(Game.BLACK));
			assertTrue(B.doublePane.isVisible());
			assertFalse(M.iconPanel.isVisible());
			click(B.YesButton);
			assertEquals(2, G.dIx);
			assertEquals(Game.BLACK, G.lastDouble);
			assertFalse(B.doublePane.isVisible());
			assertTrue(M.iconPanel.isVisible());

			G.player = Game.WHITE;						// White offers, Black refuses
			// The thumb timer is stopped and doubleWhite is called directly, so Black's refusal
			// comes from doubleAccept and not from the animation.
			G.proposeDoubling(Game.WHITE);
			G.thumbTimer.stop();
			G.doubleAccept = false;
			G.doubleWhite();
			assertEquals(Game.GAMEOVER, G.gameState);
			assertEquals(Game.WON, G.action);
			assertEquals(2, G.dIx);
			// Together with the refusal at dIx 0 below, which scores 1, this shows a dropped
			// double scoring the cube value held before the offer.
			assertEquals(4, G.scoreGW);					// a dropped double scores the cube alone

			G.initGame();								// Black offers, White refuses
			turn(Game.BLACK, 0, 0);
			G.action = Game.ROLL;
			G.proposeDoubling(Game.BLACK);
			click(B.NoButton);
			assertEquals(Game.GAMEOVER, G.gameState);
			assertEquals(Game.LOST, G.action);
			assertEquals(1, G.scoreGB);
			// One win from White's earlier game and one loss from this refusal.
			assertEquals(1, G.wins);
			assertEquals(1, G.losses);
		});
	}

	@Test
	void bearingOffTheLastCheckerWinsAndScoresTheMatch() {
		fx(() -> {
			G.matchPlay = true;
			G.scoreMW = 2;
			// dIx 1 puts the cube at 2, so the backgammon scores 3 × 2 = 6, and the match score of
			// 2 plus 6 reaches the 8 the match is played to.
			G.dIx = 1;
			place(fill(20, 3), fill(-1, 0));			// a Black checker in White's home
			turn(Game.WHITE, 1, 3);
			G.prepareForMove();
			G.makeMove(G.checkersW.get(0), -1, true);
			assertEquals(15, G.homeW.size());
			G.movesDone();
			assertEquals(Game.GAMEOVER, G.gameState);
			assertEquals(6, G.scoreGW);					// backgammon times the cube
			assertEquals(6, G.lastScore);
			assertTrue(G.newHigh);
			assertEquals(6, G.highScore);
			assertEquals(1, G.wins);
			assertEquals(1, G.currStreak);
			assertEquals("1", G.wlTrend);
			assertEquals(8, G.scoreMW);					// match won at 8
			assertTrue(M.newMBtn.isVisible());
			assertTrue(B.winMsg.isVisible());

			G.checkersB.get(0).setPos(24, true);		// one Black checker off: single game
			G.calcScore();
			// With Black's checker moved from 3 to 24 the win is single: 1 × 2 = 2.
			assertEquals(2, G.scoreGW);

			G.initGame();								// the next game is resigned: no new record
			G.resigned = 1;
			G.gameOver(false);
			assertFalse(G.newHigh);
		});
	}

	@Test
	void blackOffersADoubleOnlyWhenTheComputerMayDouble() {
		fx(() -> {
			G.initGame();
			// nextInt always returns 0, so every draw is the same and the two rolls differ only in
			// computerDouble.
			G.rn = new Random() {
				public int nextInt(int bound) { return 0; }
			};
			turn(Game.BLACK, 0, 0);
			G.action = Game.ROLL;
			G.computerDouble = false;
			G.rollDices();
			assertFalse(B.doublePane.isVisible());
			assertTrue(running(G.dTimer));
			// The first roll's dice timer is stopped so it is not left running during the second
			// roll.
			G.dTimer.stop();
			G.computerDouble = true;
			G.rollDices();
			assertTrue(B.doublePane.isVisible());
		});
	}

	@Test
	void eachSoundTypeHasAClip() throws Exception {
		// Each index of sTypes must yield a stream that the Java Sound API accepts.
		// getAudioInputStream throws on data it cannot read as audio.
		for (int i = 0; i < G.sTypes.length; i++)
			assertNotNull(javax.sound.sampled.AudioSystem.getAudioInputStream(G.sound.getSound(i)));
	}

	@Test
	void targetsRespectTheBarBlockedPointsAndBearingOff() {
		fx(() -> {
			place(fill(24, 18, 18), fill(-1, 99, 20, 3));
			// From the bar White's 6 would land on 18 and its 5 on 19. Black's two checkers close
			// 18, so only the 5 enters, to 19.
			turn(Game.WHITE, 6, 5);
			assertEquals(1, G.findAllMoves());			// only from the bar, and not onto Black's point 18
			assertArrayEquals(new int[] {0, 24, 19}, G.possmoves.get(0));
			assertFalse(G.isTargetW(3, -1));			// not all home: no bearing off
			// White's remaining checkers now sit on 3 and 1, all home, with one already off.
			G.checkersW.get(0).setPos(1, true);
			G.checkersW.get(1).setPos(-1, true);
			assertTrue(G.isTargetW(1, -1));				// exact
			assertFalse(G.isTargetW(1, -5));			// a higher die only from the farthest point
			// From 3, the farthest point, a 6 overshoots to -3 and still bears off.
			assertTrue(G.isTargetW(3, -3));
			// Black's 6 from 18 lands exactly on 24. From 20 it overshoots while Black still has
			// checkers farther back on 18.
			assertTrue(G.isTargetB(18, 24));
			assertFalse(G.isTargetB(20, 26));
		});
	}
}
