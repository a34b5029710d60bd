package application;

import java.awt.Point;
import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

// ------------------- Checker class --------------------
//
// One Checker object for each black and white checker of the game.
// Placed at home, out and on all point positions, at all game times.
//
// ------------------------------------------------------------------------------------------------
//
public class Checker extends ImageView
{
	Board B;
	Game G;
	Image icon;
	Checker checker = this;		// viewed from anonymous classes
	
	int nr;				// checker nr
	int type;			// white: 1, black: 2
	int pos;			// 0-23: point, -1 or 24: home, 99: out
	int w, h;			// width and height
	Point xyFrom = new Point(0, 0);
	Point xyTo = new Point(0, 0);
	
	Boolean visible;	// checker condition
	Boolean movable = false;

	ArrayList<Checker> point;	// current point to group of checkers
	
	Point pcurr = new Point(0, 0);
	Point psave = new Point(0, 0);
	Point poff = new Point(0, 0);
	
	// Constructor
	//
	public Checker(Board b, int number, int type)
	{
		B = b;
		G = B.G;
		this.nr = number;
		
		// Load img from file, show it
		//
		if (type == Game.BLACK)
			icon = B.iconB;
		else
			icon = B.iconW;
		
		this.setImage(icon);
		
		this.w = (int)icon.getWidth();
		this.h = (int)icon.getHeight();
		
		// Events for both checker types
		//
		this.type = type;
		this.relocate(395, 0);
		addEventFilter(MouseEvent.MOUSE_ENTERED, enteredHandler);
		addEventFilter(MouseEvent.MOUSE_EXITED, exitHandler);
		addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		addEventFilter(MouseEvent.MOUSE_DRAGGED, draggedHandler);
		addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
		
		int home;
		
		if (type == Game.WHITE)
			home = -1;	// white home
		else
			home = 24;	// black home
		
		// Added to the board before setPos, so relocate and toFront act inside the board.
		B.getChildren().add(this);
		// pos starts at 0, so this first call removes the checker from point 0, where it is not
		// listed; the removal changes nothing.
		setPos(home, true);		// add to home
	}
	
	// Set pos and store checker in correct game variable
	// Stack checkers at a point
	//
	public void setPos(int newPos, Boolean showNow)
	{
		if (newPos == this.pos)	// no change
			return;
		
		visible = true;
		
		// Remove from old position
		//
		if (pos == 99)
			removeFromOut();
		else if (pos == -1 || pos == 24)
			removeFromHome();
		else
		{
			ArrayList<Checker> point = G.points.get(pos);
			point.remove(this);
		}

		this.pos = newPos;
		
		// Add to new position
		//
		if (pos == 99)
			addToOut();
		else if (pos == -1 || pos > 23)
			addToHome();
		else
		{
			ArrayList<Checker> point = G.points.get(pos);
			point.add(this);
			int n = point.size();
			// Each checker on a point sits h-6 pixels further from the point's base than the one
			// below it, so the images overlap by 6 pixels; the third checker is offset by 2*(h-6).
			int d = (h-6)*(n-1);
			
			if (n > 5)
				d = d - 243;		// shift the stack when more than 5 checkers
			
			// Points 0-11 form the bottom row, so their stacks grow upward (negative y); points
			// 12-23 grow downward.
			if (pos < 12)
				d = 0 - d;
			
			xyTo.x = G.px[this.pos];
			xyTo.y = G.py[this.pos] + d;
		}
		
		if (showNow)		// show checker right now
		{
			this.relocate(xyTo.x, xyTo.y);
			toFront();
			setVisible(visible);
			xyFrom.x = (int)getLayoutX();
			xyFrom.y = (int)getLayoutY();
		}
	}
	
	// Checker homing
	//
	public void addToHome()
	{
		// The home is chosen by colour, not by the requested pos, so a white checker always ends
		// at -1 and a black one at 24.
		if (type == Game.BLACK)
		{
			pos = 24;
			G.homeB.add(this);
			// n is the index of the checker just added, so exactly as many home stack images are
			// visible as checkers are in the home list.
			int n = G.homeB.size()-1;
			B.checkersHB[n].setVisible(true);
			xyTo.x = 885;
			xyTo.y = 220;
		}
		else
		{
			pos = -1;
			G.homeW.add(this);
			int n = G.homeW.size()-1;
			B.checkersHW[n].setVisible(true);
			xyTo.x = 885;
			xyTo.y = 430;
		}
		
		// Homed checkers are hidden; the home stack image stands in for them.
		visible = false;
	}
	
	public void removeFromHome()
	{
		if (type == Game.BLACK)
		{
			G.homeB.remove(this);
			// After removal, size equals the index of the slot just vacated, so that stack image
			// is hidden.
			int n = G.homeB.size();
			B.checkersHB[n].setVisible(false);
		}
		else
		{
			G.homeW.remove(this);
			int n = G.homeW.size();
			B.checkersHW[n].setVisible(false);
		}
		
		visible = true;
	}
	
	// Checker out
	//
	public void addToOut()
	{
		pos = 99;
		xyTo.x = 401;

		if (type == Game.BLACK)
		{
			int n = G.outB.size() - 1;
			xyTo.y = 475 - n*20;
			G.outB.add(this);
		}
		else
		{
			int n = G.outW.size();
			// White out checkers stack downward from y 125: first at 125, second at 145.
			xyTo.y = 125 + n*20;
			G.outW.add(this);
		}
		
		visible = true;
	}
	
	public void removeFromOut()
	{
		if (type == Game.BLACK)
			G.outB.remove(this);
		else
			G.outW.remove(this);
	}
	
