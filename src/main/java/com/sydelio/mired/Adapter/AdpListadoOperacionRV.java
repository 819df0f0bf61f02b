/*
 * Lists the main operations, each showing its name, description and an image resolved by name from
 * the app's drawables. Tapping a row opens the screen matched by the exact operation name, and
 * some screens also get the point-of-sale user or an "op" or "flag" extra. The Bundle given at
 * construction must hold a RequestLogin under "login" and an ElementoPuntoVenta under "usuario".
 * Every launched intent reads the phone and profile from them.
 */
package com.sydelio.mired.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoOperacion;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.Juegos.DatosPonleMaShop;
import com.sydelio.mired.Juegos.MenuJuego;
import com.sydelio.mired.Loteria.MenuLoteria;
import com.sydelio.mired.MenuConfiguracion;
import com.sydelio.mired.MenuCreditos;
import com.sydelio.mired.MenuDebitos;
import com.sydelio.mired.MenuDeposito;
import com.sydelio.mired.MenuRecargas;
import com.sydelio.mired.MenuReportes;
import com.sydelio.mired.Pronosticos.MenuPronosticos;
import com.sydelio.mired.R;
import com.sydelio.mired.SeleccionPagoActivity;
import com.sydelio.mired.Servicios.MenuServicios;
import com.sydelio.mired.Streaming.MenuStreaming;
import com.sydelio.mired.TvPaga.MenuTvPaga;
import com.sydelio.mired.pagos.MenuPrincipal;

import java.util.Vector;

public class AdpListadoOperacionRV extends RecyclerView.Adapter<AdpListadoOperacionRV.MyViewHolder>
{
    private Vector<ElementoOperacion> operacion;
    /**
     * Resolves drawables by name and starts the chosen screen; its package name scopes the
     * drawable lookup.
     */
    private AppCompatActivity context;
    /**
     * Shared source of the "login" and "usuario" objects, read again on every tap rather than
     * cached.
     */
    private Bundle bundle;
    public AdpListadoOperacionRV(Vector<ElementoOperacion> operacion, AppCompatActivity context, Bundle bundle)
    {
        this.operacion = operacion;
        this.context = context;
        this.bundle=bundle;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstoperacion,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        final ElementoOperacion objOperacion = operacion.get(position);
        holder.txvNombre.setText(objOperacion.getNombre());
        holder.txvDescripcion.setText(objOperacion.getDescripcion());
        // The image name stored in the operation must equal a drawable resource name in this
        // package, for example a name "recargas" for a file recargas.png.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getImagen(), "drawable", context.getPackageName()));
        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i=null;
                // The match is on the displayed name, exact in case and accents. "LOTERÍA
                // NACIONAL" opens the lottery menu, but "LOTERIA NACIONAL" falls to the default
                // branch.
                switch (objOperacion.getNombre())
                {
                    case "RECARGAS TELEFÓNICAS":
                        i=new Intent(context, MenuRecargas.class);
                        break;
                    case "DEBITOS":
                        i=new Intent(context, MenuDebitos.class);
                        // DEBITOS and CREDITOS each pass their own name as "op" to their own menu
                        // screen.
                        i.putExtra("op","DEBITOS");
                        break;
                    case "LOTERÍA NACIONAL":
                        i = new Intent(context, MenuLoteria.class);
                        // Casting to ElementoPuntoVenta selects the Serializable putExtra
                        // overload, so the user object travels as an extra.
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "JUEGOS":
                        i = new Intent(context, MenuJuego.class);
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "STREAMING":
                        i = new Intent(context, MenuStreaming.class);
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "PONLE MÁS SHOP":
                        i = new Intent(context, DatosPonleMaShop.class);
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "PAGOS/E-COMMERCE/LICENCIAS":
                        i = new Intent(context, MenuPrincipal.class);
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "PRONÓSTICOS DEPORTIVOS":
                        i = new Intent(context, MenuPronosticos.class);
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "CONSULTAS":
                        i=new Intent(context, MenuReportes.class);
                        break;
                    case "CREDITOS":
                        i=new Intent(context, MenuCreditos.class);
                        i.putExtra("op","CREDITOS");
                        break;
                    case "PAGO DE SERVICIOS":
                        i=new Intent(context, MenuServicios.class);
                        break;
                    case "CONFIGURACION":
                        i=new Intent(context, MenuConfiguracion.class);
                        break;
                    case "REGISTRO DE DEPOSITO":
                        i=new Intent(context, MenuDeposito.class);
                        i.putExtra("usuario", (ElementoPuntoVenta) bundle.getSerializable("usuario"));
                        break;
                    case "RECARGAS TV PAGA":
                        i=new Intent(context, MenuTvPaga.class);
                        break;
                    case "OTROS":
                        i=new Intent(context, SeleccionPagoActivity.class);
                        // "OTROS" reuses the payment selection screen and marks the entry with
                        // flag "OP".
                        i.putExtra("flag", "OP");
                        break;
                    case "CORRESPONSAL NO BANCARIO":
                        // This option and "PAGO DE SERVICIOS" open the same services menu with the
                        // same extras.
                        i=new Intent(context, MenuServicios.class);
                        break;
                    // An option with no screen here opens nothing.
                    default:
                        return;
                }
                // Runs for every matched case. A bundle missing "login" or "usuario" throws
                // NullPointerException here, after the intent is built and before anything starts.
                i.putExtra("celular", ((RequestLogin) bundle.getSerializable("login")).getCelular());
                i.putExtra("perfil", ((ElementoPuntoVenta) bundle.getSerializable("usuario")).getConfiguracion());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A negative request code makes this behave like startActivity, so no result comes
                // back to the activity.
                context.startActivityForResult(i, -1);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return operacion.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        MyViewHolder(View view)
        {
            super(view);
            this.view = view;
            imgOperacion = (ImageView)view.findViewById(R.id.imgOperacion);
            txvNombre = (TextView)view.findViewById(R.id.txvNombre);
            txvDescripcion = (TextView)view.findViewById(R.id.txvDescripcion);
        }
    }
}
