/*
 * Shows phone top-up options and keeps the displayed balance in step with screens opened from it.
 * onCreate reads the "celular" extra, shows it with the balance stored in SessionManager, and
 * fills the list from the raw menu_recargas resource, keeping entries whose estado is true. A
 * result for request code 1 updates the balance text and sets flagRetorno. finish then hands that
 * text back to the caller as "data". onRestart rereads the stored balance.
 */
package com.sydelio.mired;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoRecargasRV;
import com.sydelio.mired.Class.ElementoMenuRecarga;
import com.sydelio.mired.Class.ElementoRecarga;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuRecargas extends AppCompatActivity
{
	private Toolbar toolbar;
	private static final String TAG=MenuRecargas.class.getName();
	private RecyclerView lstvRecargas;
	private TextView txvTitulo1;
	private TextView txvTitulo2;
	private String celularOrigen;
	private String saldoOrigen;
	private String perfilmired;
	/**
	 * Set once a child activity returns RESULT_OK; until then finish leaves the result unset.
	 */
	private boolean flagRetorno=false;
	private AlertDialog objCargando;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recargas);
		txvTitulo1=(TextView)findViewById(R.id.txvMnuRecCelularTitulo);
		txvTitulo2=(TextView)findViewById(R.id.txvMnuRecSaldoTitulo);
		lstvRecargas=(RecyclerView)findViewById(R.id.listViewRecargas);
		Bundle bd=getIntent().getExtras();
		celularOrigen=bd.getString("celular");

		SessionManager sesion=new SessionManager(getApplicationContext());
		saldoOrigen=sesion.ConsultarSaldo();

		perfilmired=bd.getString("perfil");
		txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
		txvTitulo2.setText(saldoOrigen);

		toolbar=(Toolbar)findViewById(R.id.app_bar);
		toolbar.setTitle("Recargas Telefónicas");

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		lstvRecargas.setLayoutManager(new LinearLayoutManager(this));
	    lstvRecargas.setItemAnimator(new DefaultItemAnimator());
		lstvRecargas.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		lstvRecargas.setAdapter(new AdpListadoRecargasRV(cargarMenu(getApplicationContext()),this,celularOrigen));
	}

	@Override
	public void finish()
	{
		if (flagRetorno)
		{
			// The result reuses this activity's own launching intent, with the balance text added
			// under "data".
			setResult(RESULT_OK, getIntent().putExtra("data",txvTitulo2.getText().toString()));
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; results for any other code are ignored.
		if (requestCode==1)
		{
			if (resultCode==RESULT_OK)
			{
				flagRetorno=true;
				String dato=data.getStringExtra("data");
				txvTitulo2.setText(dato);
			}
		}
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// Back ends in finish(), so the result logic in the override above still applies.
		super.onBackPressed();
		return(true);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		SessionManager sesion = new SessionManager(getApplicationContext());
		String saldo = sesion.ConsultarSaldo();
		// Overwrites the title with the stored balance, which can replace a value just returned
		// through onActivityResult.
		txvTitulo2.setText(saldo);
	}

	/**
	 * Each entry is converted to ElementoRecarga only to read estado; the raw JSON object is kept,
	 * so its fields pass through unchanged. The kept entries are wrapped under "menu_recargas" and
	 * the whole object is converted to ElementoMenuRecarga. If parsing fails before the put,
	 * vInicio stays empty and Gson builds the result from an empty object. Example: five entries
	 * with two inactive give a menu of three.
	 */
	private ElementoMenuRecarga cargarMenu(Context c)
	{
		JSONObject jLista;
		JSONParser objJSONParser=new JSONParser();
		int i;

		JSONObject objJSON;
		ElementoRecarga objElemento;
		Gson gson;

		jLista=objJSONParser.createJSONFromFile(R.raw.menu_recargas,c.getApplicationContext());
		JSONObject vInicio=new JSONObject();
		try
		{
			JSONArray vector = jLista.getJSONArray("menu_recargas");
			JSONArray busqueda=new JSONArray();
			gson=new Gson();
			for(i=0; i < (vector.length()); i++)
			{
				objJSON=vector.getJSONObject(i);
				objElemento=gson.fromJson(objJSON.toString(),ElementoRecarga.class);
				if(objElemento.isEstado()){busqueda.put(objJSON);}
			}
			vInicio.put("menu_recargas",busqueda);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		gson=new Gson();
		return(gson.fromJson(vInicio.toString(),ElementoMenuRecarga.class));
	}
}
