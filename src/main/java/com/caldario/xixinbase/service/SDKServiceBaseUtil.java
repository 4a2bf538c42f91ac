/*
 * Service-side helper that shows a dialog letting the user go back either to the calling app or to
 * this app. showDiaLog builds a CWDialog around the dialog_sdk layout and labels the
 * return-to-client view with the caller's app label. It then wires both choice views to one
 * DialogClickListener. Returning to this app is left to subclasses through backToXixin.
 */
package com.caldario.xixinbase.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.widget.CWDialog;

public abstract class SDKServiceBaseUtil
{
    protected Context mContext;

    public SDKServiceBaseUtil(Context c)
    {
        mContext = c;
    }

    /**
     * 显示确认返回的dialog
     * 
     * @param context
     * @param clientPackName
     *            外部包名
     * @param title
     *            弹出框的标题
     */
    public void showDiaLog(Context context, String clientPackName, String title)
    {
        // A null context or an empty package name shows nothing and only logs a warning.
        if (context != null && !TextUtils.isEmpty(clientPackName))
        {
            final CWDialog cwDialog = new CWDialog(context);
            // A null or empty title falls back to the default question.
            cwDialog.setTitle(TextUtils.isEmpty(title) ? "回到哪儿?" : title);
            // The system alert window type lets the dialog appear from a non-activity context,
            // such as the service passing itself.
            cwDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            View v = View.inflate(context, R.layout.dialog_sdk, null);
            cwDialog.setCustomDialog(v);
            cwDialog.show();
            PackageManager pm = context.getPackageManager();
            pm.getLaunchIntentForPackage(clientPackName);
            TextView tvBackClient = (TextView) v.findViewById(R.id.tv_back_client);

            // 包名的完全限定名称，
            try
            {
                // The app label is loaded from the package's ApplicationInfo; an empty label falls
                // back to a generic name, so a label "Notes" reads "回到Notes".
                ApplicationInfo info = pm.getApplicationInfo(clientPackName,PackageManager.GET_META_DATA);
                String applicationName = info.loadLabel(pm).toString();
                if (TextUtils.isEmpty(applicationName))
                {
                    applicationName = "上一个应用";
                }
                tvBackClient.setText("回到" + applicationName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                return;
            }

            // One listener serves both views and tells them apart by view id.
            DialogClickListener clickListener = new DialogClickListener(context, clientPackName, cwDialog);
            View vBackXixin = v.findViewById(R.id.tv_back_xixin);
            vBackXixin.setOnClickListener(clickListener);
            tvBackClient.setOnClickListener(clickListener);
        }
        else
        {
            CWLog.w("sdkservice", "pack name is null or context is null !");
        }
    }

    /**
     * Dismisses the dialog first on either choice, then calls backToXixin for tv_back_xixin or
     * launches the client package's launch intent with FLAG_ACTIVITY_SINGLE_TOP for
     * tv_back_client.
     */
    class DialogClickListener extends XixinOnClickListener
    {
        Context context;
        String clientPackName;
        Dialog mDialog;

        DialogClickListener(Context context, String clientPackName, Dialog dialog)
        {
            this.context = context;
            this.clientPackName = clientPackName;
            this.mDialog = dialog;
        }

        @Override
        public void avertRepeatOnClick(View v)
        {
            int vId = v.getId();
            if (vId == R.id.tv_back_xixin)
            {
                mDialog.dismiss();
                backToXixin();
            }
            else if (vId == R.id.tv_back_client)
            {
                mDialog.dismiss();
                try
                {
                    // getLaunchIntentForPackage gives null for a package with no launcher entry;
                    // that and any startActivity failure are caught and only printed.
                    Intent in = context.getPackageManager().getLaunchIntentForPackage(clientPackName);
                    in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(in);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called after the dialog is dismissed when the user picks this app.
     */
    public abstract void backToXixin();

}
