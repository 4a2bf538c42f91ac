/*
 * Records video over a camera preview. init takes the VideoRecorderTool singleton, registers this
 * activity as its RecorderInterface and turns on preview on the CameraPreview built in findViews,
 * so findViews must run first. When the tool calls openCamera, the camera from CWCamera and the
 * preview go into its default config. The button toggles recording, shows progress ticks while
 * recording, and onPause stops recording and releases the camera.
 */
package com.caldario.xixinbase.ui;

import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.CWCamera;
import com.caldario.xixinbase.util.VideoRecorderTool;
import com.caldario.xixinbase.widget.CameraPreview;

public class VideoRecordActivity extends BaseActivity implements
		CameraPreview.Callback, VideoRecorderTool.RecorderInterface{

    private VideoRecorderTool mVideoRecorderTool;

    private Button mBtn;

    private CameraPreview mSurfaceView;
    
    private CWCamera mCamera;
    
    private final String TAG = VideoRecordActivity.class.getSimpleName();
    
    @Override
    public void recycleResource() {
        
    }

    @Override
    protected int setView() {
        
        return R.layout.activity_record_video;
    }

    @Override
    protected void findViews() {
        FrameLayout contain = (FrameLayout)findViewById(R.id.sv_contain);
        // The preview is built in code and placed inside the layout's container.
        mSurfaceView = new CameraPreview(this);
        contain.addView(mSurfaceView);
        mBtn = (Button)findViewById(R.id.btn_start_recoder);
         
    }

    @Override
    protected void initEvent() {
        mBtn.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // Toggle driven by the tool's own state; the label switches to the record text
                // after stopping and to the stop text after starting.
                if (mVideoRecorderTool.isRecording()) {
                    mVideoRecorderTool.stopRecord();
                    mBtn.setText("录制");
                }else{
                    mVideoRecorderTool.startRecord();
                    mBtn.setText("停止");
                }
            
            }
        });
    
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording first, then releases the camera the tool holds.
        mVideoRecorderTool.stopRecord();
        mVideoRecorderTool.releaseCamera();
    }
    
    @Override
    protected void init() {
        mVideoRecorderTool = VideoRecorderTool.getInstence();
        mVideoRecorderTool.setRecorderInterface(this);
        mSurfaceView.enablePreview(true);
        mSurfaceView.setCreatedListener(this);
        mCamera = CWCamera.instance();
    }

    @Override
    protected void loadData() {
     
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
	@Override
	public void created() {

	}

	@Override
	public void destroyed() {

	}
	
	
    @Override
    public void openCamera() {
        // Attaches the CWCamera singleton's camera and this preview to a copy of the default
        // settings and installs it on the tool.
        Camera camera = mCamera.getCamera();
        VideoRecorderTool.Build build = mVideoRecorderTool.getDefaultConfig()
                    .setCamera(camera).setSurfaceView(mSurfaceView);
        mVideoRecorderTool.setBuild(build);
    }

    @Override
    public void recorderFinish(String path) {
        CWLog.d(TAG, "video path is "+ path);
    }

    @Override
    public void recorderError() {
       
    }
    
    @Override
    public void recording(final int mis) {
        // Progress may arrive off the UI thread, so the update is posted there; the button shows
        // the raw mis value in place of the stop label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtn.setText(mis+"");
            }
        });
        
        
        
    }

    


}
