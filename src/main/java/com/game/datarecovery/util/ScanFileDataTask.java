package com.game.datarecovery.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.game.datarecovery.ui.photo.PhotoRecoveryActivity;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 扫描隐藏的图片文件，并逐个添加到 PhotoRecoveryActivity
 */
public class ScanFileDataTask extends AsyncTask<String,MyLiveList, MyLiveList> {
	/**
	 * Scans every external mount for non-empty image files under hidden paths and hands each one
	 * to PhotoRecoveryActivity, so the activity passed in must be that type.
	 */
	private Activity activity;
	private Handler mHandler;
	public ProgressDialog mProgressDialog;
	private MyLiveList data;
	private int sizeLimit= 20;
	
	public ScanFileDataTask(Activity context, Handler handler) {
		this.activity = context;
		this.mHandler = handler;
		data = new MyLiveList();

		// Minimum size in KB; only files strictly larger than this count.
		sizeLimit = ShapeUtil.INSTANCE.getSizelimit(activity);
		
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "停止扫描", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mProgressDialog.dismiss();
				// cancel(true) makes the recursive scan stop at its next isCancelled check and
				// suppresses further progress updates.
				cancel(true);
			}
		});
		mProgressDialog.setMessage("扫描中需要几分钟，请耐心等待，扫描结束此框会消失");
		mProgressDialog.show();
	}
	
	/**
	 * This method is invoked, AsyncTask#execute(Object[]) is called, immediately after AsyncTask#onPreExecute(),
	 * and passed the parameters of the task. If you need to display progress,
	 * call AsyncTask#publishProgress(Object[]) from here.
	 *
	 * @return A result, defined by the subclass of this task.
	 */
	@Override
	public MyLiveList doInBackground(String... strings) {
		String dirs[] = Utils.getExternalMounts();
		for(String dir : dirs) {
			File[] dirFile = getFileList(dir);
			checkFileOfDirectory(dirFile);
		}
		return data;
	}
	
	/**
	 * 递归查找隐藏路径下的图片文件
	 *
	 * @param dirFile 当前文件夹
	 */
	public void checkFileOfDirectory(File[] dirFile) {
		if (dirFile!=null) {
			for(int i=0;i<dirFile.length;i++) {
				if (this.isCancelled()) {
					break;
				}
				if (dirFile[i].isDirectory()) { //检查此路径名的文件是否是一个目录(文件夹)
					File files[] = getFileList(dirFile[i].getPath());
					checkFileOfDirectory(files);
				} else {
					String name = dirFile[i].getPath();
					// Matches any path with a segment starting with a dot, so a hidden file or any
					// file inside a hidden folder counts.
					if (name.contains("/.")) {
						// Bytes to KB, e.g. 30720 bytes gives 30.0, which passes the default limit
						// of 20.
						double fileSize = dirFile[i].length()*1.0/1024.0;
						if (fileSize > sizeLimit) { // 图片大小限制
							BitmapFactory.Options op = new BitmapFactory.Options();  
					        // Reads only the header, so no pixel memory is allocated; outWidth and
					        // outHeight stay -1 when the file is not a decodable image.
					        op.inJustDecodeBounds = true;
					        BitmapFactory.decodeFile(dirFile[i].getPath(), op); // 获取尺寸信息
					        if(op.outWidth != -1 && op.outHeight != -1){
					        	MyLiveList myLiveList = new MyLiveList(dirFile[i].getPath(), FormetFileSize(dirFile[i].length()));
								// data ends up holding the last match only, and that is what
								// onPostExecute receives.
								data = myLiveList;
					        	publishProgress(myLiveList);
					        }  
						}
					}
				}
			}
		}
	}
	
	/**
	 * 转换文件大小
	 * @param fileS
	 * @return
	 */
	private static String FormetFileSize(long fileS) {
	    // With the "#.00" pattern, 512 bytes gives "512.00B" and 1536 gives "1.50KB"; values below
	    // 1 show no leading zero, as in ".50".
	    DecimalFormat df = new DecimalFormat("#.00");
	    String fileSizeString = "";
	    if (fileS==0) {
	    	return "0B";
	    }
	    if (fileS < 1024) {
	        fileSizeString = df.format((double) fileS) + "B";
	    } else if (fileS < 1048576) {
	        fileSizeString = df.format((double) fileS / 1024) + "KB";
	    } else if (fileS < 1073741824) {
	        fileSizeString = df.format((double) fileS / 1048576) + "MB";
	    } else {
	        fileSizeString = df.format((double) fileS / 1073741824) + "GB";
	    }
	    return fileSizeString;
	}
	
	/**
	 * 调用此方法自动读取文件夹中的所有文件
	 *
	 * @param directoryPath 文件夹完整绝对路径
	 */
	public File[] getFileList(String directoryPath) {
		File[] fileList = null;
		File f = new File(directoryPath);
		// Returns null for non-directories; listFiles can also return null for unreadable folders,
		// and checkFileOfDirectory skips both cases.
		if (!f.isDirectory()) {
			return null;
		} else {
			fileList = f.listFiles();
		}
		return fileList;
	}
	
	/**
	 * Runs on the UI thread after AsyncTask#publishProgress(Object[]) is invoked. The
	 * specified values are the values passed to AsyncTask#publishProgress(Object[]).
	 *
	 * @param values The values indicating progress.
	 */
	@Override
	public void onProgressUpdate(MyLiveList... values) {
		super.onProgressUpdate(values);
		if (!(this.isCancelled())) {
			// 如果开启人脸识别功能，需要先筛查人脸信息
			if (ShapeUtil.INSTANCE.getFace(activity)) {
				// Face filtering runs on a separate thread, so matches can reach the activity late
				// and out of order.
				faceUtil(values[0]);
			} else {
				((PhotoRecoveryActivity)(activity)).notifyDataAdd(values[0]);
			}
		}
	}
	
	/**
	 * Runs on the UI thread after AsyncTask#doInBackground(Object[]). The
	 * specified result is the value returned by AsyncTask#doInBackground(Object[]).
	 *
	 * @param myLiveList The result of the operation computed by AsyncTask#doInBackground(Object[]).
	 */
	@Override
	public void onPostExecute(MyLiveList myLiveList) {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
		if (null != mHandler) {
			Message msg = Message.obtain();
			// what = 1 signals that the scan finished; obj is the last match, or an empty
			// MyLiveList if nothing matched.
			msg.what = 1;
			msg.obj = myLiveList;
			mHandler.sendMessage(msg);
		}
		super.onPostExecute(myLiveList);
	}
	
	private void faceUtil(MyLiveList myLiveList) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Decodes the full bitmap; decodeFile returns null when the file cannot be
				// decoded, and such a file is dropped.
				Bitmap rawBitmap = BitmapFactory.decodeFile(new File(myLiveList.getTitle()).getPath());
				if (rawBitmap == null) {
					return;
				}
				// FaceDetector needs an RGB_565 bitmap, hence the copy.
				Bitmap bitmap = rawBitmap.copy(Bitmap.Config.RGB_565, true);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Looks for at most one face; one is enough to keep the photo.
				FaceDetector faceDetector = new FaceDetector(width, height, 1);
				FaceDetector.Face[] face = new FaceDetector.Face[1];
				int findFaces = faceDetector.findFaces(bitmap, face);
				if (findFaces > 0) {
					((PhotoRecoveryActivity)(activity)).notifyDataAdd(myLiveList);
				}
			}
		};
		new Thread(runnable).start();
	}

}
