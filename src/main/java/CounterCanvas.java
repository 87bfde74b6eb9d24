import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

//====================================================================
// Canvas contains the images of numbers etc.
//====================================================================
public final class CounterCanvas extends Canvas implements Runnable, PlayerListener {

    private int screenWidth;
    private int screenHeight;
    private int offsetX;
    private int offsetY;
    private Image frameImage;
    private Image[] digitImages = new Image[ 10 ];
    private int thousandsDigit = 0;
    private int hundredsDigit = 0;
    private int tensDigit = 0;
    private int onesDigit = 0;
    private int count = 0;
    private RecordStore recordStore;
    int soundEnabled = 0;
    CounterCanvas playerListener;
    Player player;
    InputStream soundStream;

    // Loads Images, starts a new thread.
    public CounterCanvas() {
        // SoundPlayTask registers this field as the player listener, so end-of-media events reach
        // this canvas.
        playerListener = this;
        try {
            // This name must equal the appName used by ScoreCanvas, or the score is saved to a
            // different store. If opening fails, the field stays null and every save in keyPressed
            // is dropped by its catch.
            recordStore = RecordStore.openRecordStore( "Q-Clicker", true );
        } catch ( Exception e ) {}
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The layout is a 176-pixel square centred on the screen, 88 being half of it. The digits
        // sit 36 pixels apart at x offsets 17, 53, 89 and 125.
        offsetX = ( getWidth() / 2 ) - 88;
        offsetY = ( getHeight() / 2 ) - 88;
        // Set up correct images.
        try {
            // Load display frame image.
            frameImage = Image.createImage( "/frame.png" );
            // The images are indexed by digit value, from "/0.png" to "/9.png". paint relies on
            // this to pick an image by digit.
            for ( int i = 0; i < 10; i++ ) {
                digitImages[ i ] = Image.createImage( "/" + i + ".png" );
            }
        } catch ( Exception e ) {}
        // Display images.
        updateDigits( count );
        Thread doThread = new Thread( this );
        doThread.start();
    }

    public final void run() {}

