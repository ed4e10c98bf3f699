/*
 * Shows a live camera preview in a fixed 176x144 surface, lets the user take one JPEG, saves it to
 * a SimpleCamera folder on external storage, and returns its path to the caller. SurfaceCallback
 * controls the camera's lifetime: it opens the camera and starts the preview when the surface is
 * created, and stops and releases it when the surface is destroyed. Pictures are taken through
 * MyPictureCallback, which stops the preview and calls saveToSDCard, and only that save gives
 * PicPath a value. Whether PicPath is empty decides what the take button does (take or retake) and
 * whether OK may return a result.
 */
package com.ky.gdd.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ky.gdd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class SimpleCameraActivity extends Activity{
	private Camera camera;
	private ImageButton btnCancel,btnTakePic,btnOK;
	private Parameters parameters=null;
	/**
	 * Path of the last saved JPEG; empty means no picture is held, which both the take and OK
	 * buttons test. It is filled only once the asynchronous capture has been saved, and a retake
	 * clears it.
	 */
	private String PicPath="";
	
	Bundle bundle = null; 
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplecamera);
		InitWedgit();
	}
	/**
	 * Only sets up the buttons and the surface holder; the camera itself is opened later, by
	 * SurfaceCallback, once the surface exists.
	 */
	private void InitWedgit(){
		btnCancel=(ImageButton)findViewById(R.id.btn_simpleCamera_cancel);
		btnCancel.setOnClickListener(new btnCancelClick());
		btnTakePic=(ImageButton)findViewById(R.id.btn_simpleCamera_takepic);
		btnTakePic.setOnClickListener(new btnTakePicClick());
		btnOK=(ImageButton)findViewById(R.id.btn_simpleCamera_ok);
		btnOK.setOnClickListener(new btnOKClick());
    	SurfaceView surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFixedSize(176, 144);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());

	}
	
    /**
     * Writes the camera's JPEG bytes to the SimpleCamera folder under external storage as a
     * 14-digit year-to-second timestamp plus .jpg. Two captures in the same second get the same
     * name, so the second write replaces the first file. mkdir creates only the last folder level.
     */
    public void saveToSDCard(byte[] data) throws IOException {
        Date mdate=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(mdate)+".jpg";
        String dirName=Environment.getExternalStorageDirectory().getPath()+"/SimpleCamera/";
        File fileFolder=new File(dirName);
        if(!fileFolder.exists()){
            fileFolder.mkdir();
        }
        // PicPath is assigned before the stream is opened, so if opening or writing throws,
        // PicPath still holds this path.
        PicPath=dirName+fileName;
        File jpgFile = new File(PicPath);
        FileOutputStream outputStream = new FileOutputStream(jpgFile); 
		outputStream.write(data);
        outputStream.close();
    }
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_CAMERA:
				// A repeat count of 0 ignores auto-repeats while the key is held, so holding the
				// camera key takes one picture; the event still goes on to super for default
				// handling.
				if(camera!=null&&event.getRepeatCount()==0){
					camera.takePicture(null, null,new MyPictureCallback());
				}
				break;
			default:
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
	class btnCancelClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}
	class btnOKClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(PicPath.length()<=0)
			{
				Toast.makeText(SimpleCameraActivity.this, "您还没有拍照！", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent=new Intent();
				intent.putExtra("PicPath", PicPath);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	
	class btnTakePicClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Works as a toggle: with no picture it captures and switches the button to the retake
			// image; with a picture it forgets the path, leaving the file on storage, and restarts
			// the preview that MyPictureCallback stopped.
			if(PicPath.length()<=0){
				camera.takePicture(null, null,new MyPictureCallback());
				btnTakePic.setBackgroundResource(R.layout.btn_simplecamera_repic);
			}else{
				PicPath="";
				camera.startPreview();
				btnTakePic.setBackgroundResource(R.layout.btn_simplecamera_pic);
			}
		}
	}
	/**
	 * Maps the display rotation to a preview angle: ROTATION_0 gives 90, ROTATION_90 and
	 * ROTATION_180 give 270, ROTATION_270 gives 180, and any other value leaves 0.
	 */
	public static int getPreviewDegree(Activity activity) {
		// 获得手机的方向  
		int rotation = activity.getWindowManager().getDefaultDisplay() 
		.getRotation(); 
		int degree = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90; 
			break; 
			case Surface.ROTATION_90:
				degree = 270; 
				break; 
				case Surface.ROTATION_180: 
					degree = 270; 
					break; 
					case Surface.ROTATION_270: 
						degree = 180;
						break; } 
						return degree; 
	}
	
	private final class MyPictureCallback implements PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// The preview stays stopped after a capture until the take button, now in retake
				// mode, restarts it; a save failure is only printed.
				camera.stopPreview();
				saveToSDCard(data);  
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		//预览界面变化时调用该方法
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) { 
			System.out.println("surfaceChanged");
			// camera is null when opening failed or after release, so nothing is set then;
			// otherwise the surface's width and height are used for both preview and picture size
			// in the shared parameters field.
			if(camera==null) return;
			parameters = camera.getParameters();
			//设置闪光灯
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.setPreviewSize(width, height);
			parameters.setPreviewFrameRate(5);
			parameters.setPictureSize(width, height);
			parameters.setJpegQuality(100);
			}
		//预览界面创建时调用方法
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Any failure while opening, attaching the holder or starting the preview shows a
			// toast and closes the screen.
			try{
				//开启相机
				camera = Camera.open();
				//设置预览
				camera.setPreviewDisplay(holder);
				//设置显示
				camera.setDisplayOrientation(90);
				//开始预览
				camera.startPreview();
			}catch (Exception e){
				e.printStackTrace();
				//相机被占用或没有权限时关闭本页
				Toast.makeText(SimpleCameraActivity.this, "无法打开相机", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		//预览界面销毁时调用方法
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if(camera!=null){
			//停止预览，并且释放掉占用的相机
				camera.stopPreview();
				camera.release();
				// Nulling camera makes the null checks in onKeyDown and surfaceChanged skip their
				// work after release.
				camera = null;
			}
		}
	}

}
