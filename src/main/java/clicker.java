import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

//====================================================================
// Main MIDlet extends MIDlet implements CommandListener, Runnable.
//====================================================================
public class clicker extends MIDlet implements CommandListener, Runnable {

    // Set the applications name.
    private String appName = "Q-Clicker";
    /**
     * This is set in the constructor, before any screen or command can use it.
     */
    private static Display display;
    private Form registerForm;
    private RegistrationManager registration;
    /**
     * This decides where "Back" returns: the registration form, or the main menu.
     */
    private boolean registered = false;
    private Command backCommand;
    /**
     * This command is also labelled "Back", so choosing it runs the "Back" branch too, as well as
     * its own branch further down.
     */
    private Command resetCommand;
    private List menuList;
    private Ticker menuTicker;
    private CounterCanvas counterCanvas;
    private SoundSettings soundSettings;
    private Image logoImage;
    private Image creditsImage;
    private Image speakImage;
    private Image offImage;
    private ScoreCanvas scoreCanvas;
    // Player name field, on the form that "Change Player Name" and "High Scores" show.
    private TextField nameField;

    //====================================================================
    // Constructor for the MIDlet
    //====================================================================
    public clicker() {
        // Get the display.
        display = Display.getDisplay( this );
        // Define the back command.
        backCommand = new Command( "Back", Command.ITEM, 2 );
        // Define the back command.
        resetCommand = new Command( "Back", Command.ITEM, 2 );
        // Load images safely.
        try {
            // Load the title logo used for the menu "Q-Clicker".
            logoImage = Image.createImage( "/Q-Clicker.png" );
            // Load the credits image.
            creditsImage = Image.createImage( "/credits.png" );
            // Load the sound image.
            speakImage = Image.createImage( "/speak.png" );
            // Load the image showing no sound.
            offImage = Image.createImage( "/off.png" );
        } catch ( Exception e ) {
            // If any image fails to load, the later images are not loaded either. Those fields
            // stay null, and the list items are then shown without icons.
            System.out.println( e );
            e.printStackTrace();
        }
    }

