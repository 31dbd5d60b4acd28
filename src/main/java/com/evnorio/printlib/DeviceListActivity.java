/*
 * Shows the phone's bonded Bluetooth devices in a list and hands the tapped one's address back to
 * the caller. onCreate wires the list and, on Android 12 and later without the connect permission,
 * asks for it first. showPairedDevices then fills the adapter and mAddresses side by side, so a
 * row's position is also the index of its address.
 */
package com.evnorio.printlib;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnorio.R;
import com.evnorio.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices. Picking one finishes with RESULT_OK and its address as
 * EXTRA_DEVICE_ADDRESS; leaving without a pick gives RESULT_CANCELED.
 */
public class DeviceListActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Request code for the connect permission; onRequestPermissionsResult reacts only to this
     * code.
     */
    private static final int REQUEST_BLUETOOTH_CONNECT = 201;
    private final String TAG = DeviceListActivity.class.getSimpleName();

    /**
     * Addresses in the same order as the adapter's rows; the click listener reads the address by
     * row position, so both must be filled and cleared together.
     */
    private final ArrayList<String> mAddresses = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView txtNoPairedDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_list);
        // Set first, so any exit before a click, including back, leaves this result in place.
        setResult(RESULT_CANCELED);

        txtNoPairedDevices = findViewById(R.id.txtNoPairedDevices);
        ListView listPairedDevices = findViewById(R.id.listPairedDevices);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_device_name);
        listPairedDevices.setAdapter(mAdapter);
        listPairedDevices.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });

        // From Android 12 the paired devices may only be read with the connect permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // The list stays empty until the permission answer comes back to
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
        } else {
            showPairedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_CONNECT) {
            // Filled whether the permission was granted or not: when denied, reading the bonded
            // devices throws SecurityException, which showPairedDevices catches, and the
            // no-devices text appears.
            showPairedDevices();
        }
    }

    private void showPairedDevices() {
        // Both lists are emptied so a second call neither duplicates rows nor shifts positions
        // against addresses.
        mAdapter.clear();
        mAddresses.clear();
        try {
            BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            Set<BluetoothDevice> devices = adapter != null ? adapter.getBondedDevices() : null;
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    String name = device.getName();
                    mAddresses.add(device.getAddress());
                    // A named device shows its name, a line break, then its address; a null or
                    // empty name shows the address alone.
                    mAdapter.add((name == null || name.isEmpty() ? "" : name + "\n") + device.getAddress());
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "paired devices not readable: " + e);
        }
        // Visible exactly when no address was added, which covers no adapter, no bonded devices
        // and a denied permission.
        txtNoPairedDevices.setVisibility(mAddresses.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
