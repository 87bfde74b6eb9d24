//====================================================================
// Instructions screen; the menu builds its form itself.
//====================================================================
public final class HelpScreen {
}
