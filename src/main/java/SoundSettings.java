/*
 * Shows a sound preference form with an exclusive Off/On choice, preselected from one byte kept in
 * record 3 of a record store named after the application, and writes the chosen index back to that
 * record. The constructor reads the saved value through loadSound before selecting an entry, then
 * publishes the form, command and choice group through public fields.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

//====================================================================
// Sound preferences form.
//====================================================================
public final class SoundSettings {
    public Form form;
    public Command saveCommand;
    public ChoiceGroup soundChoice;
    private String recordStoreName;
    private int soundState = 0;

    public SoundSettings( String appName ) {
        // Set preference form up, get application name.
        this.recordStoreName = appName;
        // Set sound preferences form up.
        Form form = new Form( recordStoreName );
        // The locals share the field names; the public fields are only assigned at the end, after
        // the form is complete.
        Command saveCommand = new Command( "Save", Command.ITEM, 1 );
        // Create the choice group.
        ChoiceGroup soundChoice = new ChoiceGroup( "Sound:", Choice.EXCLUSIVE );
        soundChoice.append( "Off", null );
        soundChoice.append( "On", null );
        // Load users sound pref.
        soundState = loadSound();
        // Is sound enabled?
        if ( soundState == 1 ) {
            // A stored 1 selects "On"; any other value, including 0 from a failed load, selects
            // "Off".
            soundChoice.setSelectedIndex( 1, true );
        } else {
            soundChoice.setSelectedIndex( 0, true );
        }
        form.append( soundChoice );
        form.addCommand( saveCommand );
        this.form = form;
        this.saveCommand = saveCommand;
        this.soundChoice = soundChoice;
    }

    public final void saveSound( int soundSetting ) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore( recordStoreName, true );
            // The index (0 for Off, 1 for On) is narrowed to a single byte.
            byte[] userSound = { ( byte )soundSetting };
            // This replaces record 3; any store failure is caught and only logged, so nothing is
            // saved.
            recordStore.setRecord( 3, userSound, 0, userSound.length );
        } catch ( Exception e ) {
            System.out.println( "Sound Error 1" );
            System.out.println( e );
            e.printStackTrace();
        }
    }

    public final int loadSound() {
        int soundSetting = 0;
        try {
            RecordStore recordStore = RecordStore.openRecordStore( recordStoreName, true );
            byte[] recordData = recordStore.getRecord( 3 );
            // Only the first byte is read; if record 3 is missing or unreadable, soundSetting
            // keeps its initial 0.
            soundSetting = recordData[ 0 ] ;
        } catch ( Exception e ) {
            System.out.println( "Sound Error 2" );
            System.out.println( e );
            e.printStackTrace();
        }
        return soundSetting;
    }
}
