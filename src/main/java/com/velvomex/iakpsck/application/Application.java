/*
 * Sets up the process at start-up, before any activity. It starts Umeng analytics only when
 * um_app_key is not the literal "NULL", using the same check as LauncherActivity. It then builds
 * six Env page URLs from the url resource.
 */
package com.velvomex.iakpsck.application;

import com.velvomex.iakpsck.R;
import com.velvomex.iakpsck.constant.Env;
import com.umeng.commonsdk.UMConfigure;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        if (!getResources().getString(R.string.um_app_key).equals("NULL")){
            UMConfigure.init(this, getResources().getString(R.string.um_app_key), getResources().getString(R.string.um_user_channel), UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(true);
        }

        init();
    }

    public void init() {
        Env.SHOPPING_URL = getResources().getString(R.string.url)+"/";
        Env.SEARCH_ORDER_URL = getResources().getString(R.string.url)+"/?chadan=1";
        Env.SECONDARY_SITE_URL = getResources().getString(R.string.url)+"/user/regsite.php";
        Env.USER_CENTER_URL = getResources().getString(R.string.url)+"/user";
        Env.SHARE_URL = getResources().getString(R.string.url)+"/?mod=invite";
        Env.NOTIFY_URL = getResources().getString(R.string.url)+"/?mod=articlelist";
    }
}
