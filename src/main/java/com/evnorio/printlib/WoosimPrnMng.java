package com.evnorio.printlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One print on an ESC/POS Bluetooth printer. It connects to the printer's address over an RFCOMM
 * socket (serial port profile) off the main thread, then on the main thread lets its
 * IPrintToPrinter fill {@link #buffer} with the print helpers, sends the buffer and reports the
 * result through {@link #printSucc()}.
 * <p>
 * The connection is kept open between prints to the same address, so the copies of a receipt go
 * out on the same link; it is dropped and opened again when sending on it fails.
 */
public class WoosimPrnMng {

    private static final String TAG = WoosimPrnMng.class.getSimpleName();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int PAPER_DOTS = 576;
    private static final long SEND_TIMEOUT_SECONDS = 10;

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    /** All printer I/O runs here, one job at a time. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "printer-io");
        thread.setDaemon(true);
        return thread;
    });
    /** The open printer connection and its address; used on the I/O thread only. */
    private static BluetoothSocket sSocket;
    private static String sAddress;

    /** Commands and text of the printout, in order. */
    public final ArrayList<Byte> buffer = new ArrayList<>();

    private final Context mContext;
    private final String mAddress;
    private final IPrintToPrinter mPrintToPrinter;
    private final WCharMapperCT41 mCharMapper;
    private final BluetoothAdapter mAdapter;
    private boolean mReady;
    private Boolean mSucc;

    public WoosimPrnMng(Context context, String address, IPrintToPrinter printToPrinter, WCharMapperCT41 charMapper) {
        mContext = context;
        mAddress = address;
        mPrintToPrinter = printToPrinter;
        mCharMapper = charMapper;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager != null ? manager.getAdapter() : null;

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            final boolean connected = connect(mAdapter, mAddress);
            mainHandler.post(() -> onConnected(connected));
        });
    }

    /**
     * On the main thread. Connected: the printout fills the buffer; a printout that ends by
     * calling printEnded (and with it printSucc) has sent it already, otherwise it is sent here
     * and printEnded follows. Not connected, or the printout stopped with an exception (e.g. a
     * price that is not a number): nothing is sent and printEnded hears printSucc() false.
     */
    private void onConnected(boolean connected) {
        mReady = connected;
        if (connected) {
            try {
                mPrintToPrinter.printContent(this);
            } catch (RuntimeException e) {
                Log.e(TAG, "printout stopped: " + e);
                mReady = false;
            }
            if (mSucc != null) {
                return;
            }
        }
        printSucc();
        mPrintToPrinter.printEnded(this);
    }

    /**
     * Whether the printout went out. The first call sends the buffer on the printer connection
     * (waiting for the I/O thread); later calls give the same answer.
     */
    public boolean printSucc() {
        if (mSucc == null) {
            mSucc = mReady && send();
        }
        return mSucc;
    }

    private boolean send() {
        final byte[] data = new byte[buffer.size() + 2];
        data[0] = ESC;
        data[1] = '@';
        for (int i = 0; i < buffer.size(); i++) {
            data[i + 2] = buffer.get(i);
        }
        Future<Boolean> result = IO.submit(() -> write(mAdapter, mAddress, data));
        try {
            return result.get(SEND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "print not sent: " + e);
            result.cancel(true);
            return false;
        }
    }

    /** I/O thread: opens the connection unless the one to this address is still open. */
    private static boolean connect(BluetoothAdapter adapter, String address) {
        if (sSocket != null && address.equals(sAddress) && sSocket.isConnected()) {
            return true;
        }
        closeConnection();
        if (adapter == null) {
            return false;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            sSocket = socket;
            sAddress = address;
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "printer " + address + " not connected: " + e);
            return false;
        }
    }

    /** I/O thread: sends the data; a link that fails is opened again once. */
    private static boolean write(BluetoothAdapter adapter, String address, byte[] data) {
        for (int attempt = 0; attempt < 2; attempt++) {
            if (!connect(adapter, address)) {
                return false;
            }
            try {
                OutputStream out = sSocket.getOutputStream();
                out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                Log.e(TAG, "printer " + address + " write failed: " + e);
                closeConnection();
            }
        }
        return false;
    }

    private static void closeConnection() {
        if (sSocket != null) {
            try {
                sSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "printer close: " + e);
            }
        }
        sSocket = null;
        sAddress = null;
    }

    /**
     * One line of text: bold, underline, size (1 normal, 2 double width and height) and alignment
     * (0 left, 1 centre, 2 right) apply to this line only.
     */
    public void printStr(String str, boolean bold, boolean underline, int size, int align) {
        printStrWithFont(str, bold, underline, size, align, 1);
    }

    /**
     * As printStr, in printer font number font (1 = font A, 2 = font B, 3 = font C, 4 = font A
     * again).
     */
    public void printStrWithFont(String str, boolean bold, boolean underline, int size, int align, int font) {
        int scale = Math.max(0, Math.min(7, size - 1));
        add(ESC, 'a', Math.max(0, Math.min(2, align)));
        add(ESC, 'E', bold ? 1 : 0);
        add(ESC, '-', underline ? 1 : 0);
        add(GS, '!', (scale << 4) | scale);
        add(ESC, 'M', Math.max(0, font - 1) % 3);
        addText(str);
        add(LF);
        add(ESC, 'M', 0);
        add(GS, '!', 0);
        add(ESC, '-', 0);
        add(ESC, 'E', 0);
        add(ESC, 'a', 0);
    }

    /** A plain left-aligned line, e.g. a rule. */
    public void printLinStr(String str) {
        addText(str);
        add(LF);
    }

    public void printNewLine() {
        add(LF);
    }

    /**
     * The drawable as a centred black-and-white raster image (GS v 0); dark opaque pixels print.
     * Images wider than the paper are scaled down to it.
     */
    public void printBitmap(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
        if (bitmap == null) {
            Log.e(TAG, "no bitmap for drawable " + drawableId);
            return;
        }
        if (bitmap.getWidth() > PAPER_DOTS) {
            int height = Math.max(1, bitmap.getHeight() * PAPER_DOTS / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, PAPER_DOTS, height, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        add(ESC, 'a', 1);
        add(GS, 'v', '0', 0, widthBytes & 0xFF, widthBytes >> 8, height & 0xFF, height >> 8);
        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < widthBytes; xByte++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width && isDark(bitmap.getPixel(x, y))) {
                        bits |= 0x80 >> bit;
                    }
                }
                add(bits);
            }
        }
        add(LF);
        add(ESC, 'a', 0);
    }

    private static boolean isDark(int pixel) {
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return Color.alpha(pixel) >= 128 && luminance < 128;
    }

    private void addText(String str) {
        for (byte b : mCharMapper.getBytes(str)) {
            buffer.add(b);
        }
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            buffer.add((byte) b);
        }
    }
}
