import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class HighScoresTest {
    private static Process scoreServer;

    // Starts the score server's stand-in and points the game's HTTP at it through the proxy settings.
    @BeforeClass
    public static void startScoreServer() throws Exception {
        ServerSocket socket = new ServerSocket( 0 );
        String port = String.valueOf( socket.getLocalPort() );
        socket.close();
        scoreServer = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "stubs/ScoreServer.java", port ).redirectErrorStream( true ).start();
        BufferedReader output = new BufferedReader( new InputStreamReader( scoreServer.getInputStream() ) );
        for ( String line = output.readLine(); !line.startsWith( "ScoreServer listening" ); line = output.readLine() ) {
        }
        System.setProperty( "http.proxyHost", "127.0.0.1" );
        System.setProperty( "http.proxyPort", port );
    }

    @AfterClass
    public static void stopScoreServer() {
        scoreServer.destroy();
    }

    @Test
    public void nameShowsTheScoreScreenWhereScoresAreSubmittedAndRetrieved() throws Exception {
        clicker midlet = Phone.start();
        midlet.MainMenu();
        Phone.select( 0 );
        Phone.press( Canvas.FIRE );
        Phone.press( Canvas.FIRE );
        Phone.press( Canvas.FIRE );
        // High Scores asks for the name; a blank one leaves the score screen unshown.
        Phone.choose( "High Scores" );
        Form nameForm = ( Form )Phone.current();
        Phone.choose( "Next" );
        assertSame( nameForm, Phone.current() );
        ( ( TextField )nameForm.get( 0 ) ).setString( "Jo Ann" );
        Phone.choose( "Next" );
        ScoreCanvas scores = ( ScoreCanvas )Phone.current();
        assertEquals( "Jo Ann", scores.playerName );
        assertEquals( "3", scores.topScore );
        // Submit stores the score and shows the reply; Retrieve lists it.
        Phone.choose( "Submit Score" );
        Phone.waitFor( () -> scores.scoreTable.toString().equals( "Stored 3 for Jo Ann in Q-Clicker, rank 1." ) );
        Phone.choose( "Retrieve Top Five" );
        Phone.waitFor( () -> scores.scoreTable.toString().equals( "1. Jo Ann 3\n" ) );
        // Change Player Name stores the new name in record 4.
        Phone.choose( "Change Player Name" );
        ( ( TextField )( ( Form )Phone.current() ).get( 0 ) ).setString( "Bea" );
        Phone.choose( "Next" );
        assertEquals( "Bea", new String( Phone.record( 4 ) ) );
        assertSame( scores, Phone.current() );
    }

    // A store lacking the name record leaves the name form up; one lacking the count shows no score.
    @Test
    public void aStoreLackingTheNameOrTheCountRecordStillTakesTheName() throws Exception {
        Form nameForm = nameFormWithout( 4 );
        Phone.choose( "Next" );
        assertSame( nameForm, Phone.current() );
        nameFormWithout( 1 );
        Phone.choose( "Next" );
        assertEquals( "", ( ( ScoreCanvas )Phone.current() ).topScore );
    }

    // Starts the game, deletes one record, and types a name on the form that High Scores shows.
    private static Form nameFormWithout( int record ) throws Exception {
        Phone.start().MainMenu();
        Phone.select( 0 );
        RecordStore.openRecordStore( "Q-Clicker", false ).deleteRecord( record );
        Phone.choose( "High Scores" );
        Form nameForm = ( Form )Phone.current();
        ( ( TextField )nameForm.get( 0 ) ).setString( "Ann" );
        return nameForm;
    }
}
