import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

// Test helper: starts the MIDlet as the emulator does, then acts as its user.
final class Phone {
    static clicker midlet;

    // Starts MicroEmulator headless with the MIDlet and waits until the splash is gone.
    static clicker start() throws Exception {
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "clicker" } );
        midlet = ( clicker )MIDletBridge.getCurrentMIDlet();
        waitFor( () -> current() != null && !( current() instanceof SplashScreen ) );
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay( midlet ).getCurrent();
    }

    // Chooses the current screen's own command with this label.
    static void choose( String label ) throws Exception {
        Displayable screen = current();
        Method getCommands = Displayable.class.getDeclaredMethod( "getCommands" );
        getCommands.setAccessible( true );
        Vector commands = ( Vector )getCommands.invoke( screen );
        for ( Object command : commands ) {
            if ( ( ( Command )command ).getLabel().equals( label ) ) {
                midlet.commandAction( ( Command )command, screen );
                settle();
                return;
            }
        }
        fail( "no command " + label + " on " + screen );
    }

    // Picks a main menu item as the select key does.
    static void select( int item ) throws Exception {
        settle();
        List menu = ( List )current();
        menu.setSelectedIndex( item, true );
        midlet.commandAction( List.SELECT_COMMAND, menu );
        settle();
    }

    // Presses the key of a game action on the current canvas, through the emulator's display.
    static void press( int gameAction ) throws Exception {
        int keyCode = ( ( Canvas )current() ).getKeyCode( gameAction );
        MIDletBridge.getMIDletAccess( midlet ).getDisplayAccess().keyPressed( keyCode );
        settle();
    }

    // Waits until the display has run every event queued so far, such as a setCurrent.
    static void settle() throws Exception {
        // An ended MIDlet has no display left.
        if ( MIDletBridge.getCurrentMIDlet() != midlet ) {
            return;
        }
        final Object done = new Object();
        synchronized ( done ) {
            Display.getDisplay( midlet ).callSerially( () -> {
                synchronized ( done ) {
                    done.notify();
                }
            } );
            done.wait( 10000 );
        }
    }

    // Reads a private field of the MIDlet.
    static Object getField( String name ) throws Exception {
        java.lang.reflect.Field field = clicker.class.getDeclaredField( name );
        field.setAccessible( true );
        return field.get( midlet );
    }

    static byte[] record( int id ) throws Exception {
        return RecordStore.openRecordStore( "Q-Clicker", false ).getRecord( id );
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    // Waits up to ten seconds for a condition that another thread makes true.
    static void waitFor( Condition condition ) throws Exception {
        for ( int i = 0; i < 200 && !condition.holds(); i++ ) {
            Thread.sleep( 50 );
        }
        assertTrue( "timed out", condition.holds() );
    }
}
