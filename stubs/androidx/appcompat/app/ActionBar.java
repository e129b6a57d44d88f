// Stand-in for AndroidX AppCompat's ActionBar (androidx.appcompat), which this project's package
// registries do not serve. Here it forwards to the framework action bar, and does nothing when
// the activity has none.
package androidx.appcompat.app;

public class ActionBar {

    private final android.app.ActionBar Framework_Action_Bar;

    ActionBar(android.app.ActionBar framework_action_bar) {
        Framework_Action_Bar = framework_action_bar;
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        if (Framework_Action_Bar != null) Framework_Action_Bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (Framework_Action_Bar != null) Framework_Action_Bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
