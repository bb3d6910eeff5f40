/*
 * Base class for the SDK's non-GL activities. It implements CasinoActivity by delegating lock and
 * unlock to a LockerUI dialog, casting the Application to CasinoApplication and caching display
 * metrics on first use. On each resume it pulls a pending message from Main and shows it as a
 * toast. The toast helpers post to the UI thread, so they can be called from worker threads.
 * reLogin reads the current credentials from Main; the private overload closes the shared
 * Connection.
 */
package com.talbevan.casinosdk.activity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.talbevan.casinosdk.CasinoApplication;
import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.Main;

public abstract class AbstractCasinoActivity extends Activity implements CasinoActivity {

    protected LockerUI lockerUI;
    private DisplayMetrics metrics;

    protected static final int RE_LOGIN_COUNT = 3;

    public AbstractCasinoActivity() {
        // Built in the constructor, before onCreate; LockerUI only stores the activity here and
        // touches it later, when lock or unlock runs.
        lockerUI = new LockerUI(this);
    }

    protected void updateData() {}

    @Override
    public CasinoApplication getCasinoApplication() {
        // Throws ClassCastException if the manifest's application class is not a
        // CasinoApplication.
        return (CasinoApplication) getApplication();
    }

    @Override
    public void lockUI() {
        lockerUI.lock();
    }

    public void lockUiInUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               lockerUI.lock();
            }
        });
    }

    @Override
    public void unlockUI() {
        lockerUI.unlock();
    }

    public void unlockUiInUiTread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lockerUI.unlock();
            }
        });
    }

    public void reLogin() {
        // Takes the mode and credentials from Main before calling the overload, which gets
        // RE_LOGIN_COUNT attempts starting from attempt 0.
        final boolean realMoney = Main.get().isRealMoney();
        final String login = Main.get().getLogin();
        final String password = Main.get().getPassword();

        reLogin(RE_LOGIN_COUNT, 0, realMoney, login, password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resumed activity shows the message left for it in Main, if any.
        String message = Main.pullMessage();
        if (message != null) {
            showToast(message);
        }
    }

    private void reLogin(int attemptCount, int attempt, boolean realMoney, String login, String password) {
        Connection.get().close();
    }

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstractCasinoActivity.this, message, 3000).show();
            }
        });
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Read once from the default display and then cached, so a later size change such as
        // rotation is not picked up.
        if (metrics == null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            metrics = new DisplayMetrics();
            display.getMetrics(metrics);
        }

        return metrics;
    }



    public void showToastInUiThread(int resourceId) {
        // Resolves the string resource on the calling thread, then posts the toast for
        // LENGTH_SHORT.
        showToastInUiThread(getString(resourceId));
    }

    public void showToastInUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstractCasinoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