	// Test position during search process
	// Don't show
	//
	public void fakePos(int newPos)
	{
		// Only pos and the game lists change; layout, visibility and home stack images are
		// untouched, so a search can try a position and restore it with another fakePos call.
		if (newPos == this.pos)
			return;
		
		// Remove from old position
		//
		if (pos == 99)
		{
			if (type == Game.BLACK)
				G.outB.remove(this);
			else
				G.outW.remove(this);
		}
		else if (pos == -1 || pos == 24)
		{
			if (type == Game.BLACK)
				G.homeB.remove(this);
			else
				G.homeW.remove(this);
		}
		else
		{
			ArrayList<Checker> point = G.points.get(pos);
			point.remove(this);
		}
		
		// Set pos and add checker to list
		//
		this.pos = newPos;
		
		if (pos == 99)
		{
			if (type == Game.BLACK)
				G.outB.add(this);
			else
				G.outW.add(this);
		}
		else if (pos == -1 || pos > 23)
		{
			if (type == Game.BLACK)
			{
				pos = 24;
				G.homeB.add(this);
			}
			else
			{
				pos = -1;
				G.homeW.add(this);
			}
		}
		else
		{
			ArrayList<Checker> point = G.points.get(pos);
			point.add(this);
		}
	}
	
	// Mouse events--------------------------------------
	//
	EventHandler<MouseEvent> enteredHandler = new EventHandler<MouseEvent>()
	{
		@Override
		public void handle(MouseEvent e)
		{
			if (G.dragging || type != G.player || G.movesleft == 0)
				return;

			if (pos != 24 && pos != -1)
			{
				if (pos != 99)
				{
					point = G.points.get(pos);
					int n = point.size()-1;
					// Only the top checker of a point, the last in its list, may move.
					if (point.get(n) != checker)
						return;
				}
				
				// Top checker, also not stacked checker: allowed to move
				// Possible target moves
				//
				int t = 0;
				
				for (int i = 0; i < G.possmoves.size(); i++)
				{
					int[] m = G.possmoves.get(i);
					
					if (m[0] == nr)
					{
						t++;
						// More than two targets only prints a count; at most two stars are shown.
						if (t > 2)		// error
							System.out.println("targets = " + t);
						else
							B.setStar(m[2]);	// show star at target
					}
				}
				
				if (t > 0)
				{
					movable = true;
				}
				else
					movable = false;
			}
		}
	};
	
	EventHandler<MouseEvent> exitHandler = new EventHandler<MouseEvent>()
	{
		@Override
		public void handle(MouseEvent e)
		{
			if (G.dragging || type != G.player)
				return;				// don't flip stars if dragged

			if (pos != 24 && pos != -1)
			{
				if (movable)
				{
					B.hideStars();
					movable = false;
				}
			}
		}
	};
	
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>()
	{
		@Override
		public void handle(MouseEvent e)
		{
			if (pos == 24 || pos == -1)
				return;				// homed not taken
			
			if (type != G.player)	// not your checker
				return;
			
			if (e.getButton() == MouseButton.PRIMARY)
			{
				pcurr.x = (int)getLayoutX();		// get current checker x and y
				pcurr.y = (int)getLayoutY();
				psave.x = pcurr.x;
				psave.y = pcurr.y;
				// The grab offset inside the checker; psave keeps the position to snap back to.
				poff.x = (int)e.getX();
				poff.y = (int)e.getY();
			}
		}
	};
	
	EventHandler<MouseEvent> draggedHandler = new EventHandler<MouseEvent>()
	{
		@Override
		public void handle(MouseEvent e)
		{
			if (type != G.player || !movable)
				return;
			
			if (!G.dragging)
			{
				// Set on the first drag step only; while set, the enter and exit handlers of all
				// checkers do nothing.
				G.dragging = true;
				checker.toFront();
			}
			
			// getX is in the checker's local coordinates, and the checker is relocated on every
			// event, so subtracting the grab offset gives the step to keep the grab point under
			// the cursor.
			pcurr.x += (e.getX()-poff.x);
			pcurr.y += (e.getY()-poff.y);

			checker.relocate(pcurr.x, pcurr.y);
		}
	};
	
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>()
	{
		@Override
		public void handle(MouseEvent e)
		{
			// Cleared before any early return, so the flag can never stay set after a release.
			G.dragging = false;

			if (type != G.player)
				return;
			
			if (!movable)
				return;
			
			int npos;
			npos = pos;
			
			if (pcurr.x > 830)		// checker to home or from home
			{
				if (type == Game.WHITE)
					npos = -1;
				else
					npos = 24;
			}
			else
			{
				int n;
				// The y band picks the row: 370-620 maps to points 0-11 and 0-270 to points 12-23;
				// anything else, including the gap between rows, snaps back.
				if (pcurr.y > 370 && pcurr.y < 620)
					n = 0;
				else if (pcurr.y > 0 && pcurr.y < 270)
					n = 12;
				else
				{
					checker.relocate(psave.x, psave.y);
					return;
				}
						
				for (int i = 0; i < 12; i++)
				{
					int diff = pcurr.x - G.px[i+n];
					// A column matches when the checker's left edge is within 29 pixels of the
					// point's x; if none matches, npos keeps the current pos.
					if (diff > -30 && diff < 30)	// inside point area
					{
						npos = i + n;
						break;
					}
				}
			}
			
			// A drop is accepted only on one of the star targets; makeMove then updates the game.
			if (npos == B.starpos[0] || npos == B.starpos[1])	// to target checker position
			{
				G.makeMove(checker, npos, true);
			}
			else
				checker.relocate(psave.x, psave.y);		// move failed
			
			B.hideStars();
			movable = false;
		}
	};
}
