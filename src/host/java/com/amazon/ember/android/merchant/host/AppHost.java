/*
 * Runs the app inside Robolectric as a plain program. main passes the account and data file
 * through system properties to the single test method run. run starts the merchant service, points
 * every marketplace at it and opens the launcher activity, then calls step until it returns false.
 * Each step handles one started service, sign-in request or activity, in that order, and prints
 * new screens and alerts. The activities field is the stack of opened screens, and shownDialogs
 * counts the alerts printed so far.
 */
package com.amazon.ember.android.merchant.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.tabs.ParentTabActivity;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import merchantservice.MerchantService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a device would, with Robolectric as the device. It runs the merchant
 * service replacement with its sample data, gives the device a camera and launches the app's
 * launcher activity from its manifest (a data file named as the second argument replaces the
 * sample). Then it plays the host: it runs the services the app
 * starts, opens the activities it starts, answers the sign-in screen with the account given as the
 * first argument, and prints what each screen and alert shows, until the dashboard's Your Offers
 * list is up or nothing more happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * System property keys that carry the command-line arguments into run, because JUnit creates
     * the test instance itself and main cannot hand it values.
     */
    private static final String ACCOUNT = "host.account";
    private static final String DATA = "host.data";

    /**
     * Activities built by open, in order. The last one is treated as the current screen. Finishing
     * ones are removed only at the end of a step that found nothing to start.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    /**
     * How many entries of ShadowDialog's shown-dialog list have already been printed, so each
     * alert prints once.
     */
    private int shownDialogs;

    public static void main(String[] args) {
        // An empty data path makes run use the built-in sample.
        System.setProperty(ACCOUNT, args.length > 0 ? args[0] : "merchant@shop.example");
        System.setProperty(DATA, args.length > 1 ? args[1] : "");
        // Request.method runs only run, under the Robolectric runner named in @RunWith, which sets
        // up the Android environment.
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when run completed without a failure. Failure traces were printed
        // to standard error above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String data = System.getProperty(DATA, "");
        // Whichever way the service starts, the finally block below stops it, even when the loop
        // throws.
        MerchantService service = data.isEmpty() ? MerchantService.startWithSample(0) : MerchantService.start(0, new FileInputStream(data));
        // Every marketplace gets the same endpoint, so whichever one the app selects reaches this
        // service.
        for (Marketplace marketplace : Marketplace.values()) {
            marketplace.serviceEndpoint = service.getEndpoint();
        }
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Declares a camera feature, so code that asks PackageManager whether the device has one
        // gets yes.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        open(packageManager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        try {
            while (step()) {
                // The run ends once the top screen is the tab dashboard and any visible list on it
                // has at least one row. The screen is printed one last time first.
                if (!activities.isEmpty() && top() instanceof ParentTabActivity && offersShown(top().getWindow().getDecorView())) {
                    print(top());
                    break;
                }
            }
        } finally {
            service.stop();
        }
    }

    /**
     * Handles the next thing the app started. Returns false when nothing is left to do.
     */
    private boolean step() throws Exception {
        // Lets pending background and main-thread work run before anything is inspected, so any
        // services and activities started meanwhile are recorded.
        settle();
        printDialogs();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent service = application.getNextStartedService();
        if (service != null) {
            // Prints the service's simple class name, for example a.b.FooService becomes
            // FooService, followed by its data URI when it has one.
            System.out.println("-- " + service.getComponent().getClassName().replaceAll(".*\\.", "") + (service.getData() == null ? "" : " " + service.getData()));
            runService(service);
            return true;
        }
        // Only when no service is pending is the next activity looked at. The sign-in screen is
        // answered rather than pushed on the stack.
        Intent next = application.getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(AuthPortalSignInActivity.class.getName())) {
            signIn(next);
            return true;
        }
        if (next != null) {
            open(next);
            return true;
        }
        // Walks backwards so that removing an entry does not shift entries still to be checked.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        // True only if alerts appeared after the print at the top of this step. Otherwise the step
        // found nothing to do and the run stops.
        return printDialogs();
    }

    /**
     * Runs a started service's work on a worker thread, as the device does, while the main looper
     * runs. As on the device, what the service sends to a ResultReceiver reaches it through the
     * main looper.
     */
    public static void runService(final Intent intent) throws Exception {
        // Handler on the main looper, so the app's original receiver is called there and not on
        // the worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each ResultReceiver extra is replaced by a wrapper built with a null handler. The
        // wrapper's onReceiveResult therefore runs on the sending worker thread and only posts the
        // real delivery.
        for (String key : intent.getExtras() == null ? new HashSet<String>() : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof ResultReceiver) {
                final ResultReceiver target = (ResultReceiver) intent.getExtras().get(key);
                intent.putExtra(key, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                target.send(resultCode, resultData);
                            }
                        });
                    }
                });
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        final IntentServiceController<? extends IntentService> controller = Robolectric.buildIntentService(cls, intent).create();
        // onHandleIntent is protected, so it is called by reflection on the built service.
        final Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        // A one-element array lets the worker's anonymous Runnable hand a failure back to this
        // thread.
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleIntent.invoke(controller.get(), intent);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        worker.start();
        // Runs main-looper work every 10 ms while the worker is alive. Results posted in the
        // middle of the work are thus delivered while the service is still running.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        if (failure[0] != null) {
            // Rethrown on the test thread so JUnit records the failure and main exits with 1.
            throw new AssertionError(failure[0]);
        }
        // One more pass delivers results posted just before the worker ended, before the service
        // is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    /**
     * Opens the sign-in screen, enters the account and signs in, then hands the result to the
     * activity that asked for it.
     */
    private void signIn(Intent intent) {
        // Captured before the sign-in screen is built, and the sign-in activity is never added to
        // activities. Needs at least one opened activity, because top fails on an empty list.
        Activity requester = top();
        Activity signIn = Robolectric.buildActivity(AuthPortalSignInActivity.class, intent).setup().get();
        print(signIn);
        String account = System.getProperty(ACCOUNT);
        System.out.println("   (signing in as " + account + ")");
        ((EditText) signIn.findViewById(AuthPortalSignInActivity.EMAIL_ID)).setText(account);
        signIn.findViewById(AuthPortalSignInActivity.SIGN_IN_ID).performClick();
        // Hands the sign-in screen's result code and data to the requester's onActivityResult, as
        // the system would when that screen finishes.
        shadowOf(requester).receiveResult(intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    /**
     * Runs the activity through create, start and resume and pushes it on the stack. It then lets
     * its startup work finish and prints it, unless it finished during that, as a screen that only
     * forwards elsewhere would.
     */
    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        activities.add(activity);
        settle();
        if (!activity.isFinishing()) {
            print(activity);
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    /** Lets the app's background threads and the main looper run. */
    private void settle() throws InterruptedException {
        // Three rounds of a 150 ms sleep followed by a looper idle, about 450 ms in all. Work that
        // a background thread posts after the first idle still runs.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the alerts shown since the last call. Returns false when there were none. */
    private boolean printDialogs() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        boolean printed = false;
        // Continues from the saved index. With 5 alerts shown and shownDialogs at 3, it prints the
        // fourth and fifth and leaves the index at 5.
        for (; shownDialogs < shown.size(); shownDialogs++) {
            System.out.println("== alert");
            printTexts(shown.get(shownDialogs).getWindow().getDecorView());
            printed = true;
        }
        return printed;
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint. Any other TextView, buttons included, prints its
            // text, and empty text prints nothing.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // Newlines become spaces, so each text stays on one output line.
                System.out.println("   " + shown.toString().replace('\n', ' '));
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println("   *");
                // A null convert view makes the adapter build a fresh view for every item up to
                // getCount, including items not laid out on screen. Each item is preceded by an
                // asterisk line.
                printTexts(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * True when any AdapterView in the tree is shown (it and all its ancestors visible) and has at
     * least one item. Lists are not searched inside.
     */
    private static boolean offersShown(View view) {
        if (view instanceof AdapterView) {
            return view.isShown() && ((AdapterView<?>) view).getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (offersShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
