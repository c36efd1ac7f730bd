import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Splash extends Canvas {
    private Display display;
    private Displayable next;
    private Timer timer = new Timer();
    private Image img ;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);;
    public Splash(Display display, Displayable next) {
        this.display = display;
        this.next = next;
        display.setCurrent(this);
        setFullScreenMode(true);
        
        try{
        if(this.getHeight()>300){
            img = Image.createImage("/splashbig.png");
        }else{
        	img = Image.createImage("/splash.png");   	
        }
        }catch(IOException e){}

    }

    public void keyPressed(int keyCode) {
        dismiss();
    }


    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);
        g.setColor( 183 ,251 ,121);
        try{
        	g.drawImage(img, (w/2), (h/2), Graphics.HCENTER | Graphics.VCENTER);
        }catch(NullPointerException e){}
        g.setColor(0x336699);
        g.setFont(font);
        String message = "\u00a9 2009,Example Studio"; 
        String[] msgToArray = PublicVars.getTextRows(message, font, getWidth()-5);
	    int space = 2;
        // Rows are anchored by their bottom edge, so with a font height of 12, two rows and a
        // space of 2, msgTop is h-24+4 = h-20, and the rows end at h-20 and h-6.
        int msgTop=getHeight() - (font.getHeight() * msgToArray.length)+(msgToArray.length*space);
	    for(int i=0;i < msgToArray.length; i++){
        	g.drawString(msgToArray[i], getWidth()/2, ((i*(font.getHeight()+space))+msgTop),Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public void pointerPressed(int x, int y) {
        dismiss();
    }

    public void showNotify() {
        timer.schedule(new CountDown(this), 5000);
    }

    private void dismiss() {
        timer.cancel();
        display.setCurrent(next);
    }

    /**
     * Static task that keeps only the splash reference and calls its private dismiss from the
     * timer thread.
     */
    private static class CountDown extends TimerTask {
        private final Splash splash;

        private CountDown(Splash splash) {
            this.splash = splash;
        }

        public void run() {
            splash.dismiss();
        }

    }
}
