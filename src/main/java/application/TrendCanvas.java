/*
 * Plots up to the last 30 results of the game's wlTrend string as a dot trail on a 197 by 55
 * canvas. Each '1' steps up in blue and any other character steps down in red, scaled so the
 * walk's full range fills 50 pixels.
 */
package application;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class TrendCanvas extends Canvas {
	private DialogStat ds;
	GraphicsContext gc;
	
	private final int twidth = 197;
	private final int theight = 50;
	private final int tcountMax = 30;

    Color winColor = Color.web("#0000FF");
    Color lossColor = Color.web("#ff0000");

	public TrendCanvas (DialogStat ds) {
		this.ds = ds;
		this.setWidth(twidth);
		this.setHeight(theight+5);
		gc = this.getGraphicsContext2D();
	}
	
	public void drawGraph() {
		String history = ds.G.wlTrend;
		int tcount = tcountMax;
		
		double height = theight;

 		int pMax = 0;
		int pMin = 0;
		int zeroPos = 0;
		int mody = 0;
		double dotSize = 4.0;

		
		gc.clearRect(0, 0, twidth, theight+5);
		// Draw a center line
		gc.setStroke(Color.web("#e0e0e0"));
		gc.strokeLine(0, theight/2, twidth, theight/2);

		// Adjust history to look back a maximum of tcount steps
		if (history.length() > tcount) {
			history = history.substring(history.length() - tcount);
		}
		
		tcount = history.length();
		if (tcount == 0) { return; }
		
		// find maxs and mins
		int p = 0;
		for (int i=0; i< tcount; i++) {
			if (history.charAt(i) == '1') { p--; }
			else						  { p++; }
			if (p > pMax) { pMax = p; }
			if (p < pMin) { pMin = p; }
		}
		// compute zero pos
		mody = 0 - pMin;
		pMin = pMin + mody;
		pMax = pMax + mody;
		zeroPos = zeroPos + mody;
		// compute dy
		double dy = height / (pMax - pMin);
		double dx = 6.0;
		double x = 0.0;
		double y = zeroPos * dy;
		
		// Draw the graph
		for (int i = 0; i < tcount; i++) {
			if (history.charAt(i) == '1') {
				y -= dy;
				gc.setFill(winColor);
			}
			else {
				y += dy;
				gc.setFill(lossColor);
			}
			gc.fillOval(x, y, dotSize, dotSize);
			x += dx;
		}
	}
}
