/*
 * Lets the user pick a device found on the network and hands its name and host back to the caller
 * through setResult. onCreate starts a DeviceDiscoveryThread with this activity as its listener.
 * onDeviceFound and onDeviceLost update an ArrayAdapter of TargetItem while holding a lock on the
 * adapter. Tapping a row passes that item to returnResult. The back key finishes without setting a
 * result.
 */
package com.lanvitia.geba.phone;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Comparator;

public class ActivityTarget extends ListActivity implements CommandCallback {

    /**
     * Static and shared by all instances. It re-sorts the list after each found device.
     */
    static final Comparator<TargetItem> hostComparator = new TargetItemComparator();

    private Button exitButton;
    private Button refreshButton;
    private ArrayAdapter<TargetItem> hostAdapter;
    /**
     * Taken from the "IpAddress" extra. A null or empty value becomes the literal text "null".
     */
    String ipAddress;

    private DeviceDiscoveryThread hostScanner = null;

    /**
     * Only asks the scanner to clear its devices. Discovery itself is stopped in onDestroy.
     */
    protected void stopScanning() {
        if (hostScanner != null) {
            hostScanner.clearDevices();
        }
    }

    /**
     * A null item cancels. If building the result throws, a toast is shown and the screen stays
     * open with no result set. The "host" extra carries item.host.
     */
    public void returnResult(TargetItem item) {
        if (item != null) {
            try {
                Intent intent = new Intent();

                intent.putExtra("name", item.name);
                intent.putExtra("host", item.host);
                this.setResult(RESULT_OK, intent);
            } catch (Exception e) {
                showError("Failed to get Host!", true);
                return;
            }
        } else {
            setResult(RESULT_CANCELED, null);
        }

        UiHelper.finishWithAnimation(this);
    }

    /**
     * getPosition finds an existing equal item. If one sits at position 2, it is removed and the
     * new item is inserted back at 2, so a repeated report replaces the entry instead of adding a
     * duplicate. Any exception is printed and that report is dropped.
     */
    @Override
    public void onDeviceFound(String name, String host) {
        try {
            TargetCustomItem info = new TargetCustomItem(this, name, host);

            // This uses the same lock as onDeviceLost, so additions and removals on the adapter never
            // overlap.
            synchronized (hostAdapter) {
                int i = hostAdapter.getPosition(info);

                if (i >= 0) {
                    hostAdapter.remove(info);
                    hostAdapter.insert(info, i);
                } else {
                    hostAdapter.add(info);
                }

                hostAdapter.sort(hostComparator);
                hostAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted with runOnUiThread, so it can be called from a thread other than the UI thread.
     */
    protected void showError(String info, boolean longDuration) {
        runOnUiThread(new ToastRunnable(this, info, longDuration));
    }

    @Override
    public void onDeviceLost(String name, String host) {
        synchronized (hostAdapter) {
            // Removal finds the entry by equality with a new item built from the same name and
            // host.
            hostAdapter.remove(new TargetCustomItem(this, name, host));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.target);

        Intent intent = getIntent();
        // Read before the views are set up. A missing extra is handled the same way as an empty
        // one.
        ipAddress = intent.getStringExtra("IpAddress");
        if (ipAddress == null || ipAddress.equals("")) {
            ipAddress = "null";
        }

        exitButton = (Button) this.findViewById(R.id.btn_exitBrowers);
        exitButton.setOnClickListener(new TargetButtonClickListener(this));
        refreshButton = (Button) this.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new TargetActionClickListener(this));

        hostScanner = new DeviceDiscoveryThread();
        hostScanner.setListener(this);
        // Discovery starts before hostAdapter is created on the lines below.
        hostScanner.startDiscovery();

        hostAdapter = new ArrayAdapter<TargetItem>(this,
                R.layout.target_list_item, R.id.textView_listBrowers);
        setListAdapter(hostAdapter);
    }

    @Override
    protected void onDestroy() {
        // The scanner is stopped after super.onDestroy, and only if one was created.
        super.onDestroy();

        if (hostScanner != null) {
            hostScanner.stopDiscovery();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                UiHelper.finishWithAnimation(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Positions map directly onto adapter rows, because this list has no header views.
        returnResult(hostAdapter.getItem(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
