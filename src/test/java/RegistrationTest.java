import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RegistrationTest {

    @Test
    public void startShowsTheCheckWhichRefusesWrongCodesAndTogglesTheCopyCode() throws Exception {
        clicker midlet = Phone.start();
        Form registerForm = ( Form )Phone.current();
        assertEquals( "Q-Clicker", registerForm.getTitle() );
        RegistrationManager registration = ( RegistrationManager )Phone.getField( "registration" );
        // A blank field and a code longer than any registration code are refused.
        Phone.choose( "Submit Code" );
        assertSame( registerForm, Phone.current() );
        registration.codeField.setString( "9999999" );
        Phone.choose( "Submit Code" );
        assertSame( registerForm, Phone.current() );
        assertTrue( !registration.isRegistered() );
        // Get Code shows this copy's code, the same as in record 2; Get Code again returns to the form.
        Phone.choose( "Get Code" );
        Form codeForm = ( Form )Phone.current();
        assertNotSame( registerForm, codeForm );
        String copyCode = ( ( StringItem )codeForm.get( 0 ) ).getText();
        assertEquals( new java.io.DataInputStream( new java.io.ByteArrayInputStream( Phone.record( 2 ) ) ).readInt(), Integer.parseInt( copyCode ) );
        Phone.choose( "Get Code" );
        assertSame( registerForm, Phone.current() );
        assertEquals( "", registration.codeField.getString() );
        // Get Code, then Back, returns to the form too.
        Phone.choose( "Get Code" );
        Phone.choose( "Back" );
        assertSame( registerForm, Phone.current() );
        // Exit ends the MIDlet.
        Phone.choose( "Exit" );
        Phone.waitFor( () -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet );
    }
}
