import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

//====================================================================
// Registration check: this copy's code and its registration in record 2.
//====================================================================
public final class RegistrationManager {
    public TextField codeField;
    public boolean codeVisible = false;
    private String appName;
    private int copyCode;
    private boolean registered = false;

    // The record store is named by appName, as in the other classes.
    public RegistrationManager( String appName ) {
        this.appName = appName;
    }

    // Opens the store, fills a new one and reads the registration from record 2.
    public final void load() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore( appName, true );
            // A new store gets records 1 to 4 in order, so every later setRecord finds its record.
            if ( recordStore.getNumRecords() == 0 ) {
                // Record 1: the count, 0.
                recordStore.addRecord( new byte[] { 0 }, 0, 1 );
                // Record 2: this copy's code, drawn once, not yet registered.
                copyCode = 10000 + new Random().nextInt( 90000 );
                byte[] state = state( false );
                recordStore.addRecord( state, 0, state.length );
                // Record 3: sound off.
                recordStore.addRecord( new byte[] { 0 }, 0, 1 );
                // Record 4: an empty player name.
                recordStore.addRecord( new byte[ 0 ], 0, 0 );
            }
            // Read this copy's code and whether it is registered.
            DataInputStream input = new DataInputStream( new ByteArrayInputStream( recordStore.getRecord( 2 ) ) );
            copyCode = input.readInt();
            registered = input.readBoolean();
        } catch ( Exception e ) {
            System.out.println( e );
        }
    }

    public final boolean isRegistered() {
        return registered;
    }

    // The form that asks for the registration code.
    public final Form buildRegistrationForm() {
        Form form = new Form( appName );
        codeField = new TextField( "Registration code:", "", 10, TextField.NUMERIC );
        form.append( codeField );
        form.addCommand( new Command( "Submit Code", Command.SCREEN, 1 ) );
        form.addCommand( new Command( "Get Code", Command.SCREEN, 2 ) );
        form.addCommand( new Command( "Exit", Command.EXIT, 3 ) );
        return form;
    }

    // The form that shows this copy's code and where to register it.
    public final Form buildCodeForm() {
        Form form = new Form( appName );
        form.append( new StringItem( "Your code: ", String.valueOf( copyCode ) ) );
        form.append( new StringItem( "", "\nRegister this code at http://www.clickgames.example to get your registration code." ) );
        form.addCommand( new Command( "Get Code", Command.SCREEN, 1 ) );
        form.addCommand( new Command( "Back", Command.BACK, 2 ) );
        return form;
    }

    // True when codeField holds the registration code of this copy; record 2 then remembers it.
    public final boolean submitCode() {
        try {
            // A blank entry fails to parse and is refused like a wrong one.
            if ( Integer.parseInt( codeField.getString().trim() ) != registrationCode() ) {
                return false;
            }
            RecordStore recordStore = RecordStore.openRecordStore( appName, true );
            byte[] state = state( true );
            recordStore.setRecord( 2, state, 0, state.length );
            registered = true;
            return true;
        } catch ( Exception e ) {
            return false;
        }
    }

    public final void clearCode() {
        codeField.setString( "" );
    }

    // The registration code that belongs to this copy's code.
    private int registrationCode() {
        int code = ( copyCode * 7919 ) % 1000003;
        code = code ^ 0x2f5a;
        return code % 1000000;
    }

    // Record 2 as bytes: this copy's code, then whether it is registered.
    private byte[] state( boolean isRegistered ) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream( bytes );
        output.writeInt( copyCode );
        output.writeBoolean( isRegistered );
        return bytes.toByteArray();
    }
}
