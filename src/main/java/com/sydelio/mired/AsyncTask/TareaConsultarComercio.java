/*
 * Loads merchant form data through WsFormulario without any loading dialog. The merchant id comes
 * from the iso given to the three-argument constructor. When iso is empty, it is read instead from
 * the "comercio" extra of the launching activity's intent. A null result shows a "no information"
 * message. Otherwise the delegate receives the form.
 */
package com.sydelio.mired.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.sydelio.mired.Class.ConsultaComercio;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.FormularioComercio;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WsFormulario;

public class TareaConsultarComercio extends AsyncTask<String, Void, FormularioComercio> {

    private Context context;
    private AsyncResponse delegate;
    /**
     * The empty default selects the intent lookup in doInBackground.
     */
    private String iso = "";

    public interface AsyncResponse {
        void processFinish(FormularioComercio output);
    }

    /**
     * This form needs a context that is an AppCompatActivity whose intent holds an
     * ElementoPuntoVenta under "comercio". Otherwise the casts in doInBackground throw.
     */
    public TareaConsultarComercio(Context context, AsyncResponse delegate) {
        this.delegate = delegate;
        this.context = context;
    }

    public TareaConsultarComercio(Context context, String iso, AsyncResponse delegate) {
        this.iso = iso;
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected FormularioComercio doInBackground(String... params) {
        ConsultaComercio request = new ConsultaComercio();

        // A non-empty iso takes priority over the intent extra.
        if(!iso.isEmpty())
            request.setId(iso);
        else
            request.setId(((ElementoPuntoVenta) ((AppCompatActivity)context).getIntent().getSerializableExtra("comercio")).getId());

        WsFormulario service = new WsFormulario();
        return service.ConsultarInfoComercio(request);
    }

    @Override
    protected void onPostExecute(FormularioComercio comercio) {
        if(comercio == null){
            Notificacion.MostrarMensajeOK(context,"Sistema", "No hay informacion para presentar");
        }
        else
            delegate.processFinish(comercio);
    }
}
