/*
 * Shows the phone's paired Bluetooth devices as a selectable list so one can be chosen as the
 * printer, with an extra first entry "Ninguno" standing for no printer. The printer address saved
 * in SessionManager decides which entry starts marked. On Android S and later the screen first
 * asks for the scan and connect permissions, and the grant callback recreates the activity so that
 * onCreate runs again with them in place. The adapter field is set only on the path that builds
 * the list, and onDestroy uses it to cancel discovery.
 */
package com.sydelio.mired;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Adapter.AdpListadoBTPrinter;
import com.sydelio.mired.Class.ElementoBluetooth;

import java.util.Set;
import java.util.Vector;

public class DeviceListActivity extends AppCompatActivity {
    Toolbar toolbar;
    protected static final String TAG = "TAG";
    private BluetoothAdapter mBluetoothAdapter;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.device_list);

        RecyclerView lv_paired_devices = (RecyclerView)  findViewById(R.id.paired_devices);
        TextView title_devices = findViewById(R.id.title_paired_devices);
        Bundle bundle = getIntent().getExtras();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle(bundle.getString("titulo"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // When the permission request is made, onCreate returns here, so this pass builds no
        // device list and mBluetoothAdapter stays null; once both are granted,
        // onRequestPermissionsResult recreates the screen.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) &&
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Solicitar permisos en tiempo de ejecución
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},100);
            // Asegura que el flujo se detenga hasta que el usuario otorgue el permiso
            return;
        } else {
            //obtenemos el adaptador Bluetooth.
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            // On S and later the adapter is taken from BluetoothManager; earlier versions use the
            // static default adapter.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                mBluetoothAdapter = bluetoothManager.getAdapter();
            else
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null adapter means the device offers no Bluetooth, so only a toast is shown and
            // the list stays empty.
            if (mBluetoothAdapter == null) {
                /** Alerto al usuario que no es posible conectarse con una impresora via bluetooth por que su adaptador bluetooth no se pudo iniciar **/
                Toast.makeText(getApplicationContext(), "Bluetooth no activado", Toast.LENGTH_SHORT).show();
            }
            else if (!mBluetoothAdapter.isEnabled()) {
                // A present but switched-off adapter gets the same toast, and no device list is
                // built.
                Toast.makeText(getApplicationContext(), "Bluetooth no activado", Toast.LENGTH_SHORT).show();
            } else {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                int pairedDevicesCount = pairedDevices.size();
                // The title is made visible only when at least one device is bonded; with zero
                // bonded devices its text is replaced with a notice instead.
                if (pairedDevicesCount > 0) {
                    findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
                    SessionManager sessionManager = new SessionManager(getApplicationContext());
                    String bluetoothprinter = sessionManager.GetPrinterAddress();
                    // A missing saved address becomes the empty string, so the equals calls below
                    // cannot fail on null and "Ninguno" counts as the chosen entry.
                    if(bluetoothprinter==null)
                        bluetoothprinter = "";
                    Vector<ElementoBluetooth> dispositivos = new Vector<>();
                    // "Ninguno" always sits first with an empty MAC and is marked only when no
                    // printer is saved. Example: saved address "" leaves Ninguno marked; a saved
                    // address equal to a bonded device's MAC marks that device and leaves Ninguno
                    // unmarked.
                    dispositivos.add(new ElementoBluetooth("Ninguno","",bluetoothprinter.equals("")));
                    for (BluetoothDevice device : pairedDevices) {
                        ElementoBluetooth elementoBluetooth = new ElementoBluetooth();
                        elementoBluetooth.setNombre(device.getName());
                        elementoBluetooth.setMac(device.getAddress());
                        // Matching is by MAC address, not by name, so a renamed device stays
                        // selected.
                        if(bluetoothprinter.equals(elementoBluetooth.getMac()))
                            elementoBluetooth.setEstado(true);
                        dispositivos.add(elementoBluetooth);
                    }
                    // Any discovery still running on the adapter is stopped before the list is
                    // shown.
                    mBluetoothAdapter.cancelDiscovery();
                    lv_paired_devices.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    lv_paired_devices.addItemDecoration(new DividerItemDecoration(getApplicationContext(),LinearLayoutManager.VERTICAL));
                    lv_paired_devices.setItemAnimator(new DefaultItemAnimator());
                    lv_paired_devices.setAdapter(new AdpListadoBTPrinter(dispositivos,getApplicationContext()));
                } else {
                    title_devices.setText("No tienes dispositivos pareados");
                }
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in onCreate. Both results must be granted for the
        // screen to be rebuilt; if either is denied, nothing happens and the screen keeps only its
        // toolbar and title.
        if (requestCode == 100 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is still null when onCreate returned early for permissions or the device has
        // no Bluetooth, so the cancel is skipped in those cases.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

}
