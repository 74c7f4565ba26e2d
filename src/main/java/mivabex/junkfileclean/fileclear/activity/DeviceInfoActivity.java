/*
 * Shows device details. Static facts such as brand, model, memory, storage, screen size, OS
 * version and CPU data are read once in onCreate, while battery state and GL strings arrive
 * asynchronously. The battery receiver, active between onResume and onPause, packs its extras into
 * a String[]. The GL renderer reads the renderer and vendor strings on the GL thread. Both post to
 * handler (what 1 and 2), so text views are written on the main thread. loadDeviceInfo must run
 * before bindViews, which reads its fields, and bindViews must run before any message arrives,
 * since it finds the views the handler writes to.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import mivabex.junkfileclean.fileclear.R;

import com.lorvono.BaseActivity;
import com.lorvono.DeviceHardwareInfo;
import com.lorvono.StorageUtils;
import com.lorvono.TemperatureFormatter;

import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfoActivity extends BaseActivity {
  private TextView tvChargeStatus;
  private TextView tvBatteryRemaining;
  private TextView tvBatteryStatus;
  private TextView tvBatteryCapacity;
  private TextView tvVoltage;
  private TextView tvTemperature;
  private TextView tvPlugged;
  private TextView tvGlVendor;
  private TextView tvCpuFrequency;
  private TextView tvTechnology;

  private long totalMemory;
  private long totalStorage;
  private int screenWidth;
  private int screenHeight;
  private String[] cpuInfo;
  private int batteryCapacity;
  private String model;
  private String osVersion;
  private String glVendor;
  private String glRenderer;
  private String brand;
  private String manufacturer;

  private void loadDeviceInfo() {
    // The cast to int truncates the capacity in mAh, which is later used for the remaining-charge
    // figure.
    batteryCapacity = (int) DeviceHardwareInfo.getBatteryCapacity(this);
    model = Build.MODEL;
    osVersion = Build.VERSION.RELEASE;
    brand = Build.BRAND.toUpperCase();
    manufacturer = Build.MANUFACTURER;
    totalStorage = StorageUtils.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath());
    totalMemory = StorageUtils.getTotalMemory();

    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    // getRealSize reports the full display including system bars, not just the area left for the
    // app.
    display.getRealSize(size);
    screenWidth = size.x;
    screenHeight = size.y;

    cpuInfo = DeviceHardwareInfo.getCpuInfo();
  }

  private void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.ev);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private GLSurfaceView glSurfaceView;

  /**
   * The screen text puts height before width. cpuInfo index 1 fills the first CPU view and index 0
   * the second, so cpuInfo needs at least two entries.
   */
  private void bindViews() {
    ((TextView) findViewById(R.id.ex)).setText(brand);
    ((TextView) findViewById(R.id.ey)).setText(manufacturer + " " + model);

    ((TextView) findViewById(R.id.ez)).setText(StorageUtils.formatSize(totalMemory, true, true));
    ((TextView) findViewById(R.id.f0)).setText(StorageUtils.formatSize(totalStorage, true, false));

    ((TextView) findViewById(R.id.f1)).setText(screenHeight + "x" + screenWidth);
    ((TextView) findViewById(R.id.f2)).setText(osVersion);

    ((TextView) findViewById(R.id.f3)).setText(cpuInfo[1]);
    ((TextView) findViewById(R.id.f4)).setText(cpuInfo[0]);
    ((TextView) findViewById(R.id.f5)).setText(DeviceHardwareInfo.getMinCpuFreq() + "MHz" + "-" + DeviceHardwareInfo.getMaxCpuFreq() + "MHz");

    glSurfaceView = (GLSurfaceView) findViewById(R.id.fg);
    glSurfaceView.setZOrderOnTop(true);
    // RGBA at 8 bits each, 16-bit depth, no stencil, on a translucent surface placed on top. The
    // renderer draws nothing, so the surface serves only to create a GL context whose strings
    // onSurfaceCreated reads.
    glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    glSurfaceView.setRenderer(new GlRenderer());

    tvGlVendor = (TextView) findViewById(R.id.fd);
    tvCpuFrequency = (TextView) findViewById(R.id.fe);
    ((TextView) findViewById(R.id.ff)).setText(DeviceHardwareInfo.getGpuFreq() + "MHz");

    tvBatteryStatus = (TextView) findViewById(R.id.f6);
    tvBatteryRemaining = (TextView) findViewById(R.id.f7);
    tvBatteryCapacity = (TextView) findViewById(R.id.f8);
    tvVoltage = (TextView) findViewById(R.id.f9);
    tvTemperature = (TextView) findViewById(R.id.f_);
    tvChargeStatus = (TextView) findViewById(R.id.fa);
    tvPlugged = (TextView) findViewById(R.id.fb);
    tvTechnology = (TextView) findViewById(R.id.fc);
  }

  /**
   * tvBatteryStatus receives index 0, the health text, and tvChargeStatus receives index 5, the
   * charging status; index 2, the scale, is not shown. Remaining charge multiplies before dividing
   * to keep integer precision: 4000 mAh at level 57 gives 4000 * 57 / 100 = 2280, shown as
   * "2280mAh / 57%". The level is treated as a percentage, which matches when the scale is 100.
   */
  private void updateBatteryInfo(String[] batteryInfo) {
    tvBatteryStatus.setText(batteryInfo[0]);
    tvBatteryRemaining.setText(batteryCapacity * Integer.valueOf(batteryInfo[1]) / 100 + "mAh / " + batteryInfo[1] + "%");
    tvBatteryCapacity.setText(batteryCapacity + "mAh");
    tvVoltage.setText(batteryInfo[3]);
    tvTemperature.setText(batteryInfo[4]);
    tvChargeStatus.setText(batteryInfo[5]);
    tvPlugged.setText(batteryInfo[6]);
    tvTechnology.setText(batteryInfo[7]);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a2);
    initToolbar();
    loadDeviceInfo();
    bindViews();

    DeviceHardwareInfo.refresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with the registration in onResume. Unregistering a receiver that is not registered
    // throws IllegalArgumentException, so the two calls must stay balanced. The GL surface is
    // paused along with the activity, as GLSurfaceView requires.
    unregisterReceiver(batteryReceiver);
    glSurfaceView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    // Battery-changed is a sticky broadcast, so registering delivers the current state at once,
    // and the views fill without waiting for a change.
    registerReceiver(batteryReceiver, filter);

    glSurfaceView.onResume();
  }

  /**
   * Created in a field initializer without a looper argument, so it binds to the looper of the
   * thread that constructs the activity, the main thread. Returning false only lets the Handler's
   * own default handleMessage run as well.
   */
  Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == 1) {
        updateBatteryInfo((String[]) msg.obj);
      }
      // glRenderer and glVendor are written on the GL thread just before message 2 is sent. The
      // current CPU frequency is read again each time this message is handled.
      if (msg.what == 2) {
        String cpuFrequencyInfo = glRenderer + "\n" + DeviceHardwareInfo.getCurrentCpuFreq() + "MHz";
        tvCpuFrequency.setText(cpuFrequencyInfo);
        tvGlVendor.setText(glVendor);
      }
      return false;
    }
  });
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
        // Missing extras default to 0. A status or health of 0 matches no case and leaves an empty
        // string, while a plug value of 0 falls to the default case.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        String statusString = "";

        switch (status) {
          case BatteryManager.BATTERY_STATUS_CHARGING:
            statusString = getString(R.string.cb);
            break;
          case BatteryManager.BATTERY_STATUS_DISCHARGING:
            statusString = getString(R.string.c0);
            break;
          case BatteryManager.BATTERY_STATUS_FULL:
            statusString = getString(R.string.c1);
            break;
          case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            statusString = getString(R.string.bz);
            break;
          case BatteryManager.BATTERY_STATUS_UNKNOWN:
            statusString = getString(R.string.c2);
            break;
        }

        String healthString = "";
        switch (health) {
          case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            healthString = getString(R.string.bw);
            break;

          case BatteryManager.BATTERY_HEALTH_GOOD:
            healthString = getString(R.string.cs);
            break;

          case BatteryManager.BATTERY_HEALTH_DEAD:
            healthString = getString(R.string.cg);
            break;

          case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
            healthString = getString(R.string.dd);
            break;

          case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            healthString = getString(R.string.de);
            break;

          case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
            healthString = getString(R.string.e1);
            break;
        }
        String pluggedString = "";
        // Only AC and USB get their own text; every other value, including 0 for unplugged, shares
        // the default string.
        switch (plugged) {
          case BatteryManager.BATTERY_PLUGGED_AC:
            pluggedString = getString(R.string.dg);
            break;
          case BatteryManager.BATTERY_PLUGGED_USB:
            pluggedString = getString(R.string.dh);
            break;
          default:
            pluggedString = getString(R.string.e0);
            break;
        }
        // Voltage arrives in millivolts and temperature in tenths of a degree Celsius. A voltage
        // of 4123 becomes 4.123 and is shown as "4.1V", and a temperature of 305 becomes 30.5
        // before formatting. technology is null if that extra is absent.
        String[] batteryInfo = new String[]{healthString, level + "", batteryScale + "", new DecimalFormat("0.0").format((float) (voltage / 1000.0)) + "V", TemperatureFormatter.format(temperature / 10.0), statusString, pluggedString, technology};

        Message msg = new Message();
        msg.what = 1;
        msg.obj = batteryInfo;
        handler.sendMessage(msg);
      }
    }
  };

  /**
   * Callbacks run on the GL thread, so results go back through handler instead of touching views.
   * onSurfaceCreated runs each time the surface is created, and each run sends message 2 again.
   */
  class GlRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      glRenderer = gl.glGetString(GL10.GL_RENDERER);
      glVendor = gl.glGetString(GL10.GL_VENDOR);
      handler.sendEmptyMessage(2);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }
  }
}