    //====================================================================
    // Subroutine which listens for command events.
    //====================================================================
    public void commandAction( Command c, Displayable d ) {
        // Get the name of the command received.
        String command = c.getLabel();
        //-------------------------------------
        // Code for commands from the ScoreCanvas.
        if ( command == "Retrieve Top Five" ) {
            // Commands are matched by label with ==. This works only because every label here is a
            // string literal, and equal literals are one interned object. The fetch runs on its
            // own thread so the network call does not block the event thread.
            FetchScoresTask fetchScores = new FetchScoresTask( scoreCanvas );
            new Thread( fetchScores ).start();
        }
        // Submit Score - submit a new high score to the site.
        if ( command == "Submit Score" ) {
            // The submit also runs off the event thread, for the same reason.
            SubmitScoreTask submitScore = new SubmitScoreTask( scoreCanvas );
            new Thread( submitScore ).start();
        }
        // Code for ScoreCanvas command to change player name.
        if ( command == "Next" ) {
            try {
                // Get the specified games default record store.
                RecordStore recordStore = RecordStore.openRecordStore( scoreCanvas.gameId, true );
                // Save the new player name for use.
                byte[] savePlayerName = nameField.getString().getBytes();
                // setRecord fails if record 4 does not exist yet. The exception is printed, but
                // loadRecords below still runs.
                recordStore.setRecord( 4, savePlayerName, 0, savePlayerName.length );
                // Set the players name within the part of the code which uses it.
                scoreCanvas.playerName = nameField.getString();
            } catch ( Exception e ) {
                System.out.println( e );
                e.printStackTrace();
            }
            // Reload record store, update canvas.
            scoreCanvas.loadRecords();
        }
        // Show the player name form, from the counter or the score canvas.
        if ( command == "Change Player Name" || command == "High Scores" ) {
            // The field holds the name in use; "Next" saves what it holds.
            nameField = new TextField( "Player Name:", scoreCanvas.playerName, 20, TextField.ANY );
            Form nameForm = new Form( appName );
            nameForm.append( nameField );
            nameForm.addCommand( new Command( "Next", Command.ITEM, 1 ) );
            nameForm.addCommand( backCommand );
            nameForm.setCommandListener( this );
            display.setCurrent( nameForm );
        }
        // If the command was "Exit" destroy the MIDlet.
        if ( command == "Exit" ) {
            destroyApp( true );
        }

        // If the command was "Back" then choose which menu to return to.
        if ( command == "Back" ) {
            // If the user has not registered then go back to the registration form.
            if ( registered == false ) {
                // This is always the registration form, because the code form built under "Get
                // Code" is only a local variable.
                display.setCurrent( this.registerForm );
            }
            // Otherwise return to the main menu.
            else {
                this.MainMenu();
            }
        }

        // Listen for command to submit entered code.
        if ( command == "Submit Code" ) {
            // Listens for valid code, dispays main menu.
            if ( registration.submitCode() == true ) {
                // The menu is shown first. Setting the flag afterwards means later "Back" presses
                // go to the menu.
                this.MainMenu();
                registered = true;
            }
        }

        // View code command.
        if ( command == "Get Code" ) {
            // Checks if the code is visible.
            if ( registration.codeVisible == false ) {
                // Displays the form showing the code.
                Form registerForm = registration.buildCodeForm();
                // This local form shadows the field, so the next "Get Code" or "Back" returns to
                // the original registration form.
                registerForm.setCommandListener( this );
                display.setCurrent( registerForm );
                registration.codeVisible = true;
            } else {
                registration.clearCode();
                registration.codeVisible = false;
                display.setCurrent( this.registerForm );
            }
        }

        // Code for SoundSettings form Save command.
        // Save the users preferences for sound.
        if ( c == soundSettings.saveCommand ) {
            // Index 0 is "Off" and 1 is "On". The index is stored as is, and CounterCanvas plays
            // sound only when the value is 1.
            int userSound = soundSettings.soundChoice.getSelectedIndex();
            soundSettings.saveSound( userSound );
            MainMenu();
        }

        // Switch sound off for the counter.
        if ( c == resetCommand ) {
            // 0 means sound off, matching the value loadSound returns for "Off".
            counterCanvas.soundEnabled = 0;
        }

        // If any item from the menu is selected.
        if ( d.equals( menuList ) ) {
            // An IMPLICIT list sends SELECT_COMMAND when an item is chosen.
            if ( c == List.SELECT_COMMAND ) {
                // Indexes follow the append order in MainMenu: 0 Clicker, 1 Instructions, 2 Sound,
                // 3 Credits, 4 Exit. Reordering the menu needs these branches changed to match.
                if ( d.equals( menuList ) ) {
                    // Get the index number of the string clicked.
                    int selectedItem = ( ( List )d ).getSelectedIndex();
                    //----------------------------------------------------------------
                    // If the selected menu item is "Clicker"
                    if ( selectedItem == 0 ) {
                        // If the counter canvas does not exist, start a new instance
                        // of counter canvas and start a new thread.
                        if ( counterCanvas == null ) {
                            // The canvas is created once and reused, so the count survives leaving
                            // and re-entering the clicker. The sound setting is reloaded on each
                            // entry.
                            counterCanvas = new CounterCanvas();
                            // Loads sound options for the for the game.
                            counterCanvas.soundEnabled = soundSettings.loadSound();
                            // Adds command to menu.
                            counterCanvas.addCommand( backCommand );
                            // Adds the way to the high scores.
                            counterCanvas.addCommand( new Command( "High Scores", Command.ITEM, 3 ) );
                            // Sets the commands to be used be CounterCanvas.
                            counterCanvas.setCommandListener( this );
                            display.setCurrent( counterCanvas );
                            // Start a new thread.
                            Thread doCount = new Thread( counterCanvas );
                            doCount.start();
                        }
                        // Otherwise make counterCanvas the current displayable.
                        else {
                            // Loads sound options for the for the game.
                            counterCanvas.soundEnabled = soundSettings.loadSound();
                            display.setCurrent( counterCanvas );
                        }
                    }
                    //----------------------------------------------------------------
                    // If the selected menu item is "Instructions".
                    else if ( selectedItem == 1 ) {
                        // Display the instructions.
                        String instructions = "Keys:\n\nFire/Select: Add One to Counter\nDown: Reset Counter to 0000";
                        // Display the help screen.
                        Form helpForm = new Form( "" );
                        helpForm.append( new StringItem( "", instructions ) );
                        helpForm.addCommand( backCommand );
                        helpForm.setCommandListener( this );
                        display.setCurrent( helpForm );
                    }
                    //----------------------------------------------------------------
                    // If the selected menu item is "Sound".
                    else if ( selectedItem == 2 ) {
                        // The form keeps the selection the user last made, even if it was never
                        // saved.
                        display.setCurrent( soundSettings.form );
                    }
                    //----------------------------------------------------------------
                    // If the selected menu item is Credits.
                    else if ( selectedItem == 3 ) {
                        // Create instance of Credits Screen, display the screen.
                        AboutScreen creditsScreen = new AboutScreen();
                        String developer = "Developer: Alex Sample";
                        String website = "Website: http://www.clickgames.example";
                        String year = "2007";
                        String version = "1.0";
                        Form creditsForm = new Form( "" );
                        // Add appropriate command to allow return to thr main menu.
                        creditsScreen.backCommand = new Command( "Back", Command.ITEM, 1 );
                        creditsForm.append( new StringItem( "", appName + " Version " + version + "\n\n" + developer + "\n" + website + "\n" + "©" + year + " ClickGames.example" ) );
                        creditsForm.addCommand( creditsScreen.backCommand );
                        creditsForm.setCommandListener( this );
                        display.setCurrent( creditsForm );
                    }
                    //----------------------------------------------------------------
                    // If the selected menu item is "Exit"
                    if ( selectedItem == 4 ) {
                        // Exit the application.
                        destroyApp( true );
                    }
                }
            }
        }
    }

