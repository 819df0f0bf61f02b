/*
 * Shows an editable form for a point of sale, covering its legal representative, business, bank
 * account and address, pre-filled from a stored record and saved back through background tasks.
 * onCreateView binds the views and fills the fixed option lists. It starts three catalog tasks for
 * province, city and parish, and one task that loads the record and selects its values. Choosing a
 * province or city then narrows the list below it, using the full catalogs kept in the ciudad and
 * parroquia fields. The accept button runs every field check, including check-digit tests on
 * cédula and RUC numbers, before it builds a FormularioComercio for the save task, while cancel
 * sends only the record id to another task. The device position, read once as the view is created,
 * feeds the map marker, the read-only GPS field and the saved coordinates.
 */
package com.sydelio.mired;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Adapter.SpinnerAdapter;
import com.sydelio.mired.AsyncTask.TareaCancelarActualizacion;
import com.sydelio.mired.AsyncTask.TareaConsultarCatalogo;
import com.sydelio.mired.AsyncTask.TareaConsultarComercio;
import com.sydelio.mired.AsyncTask.TareaGrabarActualizacionComercio;
import com.sydelio.mired.Class.ConsultaComercio;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.ElementoSpinner;
import com.sydelio.mired.Class.FormularioComercio;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Fragment that owns every form field and is also the map callback, so getMapAsync in onCreateView
 * returns to onMapReady here once the map is ready.
 */
public class FormularioActDatos extends Fragment implements OnMapReadyCallback {

    /**
     * Log tag for the position written to the log when the view is created.
     */
    private static final String TAG = "FormularioActDatos";

    /**
     * Plain spinners whose adapters hold ElementoSpinner entries; their codes, not their
     * descriptions, are what the save handler sends.
     */
    private Spinner sp_identificacion, sp_inst_financiera, sp_tipo_cuenta, sp_identificacion_comercio;
    private TextInputEditText tie_nombre_comercial, tie_correo, tie_direccion, tie_referencia, tie_telefono, tie_telefono1, tie_calle_principal, tie_calle_secundaria, tie_numeracion, tie_barrio, tie_numero_cuenta, tie_fecha_nac, tie_identificacion_comercio, tie_cedula, tie_razon_social, tie_nombres, tie_gps;
    private Button btnAceptar, btnCancelar;
    /**
     * Searchable lists for the address, filled by catalog tasks and narrowed by the listeners, so
     * each may be empty until its task has returned.
     */
    private SearchableSpinner sp_provincia, sp_ciudad, sp_parroquia;
    /**
     * Location shown on the map, written into tie_gps and sent as latitude and longitude when
     * saving. Null when the phone has no fix, or no location permission, as the screen opens.
     */
    private LatLng ubPdv;
    /**
     * Receives the GPS updates requested in onCreateView and is kept in a field so onDestroyView
     * can remove that same instance.
     */
    private MyLocationListener locationListener;

    /**
     * Full parish catalog as returned by its task, filtered by city code in the city listener; it
     * stays empty until that task finishes.
     */
    private Vector parroquia = new Vector();
    /**
     * Full city catalog, filtered by province code in the province listener; while it is still
     * empty, any province selection produces an empty city list.
     */
    private Vector ciudad = new Vector();
    /** City and parish codes of the stored record, selected again when their lists are rebuilt. */
    private String ciudadGuardada, parroquiaGuardada;

    private TextInputLayout til_numero_cuenta;

