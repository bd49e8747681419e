// Stand-in for android.support.v7.app.AppCompatActivity: written from this app's calls; not the real library.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing in this stub; the library class also provides the support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
