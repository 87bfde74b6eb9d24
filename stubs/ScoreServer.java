// Stand-in for the game's score server (clickgames.example/highscores), not the real one: it keeps
// the scores submitted to it in memory, per game, and answers the two pages the MIDlet calls.
// Start it with "java stubs/ScoreServer.java PORT" and give the emulator's JVM
// -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT, so the game's URLs reach it as a proxy.
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

//====================================================================
// Keeps submitted scores per game and answers the best five.
//====================================================================
public final class ScoreServer implements HttpHandler {

    // Game name to a Vector of entries { name, score }, best first.
    private final Hashtable games = new Hashtable();

    public static void main( String[] args ) throws Exception {
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[ 0 ] ) ), 0 );
        server.createContext( "/highscores/", new ScoreServer() );
        server.start();
        System.out.println( "ScoreServer listening on " + server.getAddress().getPort() );
    }

    public synchronized void handle( HttpExchange exchange ) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Hashtable query = parseQuery( exchange.getRequestURI().getRawQuery() );
        String game = ( String )query.get( "game" );
        int status = 200;
        String reply;
        if ( game == null ) {
            status = 400;
            reply = "No game given.";
        } else if ( path.endsWith( "/submitScore.php" ) ) {
            reply = submit( game, ( String )query.get( "name" ), ( String )query.get( "score" ) );
            if ( reply == null ) {
                status = 400;
                reply = "The score must be a whole number and the name given.";
            }
        } else if ( path.endsWith( "/top10.php" ) ) {
            reply = topFive( game );
        } else {
            status = 404;
            reply = "No such page.";
        }
        byte[] body = reply.getBytes( "UTF-8" );
        exchange.getResponseHeaders().set( "Content-Type", "text/plain; charset=utf-8" );
        exchange.sendResponseHeaders( status, body.length );
        OutputStream output = exchange.getResponseBody();
        output.write( body );
        output.close();
    }

    // Stores the score in its place, best first; null when the score or the name is wrong.
    private String submit( String game, String name, String scoreText ) {
        int score;
        try {
            score = Integer.parseInt( scoreText );
        } catch ( Exception e ) {
            return null;
        }
        if ( name == null || name.trim().length() == 0 ) {
            return null;
        }
        Vector scores = ( Vector )games.get( game );
        if ( scores == null ) {
            scores = new Vector();
            games.put( game, scores );
        }
        // Insert after every entry at least as good, so equal scores keep their order.
        int place = 0;
        while ( place < scores.size() && ( ( Integer )( ( Object[] )scores.elementAt( place ) )[ 1 ] ).intValue() >= score ) {
            place++;
        }
        scores.insertElementAt( new Object[] { name, new Integer( score ) }, place );
        return "Stored " + score + " for " + name + " in " + game + ", rank " + ( place + 1 ) + ".";
    }

    // The best five of a game, one "rank. name score" a line.
    private String topFive( String game ) {
        Vector scores = ( Vector )games.get( game );
        StringBuffer table = new StringBuffer();
        for ( int i = 0; scores != null && i < scores.size() && i < 5; i++ ) {
            Object[] entry = ( Object[] )scores.elementAt( i );
            table.append( ( i + 1 ) + ". " + entry[ 0 ] + " " + entry[ 1 ] + "\n" );
        }
        return table.length() == 0 ? "No scores yet." : table.toString();
    }

    // Splits "a=1&b=2" into its decoded names and values.
    private static Hashtable parseQuery( String query ) throws java.io.UnsupportedEncodingException {
        Hashtable values = new Hashtable();
        String[] pairs = query == null ? new String[ 0 ] : query.split( "&" );
        for ( int i = 0; i < pairs.length; i++ ) {
            int equals = pairs[ i ].indexOf( '=' );
            if ( equals > 0 ) {
                values.put( URLDecoder.decode( pairs[ i ].substring( 0, equals ), "UTF-8" ), URLDecoder.decode( pairs[ i ].substring( equals + 1 ), "UTF-8" ) );
            }
        }
        return values;
    }
}