    /**
     * Record passed in the activity's intent under the key "comercio"; its id identifies the point
     * of sale in the saved form.
     */
    private ElementoPuntoVenta puntoVenta;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container is used to build the root's layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_act_datos, null);
        sp_identificacion = view.findViewById(R.id.sp_identificacion);
        tie_cedula = view.findViewById(R.id.tie_cedula);
        tie_nombres = view.findViewById(R.id.tie_nombres);
        tie_telefono = view.findViewById(R.id.tie_telefono);
        tie_fecha_nac = view.findViewById(R.id.tie_fecha_nacimiento);
        sp_inst_financiera = view.findViewById(R.id.sp_inst_financiera);
        sp_tipo_cuenta = view.findViewById(R.id.sp_tipo_cuenta);
        til_numero_cuenta = view.findViewById(R.id.til_numero_cuenta);
        tie_numero_cuenta = view.findViewById(R.id.tie_numero_cuenta);
        sp_identificacion_comercio = view.findViewById(R.id.sp_identificacion_comercio);
        tie_identificacion_comercio = view.findViewById(R.id.tie_identificacion_comercio);
        tie_nombre_comercial = view.findViewById(R.id.tie_nombre_comercial);
        tie_razon_social = view.findViewById(R.id.tie_razon_social);
        tie_correo = view.findViewById(R.id.tie_correo);
        tie_referencia = view.findViewById(R.id.tie_referencia);
        tie_direccion = view.findViewById(R.id.tie_direccion);
        tie_telefono1 = view.findViewById(R.id.tie_telefono1);
        tie_numeracion = view.findViewById(R.id.tie_numeracion);
        tie_calle_secundaria = view.findViewById(R.id.tie_calle_secundaria);
        tie_calle_principal = view.findViewById(R.id.tie_calle_principal);
        tie_barrio = view.findViewById(R.id.tie_barrio);
        sp_provincia = view.findViewById(R.id.sp_provincia);
        sp_ciudad = view.findViewById(R.id.sp_ciudad);
        sp_parroquia = view.findViewById(R.id.sp_parroquia);
        tie_gps = view.findViewById(R.id.tie_gps);
        btnAceptar = view.findViewById(R.id.btnAceptar);
        btnCancelar = view.findViewById(R.id.btnCancelar);

        // Each searchable spinner gets a dialog title and a button label for closing its search
        // dialog without picking.
        sp_provincia.setTitle("Seleccione provincia");
        sp_provincia.setPositiveButton("Cancelar");

        sp_ciudad.setTitle("Seleccione ciudad");
        sp_ciudad.setPositiveButton("Cancelar");

        sp_parroquia.setTitle("Seleccione parroquia");
        sp_parroquia.setPositiveButton("Cancelar");

        // Read once here, but dereferenced only when the accept button builds the form.
        puntoVenta = (ElementoPuntoVenta) getActivity().getIntent().getSerializableExtra("comercio");
        // GPS updates are requested at most every 5000 ms and 10 m, while the view lives. The
        // position used on this screen is read once, just below, from the network provider's last
        // known fix. Both need the location permission, which onMapReady asks for.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        // Built with the activity as its context; it is registered for updates only when the
        // permission check below passes.
        locationListener = new MyLocationListener(getActivity());
        Location location = null;
        // Without the permission, no updates are requested and no last fix is read, so ubPdv stays
        // null.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null)
            ubPdv = new LatLng(location.getLatitude(), location.getLongitude());
        // Writes "null" to the log when no fix was available.
        Log.v(TAG, String.valueOf(ubPdv));

        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map is prepared asynchronously; by the time onMapReady runs, ubPdv already holds its
        // final value, because it is assigned only above.
        mapFragment.getMapAsync(this);
        // Read-only display of the position as "latitude,longitude", left blank when there is no
        // fix.
        tie_gps.setEnabled(false);
        if (ubPdv != null)
            tie_gps.setText(String.format("%s,%s", ubPdv.latitude, ubPdv.longitude));

        // Document types for the legal representative; the codes CED and RUC drive both the input
        // limits below and the check chosen on accept.
        List<ElementoSpinner> items = new ArrayList<>();
        items.add(new ElementoSpinner("CED", "CEDULA"));
        items.add(new ElementoSpinner("RUC", "RUC"));
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_identificacion.setAdapter(adapter);
        // Changing the document type clears the number already typed and sets a numeric keyboard
        // with a limit of 10 characters for CED or 13 for RUC.
        sp_identificacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                tie_cedula.setText("");
                switch (((ElementoSpinner) arg0.getAdapter().getItem(position)).getCodigo()) {
                    case "CED":
                        tie_cedula.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        tie_cedula.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "RUC":
                        tie_cedula.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        tie_cedula.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Not focusable, so a tap opens the date dialog instead of the keyboard, and a date can be
        // entered only through the picker.
        tie_fecha_nac.setFocusable(false);
        tie_fecha_nac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); //Obtenemos el año actual
                int mMonth = c.get(Calendar.MONTH); //Obtenemos el mes actual
                int mDay = c.get(Calendar.DAY_OF_MONTH); //Obtenemos el día de acuerdo al mes


