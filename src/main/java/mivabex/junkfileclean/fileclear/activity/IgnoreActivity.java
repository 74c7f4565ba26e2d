/*
 * Whitelist screen. Each onResume reloads installed apps on a BackgroundTask and sorts them by
 * label. It then marks those whose component key is stored under SELECTED_APP_COMPONENT_SET in the
 * "white_list" preferences, puts checked apps first and binds the list to a WhiteListAdapter.
 * Tapping the confirm button replaces the stored set with the adapter's selected set and closes
 * the screen. Each resume replaces loadTask, so onDestroy cancels only the most recent task.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import mivabex.junkfileclean.fileclear.R;

import com.lorvono.BaseActivity;
import com.lorvono.JunkItem;
import com.lorvono.WhiteListAdapter;
import com.lorvono.BackgroundTask;
import com.lorvono.InstalledAppsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IgnoreActivity extends BaseActivity implements View.OnClickListener {
  private GridView appGrid;
  private ProgressBar progressBar;
  private ImageView confirmButton;
  private List<JunkItem> selectedApps = new ArrayList<>();
  private ImageView footerImage;
  private WhiteListAdapter appAdapter;

  private void bindViews() {
    appGrid = (GridView) findViewById(R.id.fh);
    progressBar = (ProgressBar) findViewById(R.id.fk);
    confirmButton = (ImageView) findViewById(R.id.fj);
    footerImage = (ImageView) findViewById(R.id.fi);

    confirmButton.setOnClickListener(this);
  }

  private BackgroundTask loadTask;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a3);

    initToolbar();
    bindViews();
  }

  private List<JunkItem> loadApps() {
    return InstalledAppsProvider.getInstance().getApps();
  }

  private void initToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.ev);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * Orders by label with String.compareTo, which is case-sensitive, so uppercase labels sort
   * before lowercase; a null label throws.
   */
  private void sortAppsByName(List<JunkItem> apps) {
    Collections.sort(apps, new Comparator() {
      @Override
      public int compare(Object lhs, Object rhs) {
        return compareByName((JunkItem) lhs, (JunkItem) rhs);
      }

      public int compareByName(JunkItem lhs, JunkItem rhs) {
        return lhs.getLabel().compareTo(rhs.getLabel());
      }
    });
  }

  private void startLoadTask() {
    loadTask = new BackgroundTask<String, Integer, List<JunkItem>>() {
      @Override
      protected List<JunkItem> doWork(String... params) {
        List<JunkItem> apps = loadApps();
        sortAppsByName(apps);
        return apps;
      }

      protected void beforeWork() {
        appGrid.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        footerImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      protected void onWorkDone(List<JunkItem> apps) {
        selectedApps.clear();
        SharedPreferences sp = getSharedPreferences("white_list", MODE_PRIVATE);
        Set<String> selectedAppSet = sp.getStringSet("SELECTED_APP_COMPONENT_SET", new HashSet<String>());
        // A set returned by getStringSet must not be modified, so it is copied before use.
        Set<String> pkgNameSet = new HashSet<>(selectedAppSet);
        if (pkgNameSet.size() != 0) {
          for (JunkItem item : apps) {
            if (pkgNameSet.contains(item.getComponentKey())) {
              item.checked = true;
              selectedApps.add(item);
              sortAppsByName(selectedApps);
            } else {
              item.checked = false;
              pkgNameSet.remove(item.getComponentKey());
            }
          }
          // Checked apps come first in label order, followed by the rest in label order: stored
          // {B, D} over apps [A, B, C, D] gives [B, D, A, C]. removeAll can match them because
          // selectedApps holds the same objects taken from apps.
          if (selectedApps != null && selectedApps.size() > 0) {
            apps.removeAll(selectedApps);
            selectedApps.addAll(apps);
            appAdapter = new WhiteListAdapter(IgnoreActivity.this, selectedApps, pkgNameSet);
          } else {
            appAdapter = new WhiteListAdapter(IgnoreActivity.this, apps, pkgNameSet);
          }
        } else {
          appAdapter = new WhiteListAdapter(IgnoreActivity.this, apps, new HashSet<String>());
        }
        appGrid.setAdapter(appAdapter);

        progressBar.setVisibility(View.GONE);
        appGrid.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        footerImage.setVisibility(View.VISIBLE);
      }
    }.start();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so returning to this screen rebuilds the list and re-reads the stored
    // selection.
    startLoadTask();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loadTask != null) {
      loadTask.cancelTask();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.fj) {
      Set<String> nowSelectedPkgNameSet = appAdapter.getSelectedSet();
      SharedPreferences sp = getSharedPreferences("white_list", MODE_PRIVATE);
      // Two separate edits, each applied asynchronously in order; the put stores the adapter's
      // current set as the new whitelist.
      sp.edit().remove("SELECTED_APP_COMPONENT_SET").apply();
      sp.edit().putStringSet("SELECTED_APP_COMPONENT_SET", nowSelectedPkgNameSet).apply();
      finish();
    }
  }
}
