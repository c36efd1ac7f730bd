/*
 * Draws a horizontal strip of tabs and keeps a Vector of lines for each tab, kept at the same
 * index in tabLines as the tab's name in tabs. pack computes each tab's width and left offset from
 * the font and the selection, and paint and go read those arrays, so pack must run after tabs
 * change and before painting. go and focus move the selection and slide viewportX so the chosen
 * tab comes into view. notified marks tabs with unseen activity, and a mark is cleared once the
 * tab is selected or painted as selected.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Tab extends Canvas{
   
	int background = 0xffffff;
	int bgColor = 0xcccccc;
	int bgFocusedColor = 0x84daf3;
	int foreColor = 0x000000;
	int foreFocusedColor = 0xffffff;
	int notifiedColor = 0xfb7032;
	int cornerRadius = 6;
	int padding = 0;
	int margin = 2;
	Font font =Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
	int scrollStep = 20;

	int selectedTab = 0;
	
	int[] tabsWidth = null;
	int[] tabsLeft = null;
	int tabHeight = 0;
	int menuWidth = 0;
	int viewportWidth = 0;
	int viewportX = 0;
	
    Vector tabs = null;
    /**
     * Preallocated with 100 empty Vectors. Each tab removal returns an array shortened by one, so
     * fewer slots remain for later tabs.
     */
    Vector[] tabLines = new Vector[100];
    
    /**
     * Tab indices stored as strings; Vector.indexOf compares them by equals. A duplicate index can
     * be stored, and removeNotify drops only the first match.
     */
    Vector notified = new Vector();

    /**
     * Six space widths plus padding and one corner radius; this caps the width of unselected tabs.
     */
    int fixedWidth;    
    
    public Tab(int width){
        this.tabs = new Vector();
        this.viewportWidth=width;
        
        for (int i=0; i<tabLines.length; i++){
            tabLines[i] = new Vector();
        }
        fixedWidth = this.font.stringWidth("      ") + (2 * this.padding) + this.cornerRadius;

    }

    /**
     * The selected tab gets its full name width; other tabs are capped at fixedWidth. With
     * cornerRadius 6 and padding 0, a selected name of width 40 gives 52, and an unselected name
     * of width 20 under a fixedWidth of 30 gives 32. The margin is added to menuWidth only after
     * tabs past the first, so these two give a menuWidth of 52+32+2=86.
     */
    public void pack(){ 
    	this.tabHeight = this.font.getHeight() + this.cornerRadius + (2 * this.padding);
        this.menuWidth = 0;
        this.tabsWidth = new int[this.tabs.size()];
        this.tabsLeft = new int[this.tabs.size()];
         for (int i = 0; i < this.tabsWidth.length; i++) {
             if (i == this.selectedTab){
            	 this.tabsWidth[i] = this.font.stringWidth(this.tabs.elementAt(i).toString()) 
            	 + (2 * this.padding) + (2 * this.cornerRadius);
            }else if(this.font.stringWidth(this.tabs.elementAt(i).toString())<fixedWidth){
            	this.tabsWidth[i] = this.font.stringWidth(this.tabs.elementAt(i).toString()) 
                + (2 * this.padding) + (2 * this.cornerRadius);
            }else{
            	this.tabsWidth[i] = this.fixedWidth 
            	+ (2 * this.padding) + (2 * this.cornerRadius);
            }       
            this.tabsLeft[i] = this.menuWidth;
            this.menuWidth += this.tabsWidth[i];
            if (i > 0) {
            	this.menuWidth += this.margin;
            }         
        }
    }
    
    public void goRight(){
    	go(1);
    }
    
    public void goLeft(){
    	go(-1);
    }
    
	 /**
	  * The target index is clamped to the tab range. The tab is selected only if it is already
	  * partly visible; the viewport then stays put unless the new tab spills past the edge in the
	  * direction of travel. threadStop is raised for the duration of the move.
	  */
	 private void go(int direction) {
		 	PublicVars.ircClient.threadStop=true;
			try {
				int i = Math.max(0, Math.min((this.tabs.size() - 1), this.selectedTab + direction));
				boolean scroll = true;
				if ((i != this.selectedTab) && isTabVisible(i)) {
					this.selectedTab = i;
					this.pack();
					if ((direction > 0) && ((this.tabsLeft[this.selectedTab] + this.tabsWidth[this.selectedTab]) > (this.viewportX + this.viewportWidth))
							|| ((direction < 0) && (this.tabsLeft[this.selectedTab] < this.viewportX))) {
						scroll = true;
					} else {
						scroll = false;
					}
				}

				// Also reached when already at the last or first tab, or when the target is
				// off-screen, so the strip still slides. For example, menuWidth 300, viewportWidth
				// 176, viewportX 120 and direction +1 give min(124,124)=124. A menu narrower than
				// the viewport clamps to 0.
				if (scroll) {
					this.viewportX = Math.max(0, Math.min((this.menuWidth - this.viewportWidth), 
							this.viewportX + (direction * this.scrollStep)));
				}

				this.repaint();
			} catch (ArithmeticException e) {
			}
			this.removeNotify(this.selectedTab);
			PublicVars.ircClient.threadStop=false;
			
	 }
	 
	 /**
	  * An unknown tab name stores "-1", which never matches a painted index.
	  */
	 public void addNotify(String tabId){
			int index=this.getTabIndex(tabId);
			this.notified.addElement(Integer.toString(index));
	 }
	 
	 public boolean isNotified(int index){
		 if(this.notified.indexOf(Integer.toString(index))==-1){
			 return false;
		 }else{
			 return true;
		 }		 
	 }
	 
	 public void removeNotify(int index){
		 int removeIndex=this.notified.indexOf(Integer.toString(index));
			if(removeIndex>-1){
				this.notified.removeElementAt(removeIndex);
			}	 
	 }
	 
    /**
     * An unknown name (index -1) clamps to tab 0. When scrolling, the viewport aligns the tab's
     * right edge with its own right edge: tabsLeft 200, width 40 and viewportWidth 176 give
     * viewportX 64, clamped to the menu range.
     */
    public void focus(String tabId){
    	int index=this.getTabIndex(tabId);
        try {        	
			int i = Math.max(0, Math.min((this.tabs.size() - 1), index));
			boolean scroll = true;
			if (i != this.selectedTab) {
				this.selectedTab = i;
				this.pack();
				if ((index > 0) && ((this.tabsLeft[this.selectedTab] + this.tabsWidth[this.selectedTab]) > (this.viewportX + this.viewportWidth))
						|| ((index < 0) && (this.tabsLeft[this.selectedTab] < this.viewportX))) {
					scroll = true;
				} else {
					scroll = false;
				}
			}

			if (scroll) {
				this.viewportX = Math.max(0, Math.min((this.menuWidth - this.viewportWidth), 
						this.tabsLeft[i] + this.tabsWidth[i] - this.viewportWidth));
			}


		} catch (ArithmeticException e) {
			return;
		}
	 }
	 
	 /**
	  * True when any part of the tab overlaps the range from viewportX to viewportX+viewportWidth.
	  */
	 private boolean isTabVisible(int i) {
	        return ((this.tabsLeft[i] < (this.viewportX + this.viewportWidth)) && ((this.tabsLeft[i] + this.tabsWidth[i]) >= this.viewportX));
	    }


    public void add(String tabName) {
    	this.tabs.addElement(tabName);
    }

    public void remove(String tabName) {
        for (int i = 0; i < this.tabs.size(); i++) {
            if (this.tabs.elementAt(i).equals(tabName)){
            	this.tabLines[i].removeAllElements();
            	this.tabs.removeElementAt(i);
            	// Shifts later line lists down so tabLines stays index-aligned with tabs after the
            	// removal.
            	this.tabLines=PublicVars.linkListUpdate(i,this.tabLines);
            }
        }
        this.repaint();
    }
    
    public void remove(int i) {
        // Indices 0 and 1 are never removed, so the first two tabs stay permanent.
        if (i > 1) {
        	this.tabLines[i].removeAllElements();
        	this.tabs.removeElementAt(i);
        	this.tabLines=PublicVars.linkListUpdate(i,this.tabLines);
            this.go(-1);
        }
        this.repaint();
    }

    public int getTabHeight(){
    	return this.tabHeight;
    }
    
    public int getSelectedTab() {
        return this.selectedTab;
    }
    
	public String getSelectedTabId(){

		return this.tabs.elementAt(this.selectedTab).toString();
	}

	public String getLastTabId(){
		return this.tabs.elementAt(this.tabs.size()-1).toString();
	}

	public int getLastTabIndex(){
		return (this.tabs.size()-1);
	}


	public int getTotalTabs(){
			return this.tabs.size();
	}

	public String getTabId(int index){
		if((this.tabs.size()-1)<index){
			return null;
		}
		return this.tabs.elementAt(index).toString();
	}

