import javax.microedition.lcdui.Command;

//====================================================================
// Credits screen; holds the command that returns to the menu.
//====================================================================
public final class AboutScreen {
    public Command backCommand;
}
