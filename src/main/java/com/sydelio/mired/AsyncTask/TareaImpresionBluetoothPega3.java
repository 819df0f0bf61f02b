/*
 * Connects over a Bluetooth RFCOMM socket to the printer whose address SessionManager stores, then
 * turns a semicolon-separated receipt string into a list of printer command and text byte arrays
 * and writes them to the socket. run() checks the adapter and stored address and connects on the
 * calling thread, then sends an empty message to mHandler. The handler callback shows a toast and
 * starts a new thread that builds the byte list and writes it. The two parts share the
 * mBluetoothSocket field, so the socket must be connected before the message is sent. After
 * writing, the socket is closed unless the printer address starts with the prefix tested in the
 * print thread.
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

public class TareaImpresionBluetoothPega3 implements Runnable {

    private static final String TAG = TareaImpresionBluetoothPega3.class.getSimpleName();
    private final Context context;
    private final String recibo;
    private final String imagen;

    /**
     * Set by run() and read later by the print thread started from mHandler.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    /**
     * Fixed service UUID used to open the RFCOMM socket to the printer.
     */
    private final UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The callback runs for any message, whatever its what value, and each message starts one
     * print thread that writes the whole receipt.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Toast.makeText(context, "Por favor espere, imprimiendo su recibo." , Toast.LENGTH_SHORT).show();
            new Thread() {

                @Override
                public void run() {
                    try {

                        OutputStream os = mBluetoothSocket
                                .getOutputStream();
                        ArrayList<byte[]> list = new ArrayList<>();
                        list.add(GPrinterCommand.reset);
                        list.add(GPrinterCommand.print);

                        // Each ';'-separated segment becomes one printed line or a few
                        // 32-character chunks, and each segment is preceded by a FEED_LINE
                        // command.
                        String[] strings = recibo.split(";");
                        for (String str : strings) {

                            list.add(GPrinterCommand.FEED_LINE);
                            // Any segment containing a run of '=' or '-' prints as a fixed 32-dash
                            // separator, whatever else it holds.
                            if (str.contains("=====") || str.contains("-----")) {
                                list.add("--------------------------------".getBytes());

                            } else if (str.trim().equals("TABLA NUMERO TIPO JUGADA")) {

                                // Only the exact header text reaches this point, so
                                // parts[2]+parts[3] is "TIPOJUGADA" and the line becomes " TABLA
                                // NUMERO    TIPOJUGADA".
                                String[] parts = str.trim().split(" ");
                                String tipo =parts[2]+parts[3];
                                String linea = String.format(" %-8s  %-8s  %3s", parts[0], parts[1], tipo);

                                list.add(GPrinterCommand.center);
                                list.add(linea.getBytes());
                            } else if (count(str,'-')==2 && !str.contains(":")  ) {
                                // The limit -1 keeps trailing empty strings, so a segment with
                                // exactly two dashes always yields three parts, even "A-12-".
                                String[] parts = str.trim().split("-", -1);
                                if(parts[2].equals("EXA") || parts[2].equals("COM")) {
                                    // Example: "A-12-EXA" gives "A", then "12" right-aligned in 11
                                    // columns, then "EXA" right-aligned in 10 columns.
                                    String linea = String.format("%-1s %11s %10s", parts[0], parts[1], parts[2]);
                                    list.add(GPrinterCommand.center);
                                    list.add(linea.getBytes());

                                } else if(parts[2].equals("EXA,COM")) {
                                    String linea = String.format("  %s   %9s   %10s", parts[0], parts[1], parts[2]);
                                    list.add(GPrinterCommand.center);
                                    list.add(linea.getBytes());
                                } else {
                                    list.add(GPrinterCommand.center);
                                    list.add(str.trim().getBytes());
                                }

                            } else if (count(str,':')==1) {

                                // A segment longer than 75 characters is sent as 32-character
                                // chunks, each trimmed and left-aligned; continue skips the
                                // single-line formatting below.
                                if(str.length()>75) {
                                    final List<String> listLines = splitEqually(str, 32);
                                    for (int i=0; i < listLines.size(); i++) {
                                        list.add(GPrinterCommand.left);
                                        list.add(listLines.get(i).toString().trim().getBytes());
                                    }
                                    continue;
                                }
                                // Right-aligns the value so that the key, the colon and the value
                                // fill 32 columns. Example: "Total:50" has a 5-character key, so
                                // "50" is padded to 26 and the line is "Total:" followed by 24
                                // spaces and "50". "Total:" has no value part, so only spaces
                                // follow the colon. leftPad never truncates, so a long value makes
                                // the line wider than 32.
                                String linea = String.format("%s:%s", str.trim().split(":")[0].trim(), leftPad( ((str.trim().split(":").length ==2)?str.trim().split(":")[1]:"") , (31-str.trim().split(":")[0].trim().length()), ' '));
                                list.add(GPrinterCommand.left);
                                list.add(linea.getBytes());
                            } else if (!(str.contains(":") || str.contains("*"))) {
                                if(str.length()>75) {
                                    final List<String> listLines = splitEqually(str, 32);
                                    for (int i=0; i < listLines.size(); i++) {
                                        list.add(GPrinterCommand.left);
                                        list.add(listLines.get(i).toString().trim().getBytes());
                                    }
                                } else {
                                    // The DETALLE_FACTURA and FIN_DETALLE markers print no text,
                                    // though their FEED_LINE has already been added.
                                    if (!(str.trim().equals("DETALLE_FACTURA") || str.trim().equals("FIN_DETALLE"))) {
                                        list.add(GPrinterCommand.center);
                                        list.add(str.trim().getBytes());
                                    }
                                }
                            }
                            else {
                                // Segments containing '*' or more than one colon are sent
                                // untrimmed and left-aligned.
                                list.add(GPrinterCommand.left);
                                list.add(str.getBytes());
                            }
                        }


                        // Two extra line feeds follow the last segment.
                        list.add(GPrinterCommand.FEED_LINE);
                        list.add(GPrinterCommand.FEED_LINE);



                        // Each command or text chunk is written and flushed on its own.
                        for (int i = 0; i < list.size(); i++) {
                            os.write(list.get(i));
                            os.flush();
                        }

                        // Only addresses starting with "68:9E:19" keep the socket open after
                        // printing; the first and last branches both close it.
                        String address = mBluetoothSocket.getRemoteDevice().getAddress();
                        if (address.startsWith("0F:02:17")) {
                            closeSocket(mBluetoothSocket);
                        } else if  (address.startsWith("68:9E:19")) {
                            // keep the socket open for these printers
                        } else {
                            closeSocket(mBluetoothSocket);
                        }


                    } catch (Exception e) {

                        // Any failure while building or writing closes the socket, so a retry must
                        // run() again to reconnect.
                        Log.e(TAG, "ErrorImpresion", e);
                        closeSocket(mBluetoothSocket);
                        // post() runs the Runnable directly instead of passing through
                        // handleMessage, so this does not start another print thread.
                        mHandler.post(() -> Toast.makeText(context, "No se pudo imprimir el recibo.", Toast.LENGTH_LONG).show());

                    }

                }

            }.start();

            // Returning true marks the message as handled by this callback.
            return true;
        }

    });

    public TareaImpresionBluetoothPega3(Context context, String recibo, String imagen) {
        this.context = context;
        this.recibo = recibo;
        this.imagen = imagen;

    }

    /**
     * Cuts text into consecutive pieces of size characters, and the last piece may be shorter.
     * Example: 80 characters with size 32 gives a capacity of (80+31)/32 = 3 and pieces of 32, 32
     * and 16. Empty text gives an empty list.
     */
    public List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }

    /**
     * Counts how many times token occurs in s. The receipt loop uses it to choose a line layout
     * from the number of '-' or ':' characters.
     */
    public static int count(String s, char token)
    {
        int count = 0;
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] == token)
                count++;
        }
        return count;
    }

    /**
     * Prepends c until the result is n characters long. When s already has n or more characters,
     * or n is zero or less, s is returned unchanged.
     */
    private String leftPad(String s, int n, char c) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() + s.length() < n) sb.append(c);
        sb.append(s);
        return sb.toString();
    }

    @Override
    public void run() {
        // A disabled adapter stops here with a toast. A missing adapter passes, leaves
        // mBluetoothDevice null and ends in the NullPointerException catch below.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {

        } else {
            Toast.makeText(context, "Bluetooth no activado",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBluetoothAdapter != null) {
            SessionManager objSessionManager = new SessionManager(context);
            // A null stored address means no printer was ever paired. An empty one means none is
            // currently selected. Both cases return before any connection is attempted.
            if(objSessionManager.GetPrinterAddress() == null) {
                Toast.makeText(context, "Para imprimir, primero debe parear una impresora. Para configurar: Configuracion -> Administrar Impresora Bluetooth." , Toast.LENGTH_LONG).show();
                return;
            }
            else if(objSessionManager.GetPrinterAddress().equals("")) {
                Toast.makeText(context, "No tiene seleccionada una impresora. Para configurar: Configuracion -> Administrar Impresora Bluetooth." , Toast.LENGTH_LONG).show();
                return;
            }
            else {
                mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(objSessionManager.GetPrinterAddress());
            }
        }

        try {
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connect(), since an ongoing discovery slows the
            // connection attempt.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // Print work moves to mHandler only after connect() returns, so the print thread
            // always sees a connected socket.
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {

            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            Toast.makeText(context, "No se ha encontrado impresora", Toast.LENGTH_LONG).show();
            // A failed connect closes the socket so that no half-open connection is left.
            closeSocket(mBluetoothSocket);
        }
        catch (NullPointerException e) {

            Log.d(TAG, "NoDispositivoNoPareado", e);
            Toast.makeText(context, "Impresora bluetooth no pareada", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Close failures are logged and swallowed, so callers continue as if the socket were closed.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {

        try {

            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");

        } catch (IOException ex) {

            Log.d(TAG, "CouldNotCloseSocket");

        }

    }

}