public boolean tabExists(String tabName){
        boolean flag=false;
	for (int i = 0; i < this.tabs.size(); i++) {
		if (this.tabs.elementAt(i).equals(tabName)){
        	flag=true;
        	break;
        }
    }
	return flag;
}

	public int getTabIndex(String tabName){
		int index=-1;
		for (int i = 0; i < this.tabs.size(); i++) {
			if (this.tabs.elementAt(i).equals(tabName)){               	
				index=i;
				break;
			}
		}
		return index;
	}

	/**
	 * The name must exist; -1 from getTabIndex would index outside tabLines.
	 */
	public Enumeration getTextLines(String tabName) {
		int tab=getTabIndex(tabName);
	    return this.tabLines[tab].elements();
	 }

	   public int getTotalLines(int tab){
	         return	this.tabLines[tab].size();
	   }

	   public void removeAllLines(int tab){
		   this.tabLines[tab].removeAllElements();
	   }


	    public void updateText(String newMesage,String tabName) {
	    	int tab=getTabIndex(tabName);
	    	if(tab!=-1){
	    			this.tabLines[tab].addElement(newMesage);
	    	}
	       this.repaint();
	    }
	    
	    public void updateText(String newMesage,int tab) {
	    	if(tab!=-1){
	    			this.tabLines[tab].addElement(newMesage);
	    	}
	       this.repaint();
	    }
	    
	    public void updateUsers(Vector userList,String tabName){
	    	int tab=getTabIndex(tabName);
	    	if(tab!=-1){
	    			// Stores the caller's Vector itself, so later changes to userList show up in
	    			// this tab.
	    			this.tabLines[tab]=userList;
	    	}
	       this.repaint();
	    }
	    
	    public void updateUsers(Vector userList,int tab){
	    	if(tab!=-1){
	    			this.tabLines[tab]=userList;
	    	}
	       this.repaint();
	    }

	public Vector getVector(int tab){
		if(tab==-1) return null;
		
          return  this.tabLines[tab] ;
		
	 }

	 public void paint(Graphics g){
		 int tabLeft = -this.viewportX;
		 
		 	
	        g.setClip(0, 0, this.viewportWidth, this.tabHeight);
	        g.setColor(this.background);
	        g.fillRect(0, 0, this.viewportWidth, this.tabHeight);
	        if (this.tabs.size() > 0) {
	            g.setColor(0, 0, 0);
	            for (int i = 0; i < this.tabs.size(); i++) {
	            	int fontBackColor;
	            	 if (i == this.selectedTab){
            			 fontBackColor = this.bgFocusedColor;
            			 // Painting as selected clears the notify mark, so a selected tab never
            			 // shows the notified color.
            			 removeNotify(i);
	            	 }else if(isNotified(i)){
	            		 fontBackColor = this.notifiedColor;
	            	 }else{
	            		 fontBackColor = this.bgColor;
	            	 }
                     
	                    g.setColor(fontBackColor);
	                    String tab = "";
	                    // Unselected names longer than four characters are shortened to three
	                    // characters plus "..".
	                    if(this.tabs.elementAt(i).toString().length()>4){
	                    	tab = this.tabs.elementAt(i).toString().substring(0,3)+"..";
	                    }else{
	                    	tab = this.tabs.elementAt(i).toString();
	                    }
	                    tab = i == this.selectedTab ? this.tabs.elementAt(i).toString() : tab;

	                    // Drawn cornerRadius taller than the clip, so the bottom corners are cut
	                    // off and only the top corners look rounded.
	                    g.fillRoundRect(tabLeft, 0, this.tabsWidth[i], this.tabHeight + this.cornerRadius, 2 * this.cornerRadius, 2 * this.cornerRadius);
	                    g.setColor(i == this.selectedTab ? this.foreFocusedColor : this.foreColor);	                    
	                    g.setFont(this.font);
	                    g.drawString(tab, tabLeft + this.cornerRadius + this.padding, this.cornerRadius + this.padding, Graphics.TOP | Graphics.LEFT);
	                    tabLeft += this.tabsWidth[i] + this.margin;
	            }
	            // Widens the clip by 5 pixels, so only the top 5 of the 10-pixel focused-color bar
	            // under the tabs are drawn.
	            g.setClip(0, 0, this.viewportWidth, this.tabHeight+5);
                    g.setColor(this.bgFocusedColor);
	                g.fillRect(0,this.tabHeight, NepalMessanger.dimension.getScreenWidth(), 10);
		}
	        
	  }
}
