package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class GameTest extends FxFixture {

	@Test
	void newGameSetsOpeningPositionAndOpeningRollDecidesWhoStarts() {
		fx(() -> {
			assertEquals(15, G.checkersB.size());
			assertEquals(15, G.checkersW.size());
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
			assertEquals(G.dice[0] > G.dice[1] ? Game.BLACK : Game.WHITE, G.player);
			assertEquals(Game.PLAYING, G.gameState);
			assertTrue(M.quitGBtn.isVisible());
		});
	}

	@Test
	void savedGameIsResumedAtNextStart() {
		int[] b = fill(24, 0, 0, 11, 11, 20, 99);
		int[] w = fill(-1, 23, 12, 12, 7, 3);
		fx(() -> {
			G.initGame();
			place(b, w);
			G.dice[0] = 3;
			G.dice[1] = 5;
			G.dIx = 2;
			G.saveGame();
		});
		assertTrue(new File(Game.gameFileName).exists());
		MainPane m = start();
		fx(() -> {
			for (int i = 0; i < 15; i++) {
				assertEquals(b[i], m.G.checkersB.get(i).pos);
				assertEquals(w[i], m.G.checkersW.get(i).pos);
			}
			assertEquals(1, m.G.outB.size());
			assertEquals(3, m.G.sdice[0]);
			assertEquals(5, m.G.sdice[1]);
			assertEquals(2, m.G.movesleft);
			assertEquals(2, m.G.dIx);
			assertEquals(Game.WHITE, m.G.player);
			stop(m.G);
		});
		assertFalse(new File(Game.gameFileName).exists());
	}

	@Test
	void settingsAndStatisticsAreKeptInConfigFile() {
		fx(() -> {
			G.soundsw = false;
			G.volume = -5.5f;
			G.newbgnr = 1;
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
}
