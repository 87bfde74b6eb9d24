import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

//====================================================================
//Gets a high score table from the server.
//====================================================================
final class FetchScoresTask implements Runnable {

    private final ScoreCanvas scoreCanvas;

    // Keeps the ScoreCanvas that receives the table.
    FetchScoresTask( ScoreCanvas scoreCanvas ) {
        // Each fetch gets its own task and thread, and several may write to the same canvas.
        this.scoreCanvas = scoreCanvas;
    }

    public final void run() {
        // Declared outside the try, so that finally can close them on every path.
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        try {
            // Create a new buffer for the received score table.
            scoreCanvas.scoreTable = new StringBuffer();
            // Attempt to get a connection to the web server.
            String fetchScoreURL = "http://clickgames.example/highscores/top10.php?game=" + scoreCanvas.gameId;
            // gameId is placed in the query without encoding.
            httpConnection = ( HttpConnection )Connector.open( fetchScoreURL );
            // Modify the request headers by setting the "user-agent" field
            httpConnection.setRequestProperty( "User-Agent", "Mozilla/4.0" );
            // Set the custom request header.
            httpConnection.setRequestProperty( "Q-Stuff", ".com" );
            // Retrieves input stream.
            inputStream = httpConnection.openInputStream();
            int newChar;
            while ( ( newChar = inputStream.read() ) != -1 ) {
                // Append each character from the inputStream to scoreTable StringBuffer.
                scoreCanvas.scoreTable.append( ( char )newChar );
            }
            // Check for proper http response code.
            int HTTPStatus = httpConnection.getResponseCode();
            // If the HTTP response is OK and there are no errors.
            if ( HTTPStatus == HttpConnection.HTTP_OK ) {
                // Update the games high score screen.
                scoreCanvas.repaint();
            } else {
                throw new IOException( "HTTP response code: " + HTTPStatus );
            }
        } catch ( Exception ex ) {
            // Only the exception is printed. The table keeps whatever was read before the failure.
            System.out.println( ex );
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
}
