package com.sydelio.mired;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sydelio.mired.stub.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Drives the app as a user would under Robolectric: the backend stand-in, started activities, dialogs, texts. */
public final class Ui {

    private Ui() {
    }

    /** Starts (or resets) the backend stand-in; grants INTERNET as an install does; AsyncTasks run in line. */
    public static Backend iniciar() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        return Backend.iniciar();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void esperar(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    public static <T extends Activity> T lanzar(Class<T> clase, Intent intent) {
        T a = Robolectric.buildActivity(clase, intent).setup().get();
        esperar();
        return a;
    }

    /** Launches the activity the app started last (and drops the ones before it), or null. */
    public static Activity siguiente() throws Exception {
        Intent i = null;
        for (Intent n; (n = shadowOf(app()).getNextStartedActivity()) != null; ) i = n;
        if (i == null) return null;
        return lanzar(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    public static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown in the activity's window and the open dialog, one per line. */
    public static String textos(Activity a) {
        StringBuilder sb = new StringBuilder();
        juntar(a.getWindow().getDecorView(), sb);
        Dialog d = dialogo();
        if (d != null && d.isShowing()) juntar(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void juntar(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
            else if (h != null && h.length() > 0) sb.append(h).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) juntar(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
