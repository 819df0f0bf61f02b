package com.sydelio.mired;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import com.sydelio.mired.stub.Backend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.ArrayList;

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

    /** The user leaves the screen briefly (another app comes to the front) and comes back to it. */
    public static void salirYVolver(ActivityController<?> pantalla) {
        pantalla.pause().stop().restart().start().resume();
        esperar();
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

    public static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    /** The error the TextInputLayout shows, or null. */
    public static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Picks the spinner's item shown as this text. */
    public static void elegir(Activity a, int id, String texto) {
        Spinner s = a.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (String.valueOf(s.getItemAtPosition(i)).equals(texto)) s.setSelection(i);
        }
        esperar();
    }

    /** Clicks a button of the open dialog (androidx or platform AlertDialog). */
    public static void boton(int cual) {
        Dialog d = dialogo();
        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(cual).performClick();
        else ((android.app.AlertDialog) d).getButton(cual).performClick();
        esperar();
    }

    /** The first view (depth first, from v) that shows exactly this text, or null. */
    public static View buscar(View v, String texto) {
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = buscar(((ViewGroup) v).getChildAt(i), texto);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Clicks the row of the list that shows this text. */
    public static void tocar(RecyclerView rv, String texto) {
        medir(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (buscar(rv.getChildAt(i), texto) != null) {
                rv.getChildAt(i).performClick();
                esperar();
                medir(rv);
                return;
            }
        }
        throw new AssertionError("Sin fila " + texto);
    }

    /** Lays the list out tall enough to hold every row. */
    private static void medir(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
    }

    /** The row at this position, bound to a new view holder of the list's adapter (not attached to the list). */
    @SuppressWarnings("unchecked")
    public static View fila(RecyclerView rv, int posicion) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adaptador = rv.getAdapter();
        RecyclerView.ViewHolder h = adaptador.createViewHolder(rv, adaptador.getItemViewType(posicion));
        adaptador.bindViewHolder(h, posicion);
        return h.itemView;
    }

    /** The last request to the path that ends in ruta, as Backend records it, or null. */
    public static String ultima(Backend b, String ruta) {
        String r = null;
        for (String p : b.peticiones) if (p.substring(0, p.indexOf(' ')).endsWith("/" + ruta)) r = p;
        return r;
    }

    public static JsonObject ultimoMovimiento(Backend b) {
        return b.movimientos.get(b.movimientos.size() - 1);
    }

    /**
     * The SMS reply as Play services hands it over (SmsRetriever format: "<#>", the text, the app hash) to the
     * receivers registered for it, with the activity that registered them as the context of onReceive, as Android
     * does (Robolectric's sendBroadcast passes the application's ContextImpl, which can't show AppCompat dialogs).
     */
    public static void respuestaSms(Activity actividad, String texto) {
        Intent i = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        i.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        i.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + texto + " dN1hLqxaEj2");
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app()).getRegisteredReceivers())) {
            if (w.getIntentFilter().hasAction(i.getAction())) w.getBroadcastReceiver().onReceive(actividad, i);
        }
        esperar();
    }

    /**
     * Whether a dialog showing now says this. Robolectric has no Play services, so the SmsRetriever start fails
     * some time after the SMS goes, and the screens' "Transacción No Exitosa" dialog may lie over the reply's.
     */
    public static boolean dialogoDice(String texto) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView mensaje = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (mensaje != null && mensaje.getText().toString().equals(texto)) return true;
        }
        return false;
    }

    /**
     * Waits (real time, up to 5 s, idling the main looper) for the SmsRetriever start to fail, as it does on its
     * own thread without Play services; then whether a progress dialog still shows.
     */
    public static boolean progresoTrasFallaSms() throws InterruptedException {
        String falla = "Transacción No Exitosa, por favor vuelve a intentarlo";
        for (int i = 0; i < 100 && !dialogoDice(falla); i++) {
            Thread.sleep(50);
            esperar();
        }
        if (!dialogoDice(falla)) throw new AssertionError("SmsRetriever no falló");
        return progresoAbierto();
    }

    /** Whether a progress dialog shows now. */
    public static boolean progresoAbierto() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** The SMS the app sent last: "destination text". */
    public static String smsEnviado() {
        ShadowSmsManager.TextSmsParams p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return p.getDestinationAddress() + " " + p.getText();
    }
}
