import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

public class CounterTest {

    @Test
    public void fireAddsDownResetsAndNineThousandNineHundredNinetyNineWrapsToZero() throws Exception {
        clicker midlet = Phone.start();
        midlet.MainMenu();
        Phone.select( 0 );
        CounterCanvas counter = ( CounterCanvas )Phone.current();
        // A new store holds the count 0; each key saves the count, one byte a digit.
        assertArrayEquals( new byte[] { 0 }, Phone.record( 1 ) );
        Phone.press( Canvas.FIRE );
        assertArrayEquals( new byte[] { 1 }, Phone.record( 1 ) );
        Phone.press( Canvas.DOWN );
        assertArrayEquals( new byte[] { 0 }, Phone.record( 1 ) );
        for ( int i = 0; i < 9999; i++ ) {
            Phone.press( Canvas.FIRE );
        }
        assertArrayEquals( new byte[] { 9, 9, 9, 9 }, Phone.record( 1 ) );
        Phone.press( Canvas.FIRE );
        assertArrayEquals( new byte[] { 0 }, Phone.record( 1 ) );
        Phone.press( Canvas.FIRE );
        // Leaving and coming back keeps the same canvas and its count; Back, unregistered, is the check.
        Phone.choose( "Back" );
        assertSame( Phone.getField( "registerForm" ), Phone.current() );
        midlet.MainMenu();
        Phone.select( 0 );
        assertSame( counter, Phone.current() );
        Phone.press( Canvas.FIRE );
        assertArrayEquals( new byte[] { 2 }, Phone.record( 1 ) );
    }
}
