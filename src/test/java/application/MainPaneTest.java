package application;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MainPaneTest extends FxFixture {

	@Test
	void choosingAnotherBackgroundChangesTheWindowBackground() {
		fx(() -> {
			int old = G.bgnr;
			BgChooser chooser = new BgChooser(new DialogSettings(M));
			click(chooser.next);
			click(chooser.bgImg);
			int expected = (old + 1) % M.bgList.size();
			assertEquals(expected, G.bgnr);
			assertEquals("file:res/bg/" + M.bgThumbs[expected].substring(1), M.bgImage.getImage().getUrl());
		});
	}
}
