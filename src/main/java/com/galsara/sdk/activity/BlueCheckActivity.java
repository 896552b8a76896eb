/*
 * Runs reader pairing on one ListView. Its adapter and click handler are swapped as the flow moves
 * on: first the Swiper models from DataArray, then the devices the scan found. Picking a model
 * sets it on the shared SwiperFactory and starts a scan. Picking a device stops the scan and
 * connects. When the reader's device info arrives, the factory's method chooses what comes next:
 * the device-info step, the PASM step, or the swipe screen named in ConfigUtils. This screen then
 * finishes. Scan and connect failures only show a toast and leave the screen open.
 */
package com.galsara.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.bean.SwiperMethod;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.config.ConfigUtils;
import com.galsara.sdk.config.DataArray;

import java.util.List;

/**
 * The SDK's pairing screen: pick the reader model, scan, pick the reader; once connected it goes
 * on with what the factory was opened for.
 */
public class BlueCheckActivity extends AbsBlueCheckActivity {
    /**
     * The only view on the screen, used for both lists, so its adapter and click listener always
     * belong to the current step.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitle("选择刷卡器");
        // Final so the click handler can index it by row position. ArrayAdapter shows each row
        // through toString, which for these enum constants is the constant name.
        final List<Swiper> swipers = DataArray.getSwiperArray();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, swipers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SwiperFactory factory = SwiperFactory.getInstance(BlueCheckActivity.this);
                // The model is set on the factory before the scan starts, on every click.
                factory.initSwiper(swipers.get(position));
                factory.scan(scanListener);
            }
        });
    }

    /**
     * A field initialiser runs before onCreate, so this listener already exists when the first
     * click passes it to scan.
     */
    private final BlueScanListener scanListener = new BlueScanListener() {
        @Override
        public void onScanOver(final List<BlueDevice> devices) {
            setTitle("选择设备");
            // Row i shows device i as "name address", so the clicked position indexes devices
            // directly in the handler below.
            String[] names = new String[devices.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = devices.get(i).getName() + " " + devices.get(i).getAddress();
            }
            listView.setAdapter(new ArrayAdapter<>(BlueCheckActivity.this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The scan is stopped before connect is called.
                    SwiperFactory.getInstance(BlueCheckActivity.this).stopScan();
                    SwiperFactory.getInstance(BlueCheckActivity.this).connect(devices.get(position), connectListener);
                }
            });
        }

        @Override
        public void onScanFailed() {
            // The adapter is not replaced on failure, so the model list stays and the user can
            // pick again.
            ShowUtils.showToast("未搜索到刷卡器");
        }
    };

    private final BlueConnectListener connectListener = new BlueConnectListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDeviceInfo() {
            SwiperFactory factory = SwiperFactory.getInstance(BlueCheckActivity.this);
            // equals is called on the constants, so a null method falls through to the
            // swipe-screen branch.
            if (SwiperMethod.DeviceInfo.equals(factory.getMethod())) {
                factory.startDeviceInfo(BlueCheckActivity.this);
            } else if (SwiperMethod.GetPasm.equals(factory.getMethod())) {
                factory.startGetPasm(BlueCheckActivity.this);
            } else {
                startActivity(new Intent(BlueCheckActivity.this, ConfigUtils.swipeCardActivity));
            }
            // Runs after every branch, so the pairing screen never stays behind the next step.
            finish();
        }

        @Override
        public void onConnectFailed() {
            // The device list stays, so another device can be picked.
            ShowUtils.showToast("刷卡器连接失败");
        }
    };
}