    // Respond to keypad key code events.
    protected final void keyPressed( int key ) {
        // Adds one when fire pressed.
        int gameAction = getGameAction( key );
        if ( gameAction == Canvas.FIRE ) {
            try {
                // If sound is enabled.
                if ( soundEnabled == 1 ) {
                    // Plays click sound, starts new thread.
                    SoundPlayTask soundPlayTask = new SoundPlayTask( this, "/click.wav" );
                    Thread playSound = new Thread( soundPlayTask );
                    // Sound plays on its own thread so the key handler returns at once.
                    playSound.start();
                }
                // Add one to counter.
                count++;
                // The display is updated before the wrap. At 9999 one press gives 10000, which
                // shows as 0000, and then count becomes 0.
                updateDigits( count );
                if ( count == 10000 ) {
                    count = 0;
                }
                // Draw canvas.
                repaint();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        // Resets the counter when Down pressed.
        if ( gameAction == Canvas.DOWN ) {
            count = 0;
            updateDigits( count );
            // Draw canvas.
            repaint();
        }
        // Stores value of digits.
        try {
            // The save runs after every key press, including keys that are neither FIRE nor DOWN.
            // A count of 305 is stored as the bytes {3, 0, 5}. Record 1 must already exist, or the
            // exception is printed and nothing is saved.
            String strNum = String.valueOf( count );
            // Writes each digit of the count as a byte.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            for ( int i = 0 ; i < strNum.length() ; i++ ) {
                // Move to appropriate string position.
                String oneChar = new String( new char[] { strNum.charAt( i ) } );
                // Convert char to integer, write integer to outputStream as a byte.
                int theInt = Integer.parseInt( oneChar );
                outputStream.write( theInt );
            }
            // Output the stored count to the record store.
            byte[] highScore = outputStream.toByteArray();
            recordStore.setRecord( 1, highScore, 0, highScore.length );
        } catch ( Exception e ) {
            System.out.println( e );
        }
    }

    // Update correct digits.
    private void updateDigits( int digit ) {
        try {
            // Prepare count.
            String whatNumber = String.valueOf( digit );
            // Calculate the position of each digit displayed.
            // Between 1000 and 10000.
            if ( digit >= 1000 && digit > 100 ) {
                // This branch also matches 10000 and sets the thousands digit to 1. The 10000
                // check below must stay last so that it resets all four digits.
                onesDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 3 ) ) );
                tensDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 2 ) ) );
                hundredsDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 1 ) ) );
                thousandsDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 0 ) ) );
            }
            // Between 100 and 1000.
            if ( digit >= 100 && digit < 1000 ) {
                onesDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 2 ) ) );
                tensDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 1 ) ) );
                hundredsDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 0 ) ) );
                thousandsDigit = 0;
            }
            // Between 10 and 100.
            if ( digit < 100 && digit > 9 ) {
                onesDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 1 ) ) );
                tensDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 0 ) ) );
                hundredsDigit = 0;
                thousandsDigit = 0;
            }
            // Less than 10 and 100.
            if ( digit < 10 && digit < 100 ) {
                onesDigit = Integer.parseInt( String.valueOf( whatNumber.charAt( 0 ) ) );
                tensDigit = 0;
                hundredsDigit = 0;
                thousandsDigit = 0;
            }
            // Maximum value.
            if ( digit == 10000 ) {
                onesDigit = 0;
                tensDigit = 0;
                hundredsDigit = 0;
                thousandsDigit = 0;
            }
        } catch ( Exception e ) {
            System.out.println( e );
            e.printStackTrace();
        }
    }

    // Draws the frame and the four counter digits.
    public final void paint( Graphics g ) {
        // Sets canvas color to black.
        g.setColor( 0 );
        g.fillRect( 0, 0, screenWidth, screenHeight );
        // Draw frame image.
        g.drawImage( frameImage, offsetX, offsetY + 49, 0 );
        // Draw the counter image.
        g.drawImage( digitImages[ thousandsDigit ], offsetX + 17, offsetY + 63, 0 );
        g.drawImage( digitImages[ hundredsDigit ], offsetX + 53, offsetY + 63, 0 );
        g.drawImage( digitImages[ tensDigit ], offsetX + 89, offsetY + 63, 0 );
        g.drawImage( digitImages[ onesDigit ], offsetX + 125, offsetY + 63, 0 );
    }

    // Action performed when Player sends event to listener.
    public final void playerUpdate( Player player, String event, Object eventData ) {
        // If the end of the media is reached.
        if ( event == PlayerListener.END_OF_MEDIA ) {
            try {
                // Stop player.
                stopPlayer();
            } catch ( MediaException ex ) {}
            // Release player resources.
            releasePlayer();
        }
    }

    // Stops, deallocates and closes player.
    final void stopPlayer() throws MediaException {
        // The state is re-read after each step, so one call takes a started player through stop,
        // deallocate and close.
        if ( player != null ) {
            // If the player is running, stop it.
            if ( player.getState() == Player.STARTED ) {
                player.stop();
            }
            // If the player is prefetched, deallocate it.
            if ( player.getState() == Player.PREFETCHED ) {
                player.deallocate();
            }
            // Close a realized or unrealized player.
            if ( player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED ) {
                player.close();
            }
        }
        // Release the resources.
        player = null;
        // With no stream open, close throws and the exception is ignored.
        try {
            soundStream.close();
            soundStream = null;
        } catch ( Exception ioex ) {}
    }

    // Releases player resources.
    final void releasePlayer() {
        // This does not stop or close the player. It is used after stopPlayer or after a failed
        // setup.
        try {
            // Release the resources.
            player = null;
            soundStream.close();
            soundStream = null;
        } catch ( Exception ioex ) {}
    }
}