    //====================================================================
    // Subroutine which displays the Main Menu.
    //====================================================================
    public void MainMenu() {
        // Create the main ticker, display text in the above Ticker.
        // Use a List as a menu to link to the other features.
        menuTicker = new Ticker( "Q-Clicker" );
        // The list is rebuilt on every call. The menu check in commandAction compares against this
        // newest instance only.
        menuList = new List( "Q-Clicker", Choice.IMPLICIT );
        // Clicker.
        menuList.append( "Clicker", logoImage );
        // Display information about the game, game controls.
        menuList.append( "Instructions", creditsImage );
        // Enable / Disable sound.
        menuList.append( "Sound", speakImage );
        // Credits screen.
        menuList.append( "Credits", creditsImage );
        // Exit Game.
        menuList.append( "Exit", offImage );
        // Display the ticker above the menu select string list.
        menuList.setTicker( menuTicker );
        // Command listener listens for any item in the menu being selected.
        menuList.setCommandListener( this );
        // Display the menu.
        display.setCurrent( menuList );
    }

    //====================================================================
    // Main MIDlet start.
    //====================================================================
    public void startApp() {
        // The start runs on its own thread, so the caller (the event thread) is free to paint the
        // splash while it waits.
        new Thread( this ).start();
    }

    //====================================================================
    // Shows the splash, then the registration form or the menu.
    //====================================================================
    public void run() {
        // Display the SplashScreen when the application starts.
        SplashScreen splashScreen = new SplashScreen();
        // The splash stays for 1.5 seconds, and an interrupt just ends the wait early.
        try {
            // Call method to display splash screen.
            display.setCurrent( splashScreen );
            // Wait for set milliseconds before displaying the menu screen.
            Thread.sleep( 1500 );
        } catch ( Exception e ) {
            System.out.println( e );
        }
        // Create an instance of the RegistrationManager.
        registration = new RegistrationManager( appName );
        // Load the registration state.
        registration.load();

        //-------------------------------------
        // Load SoundSettings class into an object called soundSettings.
        soundSettings = new SoundSettings( appName );
        // Add command to the main Form to listen for commands within its domain.
        soundSettings.form.setCommandListener( this );

        // Set the boolean value of whether this user has already
        // registered before.
        registered = registration.isRegistered();

        // If the user has not registered previously.
        if ( registered == false ) {
            // Set up the registration form for display.
            registerForm = registration.buildRegistrationForm();
            // startApp runs again after a pause, so the forms and managers are rebuilt each time.
            registerForm.setCommandListener( this );
            // Display the registration form.
            display.setCurrent( registerForm );
            // Set the code field as the focused item, unless the device is a Nokia.
            try {
                // If the platform property is null, startsWith throws inside this try and the
                // focus is left unchanged.
                String property = System.getProperty( "microedition.platform" );
                if ( ( property.startsWith( "Nokia" ) ) == false ) {
                    display.setCurrentItem( registration.codeField );
                }
            } catch ( Exception ex ) {}
        }
        else {
            // The score canvas is built after a screen is shown, so it is not ready until run
            // finishes.
            this.MainMenu();
        }
        // Load the HighScore class.
        scoreCanvas = new ScoreCanvas( appName, display );
        // Create commands for each score server action.
        Command retrieve = new Command( "Retrieve Top Five", Command.ITEM, 0 );
        // All three score commands use priority 0, so the device decides their order.
        Command submit = new Command( "Submit Score", Command.ITEM, 0 );
        Command changeName = new Command( "Change Player Name", Command.ITEM, 0 );
        scoreCanvas.addCommand( submit );
        scoreCanvas.addCommand( retrieve );
        scoreCanvas.addCommand( changeName );
        scoreCanvas.addCommand( backCommand );
        scoreCanvas.setCommandListener( this );
    }

    public void pauseApp() {
        // Could pause music/sound here.
    }

    /**
     * The unconditional flag is ignored; the MIDlet always ends.
     */
    public void destroyApp( boolean unconditional ) {
        // Destroy application.
        notifyDestroyed();
    }
}
