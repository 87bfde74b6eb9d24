import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//====================================================================
// Canvas shown while the game starts: the game's name on a black screen.
//====================================================================
public final class SplashScreen extends Canvas {

    // Draws the whole screen black with the name in the middle.
    public final void paint( Graphics g ) {
        // Fill the screen.
        g.setColor( 0 );
        g.fillRect( 0, 0, getWidth(), getHeight() );
        // Draw the game's name, centred.
        g.setColor( 0xff0000 );
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE ) );
        g.drawString( "Q-Clicker", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE );
    }
}
