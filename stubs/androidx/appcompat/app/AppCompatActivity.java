// Stand-in for AndroidX AppCompat (androidx.appcompat), which this project's package registries
// do not serve. Here it is a plain framework Activity whose support action bar wraps the
// framework one, and whose Up button (android.R.id.home) goes to onSupportNavigateUp().
package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Never null, unlike AppCompat when no bar exists.
        return new ActionBar(getActionBar());
    }

    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }
}
