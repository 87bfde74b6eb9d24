import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

//====================================================================
// Submits score to server.
//====================================================================
final class SubmitScoreTask implements Runnable {

    private final ScoreCanvas scoreCanvas;

    // Keeps the ScoreCanvas whose score is submitted.
    SubmitScoreTask( ScoreCanvas scoreCanvas ) {
        this.scoreCanvas = scoreCanvas;
    }

    public final void run() {
        // Declared outside the try, so that finally can close them on every path.
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        try {
            // Attempt to get a connection to the web server.
            String submitScoreURL = "http://clickgames.example/highscores/submitScore.php?score=" + scoreCanvas.topScore + "&game=" + scoreCanvas.gameId + "&name=" + encode( scoreCanvas.playerName );
            httpConnection = ( HttpConnection )Connector.open( submitScoreURL );
            // Modify the request headers by setting the "user-agent" field
            httpConnection.setRequestProperty( "User-Agent", "Mozilla/4.0" );
            // Set the custom request header.
            httpConnection.setRequestProperty( "Q-Stuff", ".com" );
            // Retrieves input stream.
            inputStream = httpConnection.openInputStream();
            // The server reply replaces the table, so the canvas then shows the response to the
            // submission.
            scoreCanvas.scoreTable = new StringBuffer();
            int newChar;
            while ( ( newChar = inputStream.read() ) != -1 ) {
                // Append each character from the inputStream to scoreTable StringBuffer.
                scoreCanvas.scoreTable.append( ( char )newChar );
            }
            // Check for proper http response code.
            int HTTPStatus = httpConnection.getResponseCode();
            // Try and get a recieved message.
            String receivedMessage = scoreCanvas.scoreTable.toString();
            System.out.println( receivedMessage );
            // Fail if the HTTP response is not OK.
            if ( HTTPStatus != HttpConnection.HTTP_OK ) {
                // The status is checked after the body is read, so an error body is already in
                // scoreTable and gets painted.
                throw new IOException( "HTTP response code: " + HTTPStatus );
            }
        } catch ( Exception exc ) {
            System.out.println( exc );
        } finally {
            // Close the stream and the connection, after a reply or a failure.
            try {
                if ( inputStream != null ) {
                    inputStream.close();
                }
                if ( httpConnection != null ) {
                    httpConnection.close();
                }
            } catch ( IOException e ) {}
        }
        // Update the games high score canvas.
        scoreCanvas.repaint();
    }

    // Percent-encodes a value for use in a query string.
    private static String encode( String value ) {
        // A null name becomes "null", and its bytes use the platform default encoding.
        byte[] bytes = String.valueOf( value ).getBytes();
        StringBuffer encoded = new StringBuffer();
        for ( int i = 0; i < bytes.length; i++ ) {
            // The mask turns the signed byte into 0 to 255, so b >> 4 indexes 0 to 15. For
            // example, a space (0x20) becomes "%20", and "Jo Ann" becomes "Jo%20Ann".
            int b = bytes[ i ] & 0xff;
            if ( ( b >= 'a' && b <= 'z' ) || ( b >= 'A' && b <= 'Z' ) || ( b >= '0' && b <= '9' ) || b == '-' || b == '_' || b == '.' ) {
                encoded.append( ( char )b );
            } else {
                encoded.append( '%' );
                encoded.append( "0123456789ABCDEF".charAt( b >> 4 ) );
                encoded.append( "0123456789ABCDEF".charAt( b & 0xf ) );
            }
        }
        return encoded.toString();
    }
}