                //Creamos un nuevo objeto DatePickerDialog
                DatePickerDialog picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayAsOfMonth) {

                                // DatePicker and Calendar both count months from zero, so
                                // monthOfYear passes straight into set.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayAsOfMonth);

                                // Shown as yyyy/MM/dd; the save handler removes the slashes to
                                // send yyyyMMdd, and the record loader parses yyyyMMdd back into
                                // this form.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                                tie_fecha_nac.setText(sdf.format(calendar.getTime()));
                            }
                        }, mYear, mMonth, mDay);
                picker.show();
            }
        });

        // Account types, sent as the code AHO or CTA.
        List<ElementoSpinner> tiposCuenta = new ArrayList<>();
        tiposCuenta.add(new ElementoSpinner("AHO", "AHORRO"));
        tiposCuenta.add(new ElementoSpinner("CTA", "CORRIENTE"));
        SpinnerAdapter adapterTipoCuenta = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, tiposCuenta);
        adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_tipo_cuenta.setAdapter(adapterTipoCuenta);
        // The account number is capped at 10 characters.
        tie_numero_cuenta.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        tie_cedula.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The only bank offered, so any account entered is sent with the code PACIFICO.
        List<ElementoSpinner> bancos = new ArrayList<>();
        bancos.add(new ElementoSpinner("PACIFICO", "BANCO DEL PACIFICO"));
        SpinnerAdapter adapterBanco = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, bancos);
        adapterBanco.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_inst_financiera.setAdapter(adapterBanco);

        // The same CED and RUC choices, here for the business's own document.
        List<ElementoSpinner> tiposDocumentoComercio = new ArrayList<>();
        tiposDocumentoComercio.add(new ElementoSpinner("CED", "CEDULA"));
        tiposDocumentoComercio.add(new ElementoSpinner("RUC", "RUC"));
        SpinnerAdapter adapterDocumentoComercio = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, tiposDocumentoComercio);
        adapterDocumentoComercio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_identificacion_comercio.setAdapter(adapterDocumentoComercio);
        // Same length limits as for the representative, but switching the type here keeps the
        // number already typed.
        sp_identificacion_comercio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                switch (((ElementoSpinner) arg0.getAdapter().getItem(position)).getCodigo()) {
                    case "CED":
                        tie_identificacion_comercio.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        tie_identificacion_comercio.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "RUC":
                        tie_identificacion_comercio.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        tie_identificacion_comercio.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every check below runs even after an earlier one fails, so all invalid fields
                // show their errors in one pass; the flag only decides whether the save task
                // starts.
                Boolean comercio_valido = true;

                // This spinner always holds its two fixed entries, so its selected item is never
                // null here.
                switch (((ElementoSpinner) sp_identificacion.getSelectedItem()).getCodigo()) {
                    case "CED":
                        if (tie_cedula.getText().toString().isEmpty()) {
                            tie_cedula.setError("Campo no puede estar en blanco");
                            comercio_valido = false;
                        } else if (!validadorDeCedula(tie_cedula.getText().toString())) {
                            tie_cedula.setError("Documento invalido");
                            comercio_valido = false;
                        }
                        break;
                    case "RUC":
                        if (tie_cedula.getText().toString().isEmpty()) {
                            tie_cedula.setError("Campo no puede estar en blanco");
                            comercio_valido = false;

                        } else if (!validarRUC(tie_cedula.getText().toString())) {
                            tie_cedula.setError("Documento invalido");
                            comercio_valido = false;

                        }
                        break;
                }

                // The business document is checked by the same two rules, chosen by its own type
                // spinner.
                switch (((ElementoSpinner) sp_identificacion_comercio.getSelectedItem()).getCodigo()) {
                    case "CED":
                        if (tie_identificacion_comercio.getText().toString().isEmpty()) {
                            tie_identificacion_comercio.setError("Campo no puede estar en blanco");
                            comercio_valido = false;
                        } else if (!validadorDeCedula(tie_identificacion_comercio.getText().toString())) {
                            tie_identificacion_comercio.setError("Documento invalido");
                            comercio_valido = false;
                        }
                        break;
                    case "RUC":
                        if (tie_identificacion_comercio.getText().toString().isEmpty()) {
                            tie_identificacion_comercio.setError("Campo no puede estar en blanco");
                            comercio_valido = false;
                        } else if (!validarRUC(tie_identificacion_comercio.getText().toString())) {
                            tie_identificacion_comercio.setError("Documento invalido");
                            comercio_valido = false;

                        }
                        break;
                }

                // Both phone numbers are required, but they are checked only for being non-empty.
                if (tie_telefono.getText().toString().isEmpty()) {
                    tie_telefono.setError("Numero de telefono invalido");
                    comercio_valido = false;

                }

                if (tie_telefono1.getText().toString().isEmpty()) {
                    tie_telefono1.setError("Numero de telefono invalido");
                    comercio_valido = false;

                }

                // Barrio, razón social, birth date and account number have no required check and
                // may be saved empty.
                if (tie_nombre_comercial.getText().toString().isEmpty()) {
                    tie_nombre_comercial.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }
                if (tie_nombres.getText().toString().isEmpty()) {
                    tie_nombres.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }

                // The email is only checked for presence, not for its format.
                if (tie_correo.getText().toString().isEmpty()) {
                    tie_correo.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }

                if (tie_direccion.getText().toString().isEmpty()) {
                    tie_direccion.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }

                if (tie_calle_principal.getText().toString().isEmpty()) {
                    tie_calle_principal.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }

                if (tie_calle_secundaria.getText().toString().isEmpty()) {
                    tie_calle_secundaria.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }

                if (tie_referencia.getText().toString().isEmpty()) {
                    tie_referencia.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }

                if (tie_numeracion.getText().toString().isEmpty()) {
                    tie_numeracion.setError("Campo no puede estar vacio");
                    comercio_valido = false;
                }


                // A list left empty (a catalog that did not load, a province without cities) has
                // nothing selected.
                if (sp_provincia.getSelectedItem() == null || sp_ciudad.getSelectedItem() == null || sp_parroquia.getSelectedItem() == null) {
                    // One message covers all three lists; the save code below casts their selected
                    // items, so this check must stay ahead of it.
                    Notificacion.MostrarMensajeOK(getActivity(), "Sistema", "Seleccione provincia, ciudad y parroquia");
                    comercio_valido = false;
                }

                if (comercio_valido) {

                    FormularioComercio comercio = new FormularioComercio();
                    // The id comes from the intent's record, not from the record loaded by the
                    // query task.
                    comercio.setId_cliente_distribuidor(puntoVenta.getId());
                    // Codes are read from each adapter at the selected position.
                    comercio.setTipo_documento_representante_legal(((ElementoSpinner) sp_identificacion.getAdapter().getItem(sp_identificacion.getSelectedItemPosition())).getCodigo());
                    comercio.setDocumento_representante_legal(tie_cedula.getText().toString());
                    comercio.setNombre_representante_legal(tie_nombres.getText().toString());
                    comercio.setTelefono_2(tie_telefono.getText().toString());
                    // Turns yyyy/MM/dd into yyyyMMdd; an empty field is sent empty.
                    comercio.setFecha_nacimiento_representante_legal(tie_fecha_nac.getText().toString().replace("/", ""));

                    // Zero or one bank account: an entry is added only when an account number was
                    // typed, and it takes the selected bank and account type.
                    List<FormularioComercio.Corresponsal> corresponsales = new ArrayList<>();
                    if (!tie_numero_cuenta.getText().toString().isEmpty()) {
                        FormularioComercio.Corresponsal corresponsal = new FormularioComercio.Corresponsal();
                        corresponsal.setBanco(((ElementoSpinner) sp_inst_financiera.getAdapter().getItem(sp_inst_financiera.getSelectedItemPosition())).getCodigo());
                        corresponsal.setTipo_cuenta(((ElementoSpinner) sp_tipo_cuenta.getAdapter().getItem(sp_tipo_cuenta.getSelectedItemPosition())).getCodigo());
                        corresponsal.setCuenta(tie_numero_cuenta.getText().toString());
                        corresponsales.add(corresponsal);
                    }

                    comercio.setCorresponsales(corresponsales);

                    comercio.setTipo_documento_razon_social(((ElementoSpinner) sp_identificacion_comercio.getAdapter().getItem(sp_identificacion_comercio.getSelectedItemPosition())).getCodigo());
                    comercio.setDocumento_razon_social(tie_identificacion_comercio.getText().toString());
                    // Business name, legal name, address, both streets and barrio are sent
                    // upper-cased; email, reference, phones and numbering are sent as typed.
                    comercio.setNombre_comercio(tie_nombre_comercial.getText().toString().toUpperCase());
                    comercio.setNombre_razon_social(tie_razon_social.getText().toString().toUpperCase());
                    comercio.setCorreo(tie_correo.getText().toString());
                    comercio.setDireccion(tie_direccion.getText().toString().toUpperCase());
                    comercio.setReferencia(tie_referencia.getText().toString());
                    comercio.setTelefono_1(tie_telefono1.getText().toString());
                    comercio.setNumeracion(tie_numeracion.getText().toString());
                    comercio.setCalle_principal(tie_calle_principal.getText().toString().toUpperCase());
                    comercio.setCalle_secundaria(tie_calle_secundaria.getText().toString().toUpperCase());
                    comercio.setBarrio(tie_barrio.getText().toString().toUpperCase());
                    // Province, city and parish codes are the ones in place after the listeners'
                    // filtering, so they come from the lists currently shown.
                    comercio.setId_provincia(((ElementoSpinner) sp_provincia.getAdapter().getItem(sp_provincia.getSelectedItemPosition())).getCodigo());
                    comercio.setId_ciudad(((ElementoSpinner) sp_ciudad.getAdapter().getItem(sp_ciudad.getSelectedItemPosition())).getCodigo());
                    comercio.setId_parroquia(((ElementoSpinner) sp_parroquia.getAdapter().getItem(sp_parroquia.getSelectedItemPosition())).getCodigo());
                    // The coordinates come from ubPdv, not from the tie_gps text; empty without a fix.
                    comercio.setLatitud(ubPdv == null ? "" : String.valueOf(ubPdv.latitude));
                    comercio.setLongitud(ubPdv == null ? "" : String.valueOf(ubPdv.longitude));
                    // Marks the update as made through the app.
                    comercio.setMedio("APP");
                    // The task receives the activity and the form; this handler does nothing
                    // further after starting it.
                    new TareaGrabarActualizacionComercio(getActivity(), comercio).execute();
                }
            }
        });


        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsultaComercio consulta = new ConsultaComercio();
                // Reads the intent extra again instead of using puntoVenta; only its id goes into
                // the query sent to the cancel task.
                ElementoPuntoVenta punto = (ElementoPuntoVenta) getActivity().getIntent().getSerializableExtra("comercio");
                consulta.setId(punto.getId());
                new TareaCancelarActualizacion(getActivity(), consulta).execute();
            }
        });


        // Each catalog task hands its Vector to processFinish; the code string chooses the catalog
        // requested, and this result fills the province list.
        TareaConsultarCatalogo tareaProvincia = new TareaConsultarCatalogo(getActivity(), "3", new TareaConsultarCatalogo.AsyncResponse() {
            @Override
            public void processFinish(Vector resultado) {
                // Each entry is copied as a new ElementoSpinner with only its code and
                // description, then the copies are sorted by description, ignoring case.
                List<ElementoSpinner> items = new ArrayList<>();

                for (int i = 0; i < resultado.size(); i++) {
                    ElementoSpinner elementoSpinner = (ElementoSpinner) resultado.get(i);
                    items.add(new ElementoSpinner(elementoSpinner.getCodigo(), elementoSpinner.getDescripcion()));
                }
                Collections.sort(items, new Comparator<ElementoSpinner>() {
                    @Override
                    public int compare(final ElementoSpinner object1, final ElementoSpinner object2) {
                        return object1.getDescripcion().compareToIgnoreCase(object2.getDescripcion());
                    }
                });
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.item_spinner, items);
                adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                // Once the spinner selects an entry of the new adapter, the province listener runs
                // and filters whatever the ciudad vector holds at that moment.
                sp_provincia.setAdapter(adapter);

            }
        });
        tareaProvincia.execute();

        TareaConsultarCatalogo tareaCiudad = new TareaConsultarCatalogo(getActivity(), "4", new TareaConsultarCatalogo.AsyncResponse() {
            @Override
            public void processFinish(Vector resultado) {
                // The full vector is kept for the province listener; the list built here shows
                // every city until a province selection replaces it.
                ciudad = resultado;
                List<ElementoSpinner> items = new ArrayList<>();

                for (int i = 0; i < ciudad.size(); i++) {
                    ElementoSpinner elementoSpinner = (ElementoSpinner) ciudad.get(i);
                    items.add(new ElementoSpinner(elementoSpinner.getCodigo(), elementoSpinner.getDescripcion()));
                }

                Collections.sort(items, new Comparator<ElementoSpinner>() {
                    @Override
                    public int compare(final ElementoSpinner object1, final ElementoSpinner object2) {
                        return object1.getDescripcion().compareToIgnoreCase(object2.getDescripcion());
                    }
                });

                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_ciudad.setAdapter(adapter);
            }
        });
        tareaCiudad.execute();

        TareaConsultarCatalogo tareaParroquia = new TareaConsultarCatalogo(getActivity(), "53", new TareaConsultarCatalogo.AsyncResponse() {
            @Override
            public void processFinish(Vector resultado) {
                // The full vector is kept for the city listener, which later narrows the list
                // shown here to one city's parishes.
                parroquia = resultado;
                List<ElementoSpinner> items = new ArrayList<>();

                for (int i = 0; i < parroquia.size(); i++) {
                    ElementoSpinner elementoSpinner = (ElementoSpinner) parroquia.get(i);
                    items.add(new ElementoSpinner(elementoSpinner.getCodigo(), elementoSpinner.getDescripcion()));
                }
                Collections.sort(items, new Comparator<ElementoSpinner>() {
                    @Override
                    public int compare(final ElementoSpinner object1, final ElementoSpinner object2) {
                        return object1.getDescripcion().compareToIgnoreCase(object2.getDescripcion());
                    }
                });
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_parroquia.setAdapter(adapter);

            }
        });
        tareaParroquia.execute();

        // Rebuilds the city list from the full catalog, keeping only cities whose parent id equals
        // the chosen province's code, sorted by description.
        sp_provincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                List<ElementoSpinner> items = new ArrayList<>();
                for (Object aCiudad : ciudad) {
                    if (!((ElementoSpinner) aCiudad).getId_padre().equals(((ElementoSpinner) sp_provincia.getAdapter().getItem(position)).getCodigo())) {
                    } else {
                        items.add(new ElementoSpinner(((ElementoSpinner) aCiudad).getCodigo(), ((ElementoSpinner) aCiudad).getDescripcion()));
                    }
                }
                Collections.sort(items, new Comparator<ElementoSpinner>() {
                    @Override
                    public int compare(final ElementoSpinner object1, final ElementoSpinner object2) {
                        return object1.getDescripcion().compareToIgnoreCase(object2.getDescripcion());
                    }
                });
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_ciudad.setAdapter(adapter);
                // The stored record's city, when the new list holds it.
                if (!items.isEmpty())
                    sp_ciudad.setSelection(getIndex(sp_ciudad, ciudadGuardada));
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The same filtering one level down: only parishes whose parent id equals the chosen
        // city's code, sorted by description.
        sp_ciudad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                List<ElementoSpinner> items = new ArrayList<>();
                for (Object aParroquia : parroquia) {
                    if (!((ElementoSpinner) aParroquia).getId_padre().equals(((ElementoSpinner) sp_ciudad.getAdapter().getItem(position)).getCodigo())) {
                    } else {
                        items.add(new ElementoSpinner(((ElementoSpinner) aParroquia).getCodigo(), ((ElementoSpinner) aParroquia).getDescripcion()));
                    }
                }
                Collections.sort(items, new Comparator<ElementoSpinner>() {
                    @Override
                    public int compare(final ElementoSpinner object1, final ElementoSpinner object2) {
                        return object1.getDescripcion().compareToIgnoreCase(object2.getDescripcion());
                    }
                });
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_parroquia.setAdapter(adapter);
                // The stored record's parish, when the new list holds it.
                sp_parroquia.setSelection(getIndex(sp_parroquia, parroquiaGuardada));
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Loads the stored record for this point of sale and copies its values into the form.
        new TareaConsultarComercio(getActivity(), new TareaConsultarComercio.AsyncResponse() {
            @Override
            public void processFinish(FormularioComercio resultado) {
                // These selections can only match once each spinner's adapter holds its catalog.
                // Province, city and parish are loaded by separate tasks, and until they finish
                // getIndex finds no match and selects position 0. The province and city listeners
                // rebuild the lists below them and select the stored city and parish again.
                ciudadGuardada = resultado.getId_ciudad();
                parroquiaGuardada = resultado.getId_parroquia();
                // getIndex falls back to position 0, the first entry, when the stored code is not
                // in the current list.
                sp_identificacion.setSelection(getIndex(sp_identificacion, resultado.getTipo_documento_representante_legal()));
                sp_identificacion_comercio.setSelection(getIndex(sp_identificacion_comercio, resultado.getTipo_documento_razon_social()));
                // The city and parish picked here can be replaced later when the province and city
                // listeners rebuild those lists.
                sp_provincia.setSelection(getIndex(sp_provincia, resultado.getId_provincia()));
                sp_ciudad.setSelection(getIndex(sp_ciudad, resultado.getId_ciudad()));
                sp_parroquia.setSelection(getIndex(sp_parroquia, resultado.getId_parroquia()));

                tie_cedula.setText(resultado.getDocumento_representante_legal());
                tie_nombres.setText(resultado.getNombre_representante_legal());
                tie_telefono1.setText(resultado.getTelefono_2());
                // The stored birth date arrives as yyyyMMdd; when it does not parse, the stack
                // trace is printed and the field is left blank.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date result = null;
                try {
                    result = format.parse(resultado.getFecha_nacimiento_representante_legal());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                String fecha = result != null ? format2.format(result) : "";

                tie_fecha_nac.setText(fecha);
                // In the end tie_telefono1 holds telefono 1 and tie_telefono holds telefono 2, the
                // same pairing the save handler sends back.
                tie_telefono1.setText(resultado.getTelefono_1());
                tie_nombre_comercial.setText(resultado.getNombre_comercio());
                tie_razon_social.setText(resultado.getNombre_razon_social());
                tie_telefono.setText(resultado.getTelefono_2());
                tie_correo.setText(resultado.getCorreo());
                tie_barrio.setText(resultado.getBarrio());
                // The business document is filled in after its type spinner has been selected
                // above.
                tie_identificacion_comercio.setText(resultado.getDocumento_razon_social());
                tie_calle_principal.setText(resultado.getCalle_principal());
                tie_calle_secundaria.setText(resultado.getCalle_secundaria());
                tie_numeracion.setText(resultado.getNumeracion());
                tie_referencia.setText(resultado.getReferencia());
                tie_direccion.setText(resultado.getDireccion());
            }
        }).execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The GPS updates requested in onCreateView end with the view.
        ((LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * Asks for fine location with request code 1 when it is missing; the answer arrives later, so
     * the check for the my-location layer just below still sees the permission state from before
     * the user replies.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Clears anything drawn on the map before setting the normal map type, the controls and
        // fixed rotation.
        googleMap.clear();
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setMyLocationEnabled(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);


        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        // Without a fix there is no point to mark.
        if (ubPdv == null)
            return;
        // Draggable marker in the rose default colour, anchored at its centre so the icon sits on
        // the point itself.
        googleMap.addMarker(new MarkerOptions().position(ubPdv)
                .draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
                .anchor(0.5f, 0.5f));

        // Centres the camera on the position at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ubPdv, 15f));
    }

    /**
     * Returns the position of the last entry whose code equals myString, or 0 when none does,
     * including when myString is null or the spinner is empty; every entry must be an
     * ElementoSpinner.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((ElementoSpinner) spinner.getItemAtPosition(i)).getCodigo().equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Any character that is not a digit makes parseInt throw inside the try, which makes the
     * result false rather than raising an error.
     */
    private Boolean validadorDeCedula(String cedula) {
        boolean cedulaCorrecta = false;
        try {
            if (cedula.length() == 10)
            {
                int tercerDigito = Integer.parseInt(cedula.substring(2, 3));
                // The third digit must be between 0 and 5.
                if (tercerDigito < 6) {
// Coeficientes de validación cédula
// El decimo digito se lo considera dígito verificador
                    int[] coefValCedula = {2, 1, 2, 1, 2, 1, 2, 1, 2};
                    int verificador = Integer.parseInt(cedula.substring(9, 10));
                    int suma = 0;
                    int digito = 0;
                    // The first nine digits are multiplied by 2, 1, 2 and so on, and a product
                    // above 9 is reduced to the sum of its digits, so 8 × 2 = 16 adds 1 + 6 = 7.
                    for (int i = 0; i < (cedula.length() - 1); i++) {
                        digito = Integer.parseInt(cedula.substring(i, i + 1)) * coefValCedula[i];
                        suma += ((digito % 10) + (digito / 10));
                    }


                    // The tenth digit must be the distance from the sum up to the next multiple of
                    // ten, or 0 when the sum already ends in 0: a sum of 23 needs 7, and a sum of
                    // 30 needs 0.
                    if ((suma % 10 == 0) && (suma % 10 == verificador)) {
                        cedulaCorrecta = true;
                    } else if ((10 - (suma % 10)) == verificador) {
                        cedulaCorrecta = true;
                    } else {
                        cedulaCorrecta = false;
                    }
                } else {
                    cedulaCorrecta = false;
                }
            } else {
                cedulaCorrecta = false;
            }
        } catch (Exception err) {
            cedulaCorrecta = false;
        }
        return cedulaCorrecta;
    }

    /**
     * Uses the same doubling check as validadorDeCedula, applied to the first ten characters,
     * without the third-digit rule.
     */
    private Boolean validarRUC(String numeroRuc) {
        Boolean bValidacion = false;
        if (numeroRuc != null) ;
        {
            if (numeroRuc.length() > 0) ;
            // Se necesitan al menos los diez dígitos que entran en el cálculo
            if (numeroRuc.length() < 10) {
                return false;
            }
            int codigoProvincia = Integer.parseInt(numeroRuc.substring(0, 2));
            if (codigoProvincia > 0) ;
            int[] arrayValores = new int[10];
            int contador = 0;
            int contadorPar = 0;
            int contadorImpar = 0;
            // Each of the first ten characters becomes one digit; a non-digit makes parseInt throw
            // a NumberFormatException out of this method.
            for (int i = 0; i < 10; i++) {
                arrayValores[i] = (Integer.parseInt("" + numeroRuc.charAt(i)));
            }
            // Positions 0, 2, 4, 6 and 8 are doubled, with 9 subtracted when the result exceeds 9
            // (7 gives 14 − 9 = 5), and are stored back before summing.
            for (int i = 0; i < 10; i += 2) {
                arrayValores[i] = (arrayValores[i] * 2) > 9 ? ((arrayValores[i] * 2) - 9) : (arrayValores[i] * 2);
                contadorPar = contadorPar + arrayValores[i];
            }
            // Positions 1, 3, 5 and 7 are added unchanged; position 9, the check digit, stays out
            // of both sums and is left untouched in the array.
            for (int j = 1; j < arrayValores.length - 1; j += 2) {
                contadorImpar = contadorImpar + arrayValores[j];
            }

            contador = contadorPar + (contadorImpar);
            // Decena inmediatamente superior a la suma
            String stringSuma = String.valueOf(contador + 10);
            // The first digit of sum + 10, followed by a zero, gives the next ten: a sum of 23
            // gives 33, so 30 and check digit 7; a sum of 30 gives 40, so 10, which becomes 0. The
            // largest possible sum, 81, still yields a two-digit 91.
            int decena = Integer.parseInt(stringSuma.substring(0, 1) + "0");
            int digitoVerificador = decena - (contador);
            if (digitoVerificador == 10)
                digitoVerificador = 0;

            // Compares the result with the tenth digit as typed.
            if (digitoVerificador == arrayValores[9]) {
                bValidacion = true;
            } else {
                bValidacion = false;
            }
            return bValidacion;
        }


    }

    /**
     * Writes both dates as yyyyMMdd numbers in the default time zone and subtracts them. The
     * month-and-day part differs by less than 10000, so dividing the result by 10000 gives the
     * whole years; for example, 339786 means 33 full years.
     */
    public int validarEdad(Date fechaNacimiento, Date fechaActual) {

        DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String fechaNacimientoAux = sdf.format(fechaNacimiento);
        String fechaActualAux = sdf.format(fechaActual);
        int edad = Integer.parseInt(fechaActualAux) - Integer.parseInt(fechaNacimientoAux);
        return edad;
    }
}
