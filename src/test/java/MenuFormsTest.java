/*
 * Walks the main menu as a user would: items 1 and 3 show forms whose first item holds the
 * instructions and the credits, Back from each returns to the registration form because nothing
 * was registered, and item 4 ends the MIDlet.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuFormsTest {

    @Test
    public void instructionsAndCreditsShowAndGoBackThenExitEnds() throws Exception {
        clicker midlet = Phone.start();
        Object registerForm = Phone.getField( "registerForm" );
        midlet.MainMenu();
        Phone.select( 1 );
        assertTrue( text( ( Form )Phone.current() ).contains( "Fire/Select: Add One to Counter" ) );
        // Back, unregistered, is the check.
        Phone.choose( "Back" );
        assertSame( registerForm, Phone.current() );
        midlet.MainMenu();
        Phone.select( 3 );
        assertTrue( text( ( Form )Phone.current() ).contains( "Website: http://www.clickgames.example" ) );
        Phone.choose( "Back" );
        assertSame( registerForm, Phone.current() );
        midlet.MainMenu();
        Phone.select( 4 );
        // Exit leaves no screen to check, so this polls until the emulator's current MIDlet is no
        // longer this one.
        Phone.waitFor( () -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet );
    }

    private static String text( Form form ) {
        return ( ( StringItem )form.get( 0 ) ).getText();
    }
}
