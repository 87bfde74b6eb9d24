import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SoundTest {

    @Test
    public void savedSettingIsReadBackAndTheClickReachesTheDeviceOnlyWhenOn() throws Exception {
        clicker midlet = Phone.start();
        // The stand-in sound device writes what is played to this file.
        File played = new File( "target/click-sound.raw" );
        played.delete();
        // A new store has sound off: a click plays nothing.
        midlet.MainMenu();
        Phone.select( 0 );
        CounterCanvas counter = ( CounterCanvas )Phone.current();
        Phone.press( Canvas.FIRE );
        Thread.sleep( 500 );
        assertFalse( played.exists() );
        // Sound: On and Save store 1 in record 3 and return to the menu.
        midlet.MainMenu();
        Phone.select( 2 );
        SoundSettings settings = ( SoundSettings )Phone.getField( "soundSettings" );
        assertSame( settings.form, Phone.current() );
        settings.soundChoice.setSelectedIndex( 1, true );
        Phone.choose( "Save" );
        assertArrayEquals( new byte[] { 1 }, Phone.record( 3 ) );
        assertTrue( Phone.current() instanceof List );
        assertEquals( 1, new SoundSettings( "Q-Clicker" ).soundChoice.getSelectedIndex() );
        // The next entry to the clicker plays the click, and the player is released at its end.
        Phone.select( 0 );
        Phone.press( Canvas.FIRE );
        Phone.waitFor( () -> played.length() > 0 );
        Phone.waitFor( () -> counter.player == null );
    }
}
