import javax.microedition.media.Manager;

//====================================================================
// This class plays a sound on a seperate thread.
//====================================================================
final class SoundPlayTask implements Runnable {

    private final CounterCanvas counter;
    private final String soundPath;

    SoundPlayTask( CounterCanvas counter, String soundPath ) {
        this.counter = counter;
        this.soundPath = soundPath;
    }

    public final void run() {
        try {
            // Stopping the previous player first means rapid presses replace the sound rather than
            // stacking players.
            counter.stopPlayer();
            // Open the sound resource.
            counter.soundStream = this.getClass().getResourceAsStream( soundPath );
            // Create a new player.
            counter.player = Manager.createPlayer( counter.soundStream, "audio/x-wav" );
            // Listen for player events.
            counter.player.addPlayerListener( counter.playerListener );
            // Realize and prefetch data.
            counter.player.realize();
            // The order realize, prefetch, start moves the player through each state in turn.
            counter.player.prefetch();
            // Start playing the player.
            counter.player.start();
        } catch ( Throwable e ) {
            // This also catches a missing resource, whose null stream makes createPlayer fail. The
            // canvas fields are cleared so the next press starts fresh.
            counter.releasePlayer();
        }
    }
}
