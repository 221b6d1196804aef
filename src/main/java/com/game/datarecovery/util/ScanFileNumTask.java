package com.game.datarecovery.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Runs the same hidden-image scan as ScanFileDataTask but only counts the matches, reporting a
 * running total through the handler.
 */
public class ScanFileNumTask extends AsyncTask<String,MyLiveList, MyLiveList> {
	private Handler handler;
	private MyLiveList data;
	private int sizeLimit= 20;
	private int photosum = 0;
	
	public ScanFileNumTask(Context context, Handler handler) {
		this.handler = handler;
		data = new MyLiveList();

		sizeLimit = ShapeUtil.INSTANCE.getSizelimit(context);
		
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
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
					if (name.contains("/.")) {
						double fileSize = dirFile[i].length()*1.0/1024.0;
						// Matches are counted only above the configured KB limit, the same rule
						// ScanFileDataTask uses.
						if (fileSize > sizeLimit) { // 图片大小限制
							BitmapFactory.Options op = new BitmapFactory.Options();  
					        op.inJustDecodeBounds = true;
					        BitmapFactory.decodeFile(dirFile[i].getPath(), op); // 获取尺寸信息
					        if(op.outWidth != -1 && op.outHeight != -1){
					        	MyLiveList myLiveList = new MyLiveList(dirFile[i].getPath(), FormetFileSize(dirFile[i].length()));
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
			// Counted on the UI thread, so no synchronisation is needed; updates that arrive after
			// cancellation are not counted.
			photosum++;
			if (null != handler) {
				Message msg = Message.obtain();
				msg.what = 1;
				// Each message carries the running total so far, not an increment; what = 1 here
				// means a progress update, and no message marks the end of the scan.
				msg.obj = photosum;
				handler.sendMessage(msg);
			}
		}
	}
}
