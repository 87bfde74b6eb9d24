import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

//====================================================================
// Canvas containing a high score table.
//====================================================================
public final class ScoreCanvas extends Canvas {

    /**
     * The size is read once at construction, and paint fills only this area.
     */
    private int canvasWidth = getWidth();
    private int canvasHeight = getHeight();
    String topScore;
    StringBuffer scoreTable = new StringBuffer();
    // Blank until a name is loaded, so a store lacking the name record leaves the canvas unshown.
    String playerName = "";
    String gameId;
    // Empty until the count is loaded, so a store lacking record 1 shows no score.
    private StringBuffer recordText = new StringBuffer();
    private Display display;
    private Font font;

    /**
     * gameId names the record store that loadRecords reads, and it is sent to the score server as
     * the game field.
     */
    public ScoreCanvas( String gameId, Display display ) {
        this.gameId = gameId;
        this.display = display;
        font = Font.getDefaultFont();
        try {
            Image nameImage = Image.createImage( "/qstuff2.png" );
            Image scoreImage = Image.createImage( "/Highscore.png" );
        } catch ( Exception e ) {}
    }

    // Loads player name and score from record store.
    public final void loadRecords() {
        // Get high score from record store.
        try {
            // The store is created if it is missing. Record 1 holds the counter as one byte per
            // decimal digit, as written by CounterCanvas.
            RecordStore recordStore = RecordStore.openRecordStore( this.gameId, true );
            byte[] scoreData = recordStore.getRecord( 1 );
            this.recordText = new StringBuffer();
            // Appending a byte appends its numeric value, so the bytes {3, 0, 5} become the text
            // "305".
            for ( int i = 0; i < scoreData.length; i++ ) {
                // Append each stored digit of the player high score.
                this.recordText.append( scoreData[ i ] );
            }
            // Read player name into byte array, then copy to String variable.
            byte[] nameData = recordStore.getRecord( 4 );
            // Record 4 holds the player name. It is decoded with the platform default encoding.
            this.playerName = new String( nameData );
        } catch ( Exception e ) {
            // On any failure the exception is printed and the method goes on with whatever values
            // were set earlier.
            System.out.println( e );
        }
        // Is the player's name blank?
        if ( ( playerName.trim().compareTo( "" ) == 0 ) | ( playerName.trim() == "" ) ) {
            // With a blank name the canvas is not shown and topScore keeps its previous value.
            return;
        }
        // If the player name is not blank, display their high score.
        else {
            // topScore changes only here, so it reflects the store at the last load with a
            // non-blank name.
            topScore = this.recordText.toString();
            // Draw canvas.
            display.setCurrent( this );
            repaint();
        }
    }

    /**
     * Each row moves down by the font height plus one pixel. Red is used for headings and white
     * for the server table.
     */
    public final void paint( Graphics g ) {
        // Set the font.
        g.setFont( font );
        // Sets screen color to black.
        g.setColor( 0 );
        g.fillRect( 0, 0, canvasWidth, canvasHeight );
        // space from top of canvas
        int curY = 5;
        g.setColor( 0xff0000 );
        g.drawString( "Player Name: " + playerName, 10, curY, 0 );
        curY += ( 1 + font.getHeight() );
        g.drawString( "Your Highscore: " + topScore, 10, curY, 0 );
        curY += ( 1 + font.getHeight() );
        g.drawString( "Top 5 Rankings:", 10, curY, 0 );
        curY += ( 1 + font.getHeight() );
        // Seperates lines out into individual strings in array to
        // correctly display high score table.
        String[] array = splitLines( scoreTable.toString(), "\n" );
        // Draws high score table.
        g.setColor( 0xffffff );
        // A reply ending in a newline gives an empty last element, which is drawn as a blank row.
        for ( int i = 0; i < array.length; i++ ) {
            g.drawString( array[ i ], 10, curY, 0 );
            curY += ( 1 + font.getHeight() );
        }
        // This skips one extra row to separate the footer from the table.
        curY += ( 1 + font.getHeight() );
        g.setColor( 0xff0000 );
        g.drawString( "Full Table at:", 10, curY, 0 );
        curY += ( 1 + font.getHeight() );
        g.drawString( "http://highscores.clickgames.example", 10, curY, 0 );
    }

    // Separates a long string into an array containing many strings.
    // This allows for multi line strings to be drawn to canvas using a "for" loop.
    private static String[] splitLines( String text, String del ) {
        // New vector.
        Vector strings = new Vector();
        // Get index of first occurrence of string specified as delimiter.
        int i = text.indexOf( del );
        // While the delimiter is found, split off each line.
        while ( i >= 0 ) {
            // Add substring from char 0 to index specified as delimiter to
            // the vector.
            strings.addElement( text.substring( 0, i ) );
            // Reset text to begin at current position, including the length of the delimiter.
            text = text.substring( i + del.length() );
            // Recalculate new index position.
            i = text.indexOf( del );
        }
        // Add remainder of text to vector.
        strings.addElement( text );
        // New array to hold vector contents.
        String[] array = new String[ strings.size() ];
        // If vector contains elements, add each to array.
        if ( strings.size() > 0 ) {
            // The array always has at least one element, because the remainder is always added.
            // For example, "a\nb\n" gives {"a", "b", ""}, and "" gives {""}.
            for ( int j = 0; j < strings.size(); ++j ) {
                array[ j ] = ( String )strings.elementAt( j );
            }
        }
        // Return the array, which can be used to extract lines of text
        // one line at a time using a "for" loop.
        return array;
    }

    protected final void keyPressed( int keyCode ) {
        int gameAction = getGameAction( keyCode );
    }
}
