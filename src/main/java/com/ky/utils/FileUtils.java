/*
 * File-system helpers for the app, with two independent modes set by the constructors: the
 * two-argument one prepares a cache directory for getFile and clear, while the no-argument one
 * stores the external storage root that createFileInSDCard, creatSDDir, isFileExist and
 * write2SDFromInput prepend to every path. Those root-based methods therefore need an instance
 * built with the no-argument constructor. Static helpers create the attachment folders and report
 * the storage state. The class also copies directory trees recursively, indexes the files under a
 * directory by name, and returns a fixed city list.
 */
package com.ky.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ky.bean.City;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileUtils {
	
	private static final String TAG = "FileUtils";

	/**
	 * Set only by the two-argument constructor; getFile and clear resolve names against it.
	 */
	private File cacheDir;

	/**
	 * Ends with a separator, so a relative folder can be appended directly, e.g. "pics" becomes
	 * "<root>/pics/".
	 */
	private String SDCardRoot;

	/** * Constructor */
	public FileUtils(Context context, String imagePath) {
		// mkdirs also creates missing parents, so a nested imagePath is ready after one call.
		cacheDir = new File(imagePath);
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public FileUtils() {
		// 得到当前外部存储设备的目录（/SDCARD）
		SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * 在SD卡上创建文件
	 */
	public File createFileInSDCard(String fileName, String dir) {
		// The path is root + dir + separator + name; when dir does not exist, createNewFile
		// throws, the exception is printed and the File object is still returned.
		File file = new File(SDCardRoot + dir + File.separator + fileName);
		Log.i(TAG, "createFile: " + file);
		try {
			// The result is ignored, so an existing file keeps its content and is returned as is.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * @方法说明：若图片、视频、录音目录不存在，则创建这些目录
	 * @方法名称：initFolder
	 */
	public static void initFolder()
	{

		// Each of the three folders is created, with any parents, only when it is absent.
		File imgSaveDir = new File(Constants.Attachment.IMAGE_PATH);
		if (!imgSaveDir.exists())
		{
			imgSaveDir.mkdirs();
		}
		File videoSaveDir = new File(Constants.Attachment.VIDEO_PATH);
		if (!videoSaveDir.exists())
		{
			videoSaveDir.mkdirs();
		}
		File audioSaveDir = new File(Constants.Attachment.RECORD_PATH);
		if (!audioSaveDir.exists())
		{
			audioSaveDir.mkdirs();
		}
	}
	/**
	 * 在SD卡上创建目录
	 */
	public File creatSDDir(String folder) {
		File dir = new File(SDCardRoot + folder + File.separator);
		// mkdirs also prints false when the folder already exists; the File is returned in either
		// case.
		System.out.println("FileUtil-creatSDDir-->" + dir.mkdirs());
		return dir;
	}
	
	/** * 判断SD卡是否存在 */
	public static boolean isExitsSDcard() {
		// Only the MEDIA_MOUNTED state counts, so a read-only mount gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	
	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName, String path) {
		File file = new File(SDCardRoot + path + File.separator + fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public  File write2SDFromInput(String path, String fileName, InputStream input){
		File file = null;
		OutputStream output = null;
		try {
			// Creates the folder, then the file, then copies in 4 KiB chunks until read returns
			// -1; the caller keeps the input stream, which is read to its end but not closed here.
			creatSDDir(path);
			file = createFileInSDCard(fileName, path);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int temp = 0;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null, even if part of the data was already written.
			file = null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return file;
	}


	/**
	 * 系统自带文件查询(文件名,文件路径)
	 */
	public  HashMap<String, String> getFileListOnSys(File root) {
		Log.i(TAG,root.getPath());
		HashMap<String, String> map=new HashMap<String, String>();
		// Keys are bare file names, so files with the same name in different folders overwrite
		// each other and the last one visited wins.
		getFileList(root, map);
		return map;
	}
	
	private  void getFileList(File path, HashMap<String, String> map) {
		if (path.isDirectory()) {
			// listFiles returns null for an unreadable directory, which is then skipped.
			File[] files = path.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					getFileList(files[i], map);
				}
			}
		}else {
			Log.i(TAG,path.getAbsolutePath());
			String fileAbsPath=path.getAbsolutePath();
			// Keeps the text after the last "/", e.g. "/a/b/c.jpg" gives "c.jpg".
			String fileName=fileAbsPath.substring(fileAbsPath.lastIndexOf("/")+1);
			map.put(fileName, fileAbsPath);
		}
	}
	
	public int copy(String fromFile, String toFile) {
		//要复制的文件目录
		File[] currentFiles;
		// Child names are appended to toFile directly, so it should end with "/": copy("/x/",
		// "/y/") copies /x/a.txt to /y/a.txt and recurses from /x/sub/ into /y/sub/.
		File root = new File(fromFile);
		//如同判断SD卡是否存在或者文件是否存在
		//如果不存在则 return出去
		if (!root.exists()) {
			// A missing source returns -1 before any target folder is created.
			return -1;
		}
		//如果存在则获取当前目录下的全部文件 填充数组
		currentFiles = root.listFiles();

		//目标目录
		File targetDir = new File(toFile);
		//创建目录
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		int result = 0;
		//遍历要复制该目录下的全部文件
		for (int i = 0; i < currentFiles.length; i++) {
			if (currentFiles[i].isDirectory())//如果当前项为子目录 进行递归
			{
				if (copy(currentFiles[i].getPath() + "/", toFile + currentFiles[i].getName() + "/") != 0)
					result = -1;

			} else//如果当前项为文件则进行文件拷贝
			{
				if (copySdcardFile(currentFiles[i].getPath(), toFile + currentFiles[i].getName()) != 0)
					result = -1;
			}
		}
		// Returns -1 when a nested copy or a file copy fails; the other files are still copied.
		return result;
	}

	//文件拷贝
	//要复制的目录下的所有非子目录(文件夹)文件拷贝
	public int copySdcardFile(String fromFile, String toFile) {
		File f = new File(toFile);
		// The target's parent folders are created first so that FileOutputStream can open the
		// file.
		String pathStr = f.getParent();
		File path = new File(pathStr);
		if(!path.exists())
		{
			path.mkdirs();
		}
		try {
			InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			// Copies 1 KiB chunks; 0 is returned only after both streams are closed, and any
			// exception gives -1.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return 0;

		} catch (Exception ex) {
			return -1;

		}
	}
	
	
	public void saveDataString(String fileName, String data) {
		FileOutputStream out = null;
		try {
			// Writes into the image folder, replacing earlier content; getBytes uses the platform
			// default charset.
			File file = new File(Constants.Attachment.IMAGE_PATH, fileName);
			file.createNewFile();
			out = new FileOutputStream(file);
			out.write(data.getBytes());
			out.close();

			FileInputStream in = new FileInputStream(file);
			int length = (int) file.length();

			byte[] temp = new byte[length];
			in.read(temp, 0, length);
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getFileSize(String filePathName) {
		int iFileSize = 0;
		File mFile = new File(filePathName);
		try {
			// Length in bytes divided by 1000 and truncated, e.g. 2500 bytes gives 2; a missing
			// file has length 0 and gives 0.
			iFileSize = (int) (mFile.length() / 1000l);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iFileSize;
	}

	public File getFile(String url) {
		// The name is a child of cacheDir; nothing is created or checked on disk.
		File f = new File(cacheDir, url);
		return f;
	}

	public void clear() {
		// Only direct children are deleted; delete fails on non-empty subfolders, which stay in
		// place.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
	
	
	
	
	/**
	 * Builds a new list of eleven City beans on each call, in insertion order, setting name,
	 * number, first letter, full pinyin, initials and province on each.
	 */
	public static List<City> GetCity()
	{
		List<City> mCities = new ArrayList<City>();
		City BeiJinCity = new City();
		BeiJinCity.setCity("北京");
		BeiJinCity.setNumber("101281601");
		BeiJinCity.setFirstPY("B");
		BeiJinCity.setAllPY("BEIJING");
		BeiJinCity.setAllFristPY("BJ");
		BeiJinCity.setProvince("北京");
		mCities.add(BeiJinCity);

		City mNCity = new City();
		mNCity.setCity("东莞");
		mNCity.setNumber("101281601");
		mNCity.setFirstPY("D");
		mNCity.setAllPY("DONGGUAN");
		mNCity.setAllFristPY("DG");
		mNCity.setProvince("广东");
		mCities.add(mNCity);
		City mXCity = new City();
		mXCity.setCity("广州");
		mXCity.setNumber("101281601");
		mXCity.setFirstPY("G");
		mXCity.setAllPY("GUANGZHOU");
		mXCity.setAllFristPY("GZ");
		mXCity.setProvince("广东");
		mCities.add(mXCity);
		City mWCity = new City();
		mWCity.setCity("深圳");
		mWCity.setNumber("101281601");
		mWCity.setFirstPY("S");
		mWCity.setAllPY("SHENZHEN");
		mWCity.setAllFristPY("SZ");
		mWCity.setProvince("广东");
		mCities.add(mWCity);
		City mEWCity = new City();
		mEWCity.setCity("珠海");
		mEWCity.setNumber("101281601");
		mEWCity.setFirstPY("Z");
		mEWCity.setAllPY("ZHUHAI");
		mEWCity.setAllFristPY("ZH");
		mEWCity.setProvince("广东");
		mCities.add(mEWCity);

		City mYCity = new City();
		mYCity.setCity("渭南");
		mYCity.setNumber("101281601");
		mYCity.setFirstPY("W");
		mYCity.setAllPY("WEINAN");
		mYCity.setAllFristPY("WN");
		mYCity.setProvince("陕西");
		mCities.add(mYCity);

		City mYHCity = new City();
		mYHCity.setCity("西安");
		mYHCity.setNumber("101281601");
		mYHCity.setFirstPY("X");
		mYHCity.setAllPY("XIAN");
		mYHCity.setAllFristPY("XA");
		mYHCity.setProvince("陕西");
		mCities.add(mYHCity);

		City mSYCity = new City();
		mSYCity.setCity("延安");
		mSYCity.setNumber("101281601");
		mSYCity.setFirstPY("Y");
		mSYCity.setAllPY("YIAN");
		mSYCity.setAllFristPY("YA");
		mSYCity.setProvince("陕西");
		mCities.add(mSYCity);

		City mSYQCity = new City();
		mSYQCity.setCity("安康");
		mSYQCity.setNumber("101281601");
		mSYQCity.setFirstPY("A");
		mSYQCity.setAllPY("ANKANG");
		mSYQCity.setAllFristPY("AK");
		mSYQCity.setProvince("陕西");
		mCities.add(mSYQCity);
		City mSBCity = new City();
		mSBCity.setCity("商洛");
		mSBCity.setNumber("101281601");
		mSBCity.setFirstPY("S");
		mSBCity.setAllPY("SHANGLUO");
		mSBCity.setAllFristPY("SL");
		mSBCity.setProvince("陕西");
		mCities.add(mSBCity);
		City mBPCity = new City();
		mBPCity.setCity("榆林");
		mBPCity.setNumber("101281601");
		mBPCity.setFirstPY("Y");
		mBPCity.setAllPY("YULIN");
		mBPCity.setAllFristPY("YL");
		mBPCity.setProvince("陕西");
		mCities.add(mBPCity);
		return mCities;
	}
	
	
}
