/*
 * Shows a launch screen, asks for the phone-state permission when needed, then loads remote site
 * settings and opens MainActivity. The permission step runs only when the um_app_key resource is
 * not the literal "NULL" and the device is on API 23 or later. The permissions list is shared by
 * onCreate, checkPermissions and onRequestPermissionsResult, and it shrinks as entries are
 * granted. Once permissions are settled, init fetches JSON on a worker thread, copies four fields
 * into Env, and one second later switches to MainActivity. Cancelling the dialog or refusing the
 * permission closes the activity.
 */
package com.velvomex.iakpsck.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvomex.iakpsck.R;
import com.velvomex.iakpsck.constant.Env;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Built during construction on the main thread, so it posts to the main looper and the delayed
     * navigation runs on the UI thread.
     */
    private final Handler handler = new Handler();

    private AlertDialog.Builder dialog;
    private List<String> permissions;

    /**
     * Redirects are not followed, so a 3xx reply's own body is what initSiteInfo tries to parse as
     * JSON.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        if (!getResources().getString(R.string.um_app_key).equals("NULL") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions = new LinkedList<>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);

            if (!checkPermissions()) {
                dialog = new AlertDialog.Builder(this);
                dialog.setTitle("权限申请");
                dialog.setMessage("为了您能正常使用，需要允许部分权限 ");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Request code 1000 must match the check in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(LauncherActivity.this, permissions.toArray(new String[0]), 1000);
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                dialog.show();
            } else {
                init();
            }

        } else {
            init();
        }

    }

    /**
     * Removes each granted permission from the list in place and returns true once none remain; an
     * empty list counts as fully granted.
     */
    private boolean checkPermissions() {
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        return permissions.size() == 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores grantResults and asks checkPermissions again, which now sees only the
        // permissions that were still missing.
        if (requestCode == 1000) {
            //判断授权结果
            if (!checkPermissions()) {//没有授权
                finish();
            } else {//全部申请到了
                init();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs the fetch off the main thread because Android forbids network calls there. Navigation
     * waits 1000 ms after the fetch returns, whether or not it succeeded.
     */
    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSiteInfo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(i);
                        LauncherActivity.this.finish();
                    }
                }, 1000);
            }
        }).start();

    }

    /**
     * Blocks until the server answers and always returns true. The URL is the url resource
     * followed by the newApi resource.
     */
    public boolean initSiteInfo() {
        Request req = new Request.Builder()
                .url(getResources().getString(R.string.url) + getResources().getString(R.string.newApi))
                .build();
        try {
            String responseData = client.newCall(req).execute().body().string();

            JSONObject jsonObject = new JSONObject(responseData);
            // Keys are read in order, so if a later key is missing, earlier Env fields are already
            // set when the JSONException is caught. Fields never reached keep their previous
            // values, which are null if never set.
            Env.KFQQ = jsonObject.getString("qq");
            Env.GG_PANEL = jsonObject.getString("tips");
            Env.QQQUN = jsonObject.getString("GroupUrl");
            Env.ONLINE_KF_URL = jsonObject.getString("url");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

}
