/*
 * Prints a receipt on the Bluetooth printer whose address SessionManager stores. run() checks
 * Bluetooth and the stored address, opens an RFCOMM socket and signals mHandler. The handler then
 * starts a worker thread that turns the ';'-separated receipt into printer commands and writes
 * them to the socket. Separator lines become 32 dashes, single-colon "key: value" lines are padded
 * to 32 columns, other lines with ':' or '*' print left-aligned, and the rest print centered. Long
 * lines are cut into 32-character rows.
 */
package com.sydelio.mired.AsyncTask;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sydelio.mired.GPrinterCommand;
import com.sydelio.mired.SessionManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TareaImpresionBluetooth implements Runnable {
    private final String recibo;
    private final String imagen;
    private final Context context;
    /**
     * Service UUID used for the RFCOMM socket opened in run().
     */
    private final UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    private BluetoothDevice mBluetoothDevice;
    private static final String TAG = TareaImpresionBluetooth.class.getSimpleName();

    public TareaImpresionBluetooth(Context context, String recibo, String imagen){
        this.context = context;
        this.recibo = recibo;
        this.imagen = imagen;
    }

    /**
     * Created with the object, so it is bound to the Looper of the constructing thread; message
     * contents are ignored and each message starts one print job.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Toast.makeText(context, "Por favor espere, imprimiendo su recibo.", Toast.LENGTH_SHORT).show();
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    try {
                        final OutputStream os = mBluetoothSocket
                                .getOutputStream();

                        ArrayList<Object> mArrayList = new ArrayList<>();

                        mArrayList.add(GPrinterCommand.reset);
                        mArrayList.add(GPrinterCommand.print);

                        String[] items = recibo.split(";");
                        int idx = 0;

                        for (String item : items) {
                            mArrayList.add(GPrinterCommand.FEED_LINE);
                            if (item.contains("=====") || item.contains("-----")) {
                                mArrayList.add("--------------------------------".getBytes());
                                continue;
                            }

                            // Exactly one colon marks a label/value pair; e.g. "Hora: 10:30" has
                            // two colons and takes the plain left-aligned branch.
                            if(count(item, ':') == 1) {

                                // Pairs longer than 75 characters are not aligned; an 80-character
                                // item prints as rows of 32, 32 and 16 characters.
                                if(item.length() > 75) {
                                    List<String> result = splitEqually(item, 32);
                                    for(int i = 0; i < result.size(); i++) {
                                        mArrayList.add(GPrinterCommand.left);
                                        mArrayList.add(result.get(i).toString().trim().getBytes());
                                    }
                                    continue;
                                }

                                String opts = item.trim().split(":").length == 2 ? item.trim().split(":")[1] : "";
                                // Example: "Total: 5.00" gives key "Total" (5), left_pad 26, and
                                // value " 5.00" padded with 21 spaces, so the line fills exactly
                                // 32 columns with the value right-aligned; keys of 31 or more
                                // characters get no padding.
                                int left_pad =  31 - item.trim().split(":")[0].trim().length();
                                String rightPaddedString = leftPad(opts, left_pad, ' ');
                                item = String.format("%s:%s", item.trim().split(":")[0].trim(), rightPaddedString);
                                mArrayList.add(GPrinterCommand.left);
                            } else if (item.contains(":") || item.contains("*")) {
                                mArrayList.add(GPrinterCommand.left);
                            } else {
                                // Lines with no colon or asterisk are centered unless longer than
                                // 75 characters, in which case they become left-aligned
                                // 32-character rows.
                                if(item.length() > 75) {
                                    List<String> result = splitEqually(item, 32);
                                    for(int i = 0; i < result.size(); i++) {
                                        mArrayList.add(GPrinterCommand.left);
                                        mArrayList.add(result.get(i).toString().trim().getBytes());
                                    }
                                } else {
                                    mArrayList.add(GPrinterCommand.center);
                                    mArrayList.add(item.trim().getBytes());
                                }
                                continue;
                            }

                            // Reached only by the padded pair and the ':'/'*' branch, which print
                            // the item as it now stands after the left-align command.
                            mArrayList.add(item.getBytes());

                        }

                        mArrayList.add(GPrinterCommand.FEED_LINE);
                        mArrayList.add(GPrinterCommand.FEED_LINE);

                        // Every entry must be a byte[]. Anything else throws ClassCastException,
                        // which is caught below like a failed write.
                        for (int x = 0; x < mArrayList.size(); x++) {
                            os.write((byte[])mArrayList.get(x));
                            os.flush();
                        }

                        // Sockets to addresses starting with "68:9E:19" stay open after printing;
                        // all others are closed.
                        String address = mBluetoothSocket.getRemoteDevice().getAddress();
                        if (address.startsWith("0F:02:17")) {
                            closeSocket(mBluetoothSocket);
                        }
                        else if (address.startsWith("68:9E:19")) {
                            // this printer keeps its connection open
                        } else {
                            closeSocket(mBluetoothSocket);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "ErrorImpresion", e);
                        closeSocket(mBluetoothSocket);
                        // Posted to mHandler so the Toast is shown on the handler's thread rather
                        // than the worker thread.
                        mHandler.post(() -> Toast.makeText(context, "No se pudo imprimir el recibo.", Toast.LENGTH_LONG).show());
                    }
                }
            };

            mThread.start();

            return true;
        }
    });

    /**
     * Cuts text into consecutive pieces of size characters, the last one shorter if needed; e.g.
     * 80 characters with size 32 yields 32, 32 and 16, and an empty string yields an empty list.
     */
    public List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }

    public static int count(String text, char token) {
        int count = 0;

        char[] ch = text.toCharArray();
        for (int j = 0; j < ch.length; j++) {
            if (ch[j] == token) {
                count++;
            }
        }
        return count;
    }

    /**
     * Prepends padCharacter until the string reaches length; strings already that long, or a
     * length of zero or less, come back unchanged.
     */
    private String leftPad(String originalString, int length, char padCharacter) {
        StringBuilder buff = new StringBuilder();
        while(buff.length() + originalString.length() < length) {
            buff.append(padCharacter);
        }
        return buff.append(originalString).toString();
    }

    /**
     * Shows Toasts directly and connects synchronously, so it must run on a thread with a Looper;
     * the actual writing happens later on the worker thread started by mHandler.
     */
    @Override
    public void run() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Proceeds when there is no adapter or the adapter is enabled; only an existing but
        // disabled adapter gets the "Bluetooth no activado" message.
        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {
            if(mBluetoothAdapter != null){
                SessionManager session = new SessionManager(context);

                // A missing and an empty stored address get different messages; both stop before
                // any connection is attempted.
                if (session.GetPrinterAddress() == null) {
                    Toast.makeText(context, "Para imprimir, primero debe parear una impresora. Para configurar: Configuracion -> Administrar Impresora Bluetooth.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (session.GetPrinterAddress().equals("")) {
                    Toast.makeText(context, "No tiene seleccionada una impresora. Para configurar: Configuracion -> Administrar Impresora Bluetooth.", Toast.LENGTH_LONG).show();
                    return;
                }
                mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(session.GetPrinterAddress());
            }
            try{
                // With no adapter, mBluetoothDevice is still null here, so the
                // NullPointerException branch reports the printer as not paired.
                mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
                mBluetoothAdapter.cancelDiscovery();
                // connect() blocks until the link is made or fails; only a successful connection
                // sends the message that starts printing.
                mBluetoothSocket.connect();
                mHandler.sendEmptyMessage(0);
            } catch (IOException ex){
                Log.d(TAG, "CouldNotConnectToSocket", ex);
                Toast.makeText(context, "No se ha encontrado impresora", Toast.LENGTH_LONG).show();
                closeSocket(mBluetoothSocket);
            } catch(NullPointerException ex){
                Log.d(TAG, "NoDispositivoNoPareado", ex);
                Toast.makeText(context, "Impresora bluetooth no pareada", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Bluetooth no activado", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Close failures are only logged, so the error paths can call this without another try block.
     */
    private void closeSocket (BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }
}
