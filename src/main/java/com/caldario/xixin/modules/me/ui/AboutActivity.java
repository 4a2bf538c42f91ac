/*
 * Screen that shows the installed app's version name and lets the user check for an update. A
 * button click shows a progress dialog that a touch outside cannot cancel and starts a CWUpdate
 * check against TPAction.UPGRADE_MOBILE_URL. Its callback closes the dialog and reports the result
 * by status code. Cancelling that dialog finishes the whole activity.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWUpdate;
import com.caldario.xixinbase.util.TPAction;

public class AboutActivity extends BaseActivity
{

    private TextView mVersion;
	@Override
	protected int setView()
	{
		return R.layout.activity_about;
	}

    @Override
    protected void findViews()
    {
        mVersion = (TextView)findViewById(R.id.about_version);
        checkUpdate = (Button)findViewById(R.id.check_update);
        bar = new CWProgressBar(this);
    }

    @Override
	protected void initEvent()
	{
        checkUpdate.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                upData();
            }
        });

        // Cancelling the progress dialog leaves the About screen as well, not just the check; taps
        // outside cannot trigger it because upData turns that off.
        bar.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });

	}

    @Override
    protected void loadData()
    {
    }

    @Override
	protected void init()
	{
        setTitleText(R.string.about);
        try
        {
            // Reads versionName of this app's own package; if the lookup throws, the trace is
            // printed and the text view keeps its layout value.
            mVersion.setText(getPackageManager().getPackageInfo(getPackageName(),0).versionName);
        } catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
	}

    @Override
    public void recycleResource()
    {
    }

    private CWProgressBar bar;
    private Button checkUpdate;
    private Button mNewFuntion;
    private void upData()
    {
        bar.setMessage(R.string.check_update_ing);
        bar.setCanceledOnTouchOutside(false);
        bar.show();
        CWUpdate update = new CWUpdate(this , TPAction.UPGRADE_MOBILE_URL, new CWUpdate.Callback()
        {
            @Override
            public void excuteSelfMethod(Object... obj)
            {
                bar.dismiss();
                // The first callback argument is a status compared with boxed Integers: -1 shows
                // the update-error toast, 1 the already-latest toast, and 2 only closes the
                // dialog. Any other value, or an empty argument list, does nothing beyond the
                // dismissal above.
                if (obj != null && obj.length > 0)
                {
                    if (obj[0].equals(-1))
                    {
                        showToastError(R.string.updateerror);
                    } else if(obj[0].equals(1))
                    {
                        showToastSuccess(R.string.alreadylatest);
                    } else if(obj[0].equals(2))
                    {
                        bar.dismiss();
                    }
                }

            }
        });
        update.excute(false);
    }

}
