/*
 * Reacts to DownloadManager broadcasts. A finished download is looked up by its id and handed to
 * the package installer, and a click on the notification opens the system downloads list. The
 * install path builds an ACTION_VIEW intent for the downloaded file, using a FileProvider content
 * URI on Android 7 and later. It falls back to opening the app's downloads folder when the lookup
 * throws or when no activity can handle the intent.
 */
package com.example.open_main.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 if the extra is missing; the query then finds no row, reading the empty cursor
            // throws, and the folder fallback runs.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installApk(context, downloadApkId);
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // 点击通知打开系统下载列表
            Intent despatchIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is required because a receiver's context is not an activity.
            despatchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(despatchIntent);
        }
    }

    /**
     * 安装应用
     */
    private static void installApk(Context context, long downloadApkId) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadApkId));
            cursor.moveToFirst();
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            Uri uri;
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null local URI yields an empty path rather than a null one.
                String path = uriString != null ? Uri.parse(uriString).getPath() : "";
                // 声明调用FileProvider的getUriForFile方法，获取Uri
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sswl.provider", new File(path));
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.parse(uriString);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            handleDownloadedApk(context, install);
        } catch (Exception e) {
            e.printStackTrace();
            openLocalDir(context);
        }
    }

    /**
     * 处理下载得到的应用程序
     *
     * @param context Context
     * @param intent  跳转 Intent
     */
    private static void handleDownloadedApk(Context context, Intent intent) {
        // resolveActivity avoids ActivityNotFoundException when no installer can take the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            openLocalDir(context);
        }
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    private static void startInstallPermissionSettingActivity(Context context) {
        // Opens the per-app setting that allows installing unknown apps, scoped to this package by
        // the package: URI.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装失败就开启本地下载目录
     *
     * @param context Context
     */
    private static void openLocalDir(Context context) {
        // The app's own external Downloads folder, where the fallback points the file picker.
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        try {
            // getUriForFile throws IllegalArgumentException when the folder lies outside the
            // provider's configured paths; that case is swallowed and nothing opens.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sswl.provider", downloadDir);
            intent.setData(uri);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (IllegalArgumentException e) {
            // FileProvider 无法解析下载目录时忽略
        }
    }
}
