/*
 * Reads and writes UTF-8 text, bitmaps and raw streams under three base folders: LoveBest on
 * external storage with its Download and Setting subfolders, and LoveBest inside the app cache
 * directory. The folder getters build these paths and create them on demand, and they return null
 * when external storage is not mounted; the wrapper readers and writers then do nothing or return
 * null. Each wrapper joins its base folder with a relative name and hands the absolute path to
 * either the plain or the file-locked reader or writer, chosen by an int flag that must equal 1
 * for locking. Other static helpers decode and scale bitmaps, delete and measure folders, format
 * byte counts and deep-copy objects through serialization.
 */
package com.my.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileTool{
	//根目录
	private static final String rootPath="LoveBest";
	//子目录1 下载
	private static final String childPathDownload="Download";
	//子目录2 设置
    private static final String childPathSetting="Setting";

    private static final String DEFAULT_CACHE_DIR = "LoveBest";

	/**初始化手机sd卡路径地址
	 * 1.判断是否有sd卡
	 * 2.获取sd卡根路径
	 * 3.在根路径下创建项目根文件夹
	 * @return 返回本项目根目录文件夹
	 */
    public static String getSdcardRootPath(){
		// Stays null unless the state is exactly MEDIA_MOUNTED, so a read-only card also gives
		// null and every caller skips its work. mkdir creates a single level, which is enough
		// because the parent is the storage root; its result is not checked, so the returned path
		// may still not exist.
		String file=null;
		String sdStatus=Environment.getExternalStorageState();
		if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
			File sdCardFile=Environment.getExternalStorageDirectory();
			String sdCardRootPath=sdCardFile.getAbsolutePath();
			file=sdCardRootPath+File.separator+rootPath;
			File fileGengMuLu=new File(file);
			if(!fileGengMuLu.exists()){
				fileGengMuLu.mkdir();
			}
		}
		return file;
	}
	
	

	/**获取本软件下载文件夹根路径
	 */
	public static String getPathDownload(){
		String file=null;
		// This local shadows the rootPath field and holds the full absolute path, such as
		// <storage>/LoveBest; a null here makes the method return null.
		String rootPath=getSdcardRootPath();
		if(rootPath!=null){
			file=rootPath+File.separator+childPathDownload;
			File childFile=new File(file);
			if(!childFile.exists()){
				childFile.mkdir();
			}
		}
		return file;
	}
	
	

	/**获取本软件设置文件夹根路径
	 */
	public static String getPathSetting(){
		String file=null;
		String rootPath=getSdcardRootPath();
		if(rootPath!=null){
			file=rootPath+File.separator+childPathSetting;
			File childFile=new File(file);
			if(!childFile.exists()){
				childFile.mkdir();
			}
		}
		return file;
	}

	/**获取完整的文件地址
	 */
	public static String getFilePathFromPathDownload(String lastUrl){
		String res=null;
		String pathDownload=getPathDownload();
		// The name is the MD5 of the whole URL plus the URL's extension, so the same URL always
		// maps to the same local file.
		String md5=MD5Tool.stringToMD5(lastUrl);
		if(lastUrl!=null&&pathDownload!=null&&md5!=null){
			// 没有后缀名时不加后缀
			int lastDot=lastUrl.lastIndexOf(".");
			String lastType=lastDot>lastUrl.lastIndexOf("/")?lastUrl.substring(lastDot):"";
			res=pathDownload+File.separator+md5+lastType;
		}
		return res;
	}
	/**将内存中的数据以文件形式保存在本地sd卡Download文件夹下
	 * 以String流的形式
	 * @param context 上下文对象
	 * @param lastFileName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址  包括文件后缀名
	 * @param data 内存中数据
	 */
	public static void writeDataFromPathDownload(Context context,String lastFileName,String data,int isLockBuJiSuo){
		String pathDownload=getPathDownload();
		if(pathDownload!=null){
			String fileName=pathDownload+File.separator+lastFileName;
			// Only the value 1 selects the locked writer; 0, -1 or any other value writes without
			// a lock. The Context argument is not used in this wrapper or the others like it.
			if(isLockBuJiSuo==1){
				writeDataFromSdcardWithLock(fileName,data);
			}else{//不加锁
				writeDataFromSdcard(fileName, data);
			}
			
		}
		
	}


	/**读取本地sd卡Download文件夹下文件内部数据
	 * 以String流的形式
	 * @param context 上下文对象
	 * @param fileLastName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址 
	 * 包括文件后缀名
	 * @return 
	 */
	public static String readDataFromPathDownload(Context context,String fileLastName,int isLockBuJiSuo){
		String res=null;
		String pathDownload=getPathDownload();
		if(pathDownload!=null){
			String fileName=pathDownload+File.separator+fileLastName;
			// Both branches return null for a missing file; the locked reader also returns null
			// when no lock is obtained.
			if(isLockBuJiSuo==1){
				res=readDataFromSdcardWithLock(fileName);
			}else{//不加锁
				res=readDataFromSdcard(fileName);
			}
		}
		return res;
	}
	
	

	/**将内存中的数据以文件形式保存在本地文件夹LoveBest的子文件夹Setting下
	 * 以String流的形式
	 * @param context 上下文对象
	 * @param lastFileName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址  包括文件后缀名
	 * @param data 内存中数据
	 */
	public static void writeDataFromPathSetting(Context context,String lastFileName,String data,int isLockBuJiSuo){
		String pathSetting=getPathSetting();
		if(pathSetting!=null){
			String fileName=pathSetting+File.separator+lastFileName;
			if(isLockBuJiSuo==1){//加锁
				writeDataFromSdcardWithLock(fileName,data);
			}else{//不加锁
				writeDataFromSdcard(fileName, data);
			}			
		}
	}


	/**读取本地文件夹LoveBest的子文件夹Setting下文件内部数据
	 * 以String流的形式
	 * @param context 上下文对象
	 * @param fileLastName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址 
	 * 包括文件后缀名
	 * @return 
	 */
	public static String readDataFromPathSetting(Context context,String fileLastName,int isLockBuJiSuo){
		String res=null;
		String pathSetting=getPathSetting();
		if(pathSetting!=null){
			String  fileName=pathSetting+File.separator+fileLastName;
			if(isLockBuJiSuo==1){
				res=readDataFromSdcardWithLock(fileName);
			}else{//不加锁
				res=readDataFromSdcard(fileName);
			}
		}
		return res;
	}
	
	

	
	/**将Bitmap对象转换成本地文件返回本地文件地址
	 * @param context 上下文对象
	 * @param lastFileName 最终保存文件名称 包括.jpg
	 * @param bitmap 要转换的bitmap
	 * @return 返回本地文件路径
	 */
	public static String saveBitmapWithJPG(Context context, String lastFileName,Bitmap bitmap){
		// Writes into <cacheDir>/LoveBest rather than external storage, so it works without a
		// mounted card. Any file of the same name is deleted and recreated first. The method
		// returns null on an IOException and otherwise returns the absolute path.
		File file1 = new File(context.getCacheDir(), rootPath);//获取缓存文件夹file对象
		if(!file1.exists()){
			file1.mkdir();//创建缓存文件夹
		}
		String file=file1.getAbsolutePath()+File.separator+lastFileName;
		File conFile = new File(file);//创建文件
		if(conFile.exists()){
			conFile.delete();
		}
		FileOutputStream fileout = null;
		try {
			conFile.createNewFile();//创建文件
			fileout = new FileOutputStream(conFile);//创建输出流对象
			//执行压缩操作
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileout);
			if(fileout!=null)fileout.flush();//刷新输出流
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if(fileout!=null){
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	
		return file;
	}
	
	

	
	/**将Bitmap对象转换成本地文件返回本地文件地址
	 * @param context 上下文对象
	 * @param lastFileName 最终保存文件名称 包括.png
	 * @param bitmap 要转换的bitmap
	 * @return 返回本地文件路径
	 */
	public static String saveBitmapWithPNG(Context context, String lastFileName,Bitmap bitmap){
		File file1 = new File(context.getCacheDir(), rootPath);//获取缓存文件夹file对象
		if(!file1.exists()){
			file1.mkdir();//创建缓存文件夹
		}
		String file=file1.getAbsolutePath()+File.separator+lastFileName;
		File conFile = new File(file);//创建文件
		if(conFile.exists()){
			conFile.delete();
		}
		FileOutputStream fileout=null;
		try {
			conFile.createNewFile();//创建文件
			fileout = new FileOutputStream(conFile);//创建输出流对象
			//执行压缩操作
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileout);
			if(fileout!=null)fileout.flush();//刷新输出流
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally {
			if(fileout!=null){
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}
		return file;
	}
	
	

	

	/**获取Bitmap文件宽高
	 * @param fileName 文件地址 比如：/mnt/sdcard/LoveBest/temp/p1.jpg
	 * @return 包含宽、高的数组 比如返回：int[]=new int[2]
	 */
	public static int[] getBitmapWidthAndHeight(String fileName){//如果读取没成功返回null
		// The array is allocated up front and replaced by null only when the file is missing. An
		// existing file that cannot be decoded still returns an array, holding the decoder's error
		// values.
		int[] res=new int[2];
		File file=new File(fileName);
		if(!file.exists()){
			res=null;
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inJustDecodeBounds = true;  
			BitmapFactory.decodeFile(fileName, options );
			res[0]=options.outWidth;
			res[1]=options.outHeight;
		}
		return res;
	}
	
	

	/**缩减Bitmap取出文件
	 * @param fileName 文件地址 比如：/mnt/sdcard/LoveBest/temp/p1.jpg
	 * @param zooWidth 要缩放到的宽度 -1为不设置
	 * @param zooHeight 要缩放到的高度 -1为不设置
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap getCompressBitmapFromSdcard(String fileName,int zooWidth,int zooHeight){//如果读取没成功返回null
		File file=new File(fileName);
		Bitmap bitmap=null;
		if(!file.exists()){
			bitmap=null;
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();  
			// Bounds-only decoding reads just the header, which fills outWidth and outHeight
			// without allocating pixel memory.
			options.inJustDecodeBounds = true;  
			BitmapFactory.decodeFile(fileName, options );
			int frequency = 1;
			// Scaling happens only when both targets and both real sizes are positive; passing -1
			// for either target keeps a sample size of 1, which decodes at full size.
			if(zooWidth>0&&zooHeight>0&&options.outWidth>0&&options.outHeight>0){//用户设置了 都不能为负时
				// Each ratio is truncated, and the smaller one is used so that both decoded sides
				// stay at least the requested size. For example, a 4000x3000 file with target
				// 1000x1000 gives 4 and 3, and the sample size is 3. A target larger than the
				// image truncates to 0.
				int theZoomWidth=(int) ((float)options.outWidth/zooWidth);
				int theZoomHeight=(int) ((float)options.outHeight/zooHeight);
				frequency=(theZoomWidth<theZoomHeight)?theZoomWidth:theZoomHeight;
			}
			options.inSampleSize = frequency;
			options.inJustDecodeBounds = false;
			// The second decode uses the computed sample size and reads real pixels.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(fileName, options );
			
		}
		return bitmap;
	}
	
	

	/**缩减Bitmap并成新的bitmap
	 * @param bitmap1 要处理的bitmap
	 * @param zooWidth 要缩放到的宽度 -1为不设置
	 * @param zooHeight 要缩放到的高度 -1为不设置
	 * @return 缩放后的Bitmap
	 */
	public static Bitmap getCompressBitmapFromBitmap(Bitmap bitmap1,int zooWidth,int zooHeight){//如果读取没成功返回null
		if(bitmap1==null){
			return null;
		}
		int frequency = 1;
		// Unlike the file variant, this method uses the larger ratio, so the result tends to fit
		// inside the target. For example, 4000x3000 to 1000x1000 gives 4 and 3, so the scale is
		// 1/4 and the output is 1000x750.
		if(zooWidth>0&&zooHeight>0&&bitmap1.getWidth()>0&&bitmap1.getHeight()>0){//用户设置了 都不能为负时
			int theZoomWidth=(int) ((float)bitmap1.getWidth()/zooWidth);
			int theZoomHeight=(int) ((float)bitmap1.getHeight()/zooHeight);
			frequency=(theZoomWidth>theZoomHeight)?theZoomWidth:theZoomHeight;
		}
		//产生matrix对象 用于缩放
		Matrix matrix =new Matrix();
		// A frequency of 0 occurs when the image is smaller than the target. Here the scale falls
		// back to 1, so the image is never enlarged.
		float scale=frequency>0?1f/frequency:1f;//按倍数缩小
		matrix.postScale(scale, scale);
		// Filtering is on, so the downscaled pixels are smoothed instead of picked by nearest
		// neighbour.
		Bitmap res = Bitmap.createBitmap(bitmap1,0,0,bitmap1.getWidth(),bitmap1.getHeight(),matrix,true);//-缩小或放大图片的操作
		return res;
	}
	
	

	
	/**将内存中的数据以文件形式保存在本地Cached文件夹下
	 * 以String流的形式
	 * @param context 上下文对象
	 * @param lastFileName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址  包括文件后缀名
	 * @param data 内存中数据
	 */
	public static void writeDataFromCache(Context context,String lastFileName,String data,int isLockBuJiSuo){
		// The relative name may contain subfolders, because both writers create missing parent
		// folders before writing.
		File file1 = new File(context.getCacheDir(), rootPath);//获取缓存文件夹file对象
		if(!file1.exists()){
			file1.mkdir();//创建缓存文件夹
		}
		String fileName=file1.getAbsolutePath()+File.separator+lastFileName;
		if(isLockBuJiSuo==1){//加锁
			writeDataFromSdcardWithLock(fileName,data);
		}else{//不加锁
			writeDataFromSdcard(fileName, data);
		}
	}
	
	

	
	/**删除Cache文件夹下文件
	 * @param context 上下文对象
	 * @param fileLastName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址 包括文件后缀名
	 */
	public static void deleteDataFromCache(Context context,String fileLastName){
		// The cache folder is created even when the call only deletes a file.
		File file1 = new File(context.getCacheDir(), rootPath);//获取缓存文件夹file对象
		if(!file1.exists()){
			file1.mkdir();//创建缓存文件夹
		}
		String  fileName=file1.getAbsolutePath()+File.separator+fileLastName;
		deleteFile(fileName);
	}
	
	

	
	/**读取Cache文件夹文件内部数据
	 * 以String流的形式
	 * @param context 上下文对象
	 * @param fileLastName 文件名称 比如：temp/zhuangtai.txt 不要前面的绝对地址 
	 * 包括文件后缀名
	 * @return 
	 */
	public static String readDataFromCache(Context context,String fileLastName,int isLockBuJiSuo){
		String res=null;
		File file1 = new File(context.getCacheDir(), rootPath);//获取缓存文件夹file对象
		if(!file1.exists()){
			file1.mkdir();//创建缓存文件夹
		}
		String  fileName=file1.getAbsolutePath()+File.separator+fileLastName;
		if(isLockBuJiSuo==1){
			res=readDataFromSdcardWithLock(fileName);
		}else{//不加锁
			res=readDataFromSdcard(fileName);
		}
		return res;
	}
	
	

	/**以data方式写入数据
	 * @param context 上下文
	 * @param fileName 文件绝对名称
	 * @param data 数据
	 */
	public static void writeDataFromData(Context context,String fileName,String data){
		// Opening the stream without append replaces any old content. Parent folders are not
		// created, so a missing parent makes the stream fail; the IOException is printed and
		// nothing is written.
		FileOutputStream fileOutputStream=null;
		try {
			File fil=new File(fileName);
			if(!fil.exists()){
				fil.createNewFile();
			}
			fileOutputStream=new FileOutputStream(fil);
			byte[] buf=data.getBytes("UTF-8");//utf-8编码 防止中文乱码 -
			fileOutputStream.write(buf);
			fileOutputStream.flush();
		}catch (IOException e){
			e.printStackTrace();
		}finally {
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	

	/**以data方式读取数据
	 * @param context 上下文
	 * @param fileName 文件绝对名称
	 */
	public String readDataFromData(Context context,String fileName){
		FileInputStream fileInputStream=null;
		String data=null;
		try {
			fileInputStream=new FileInputStream(fileName);
			int length=fileInputStream.available();
			byte[] buf=new byte[length];
			fileInputStream.read(buf);
			data=new String(buf,"UTF-8");//utf-8编码 防止中文乱码 -
		}catch (IOException e){
			e.printStackTrace();
		}finally {
			if(fileInputStream!=null){
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	

	/**读取Raw文件夹下内部数据
	 * 以String形式返回
	 * @param context 上下文对象
	 * @param rawId 资源id
	 * @return 返回数据
	 */
	public static String readDataFromRaw(Context context,int rawId){
		String res=null;
		InputStream inputStream=null;
		try {
			// The raw resource is read in one call into a buffer sized by available() and decoded
			// as UTF-8. The method returns null on an IOException.
			inputStream=context.getResources().openRawResource(rawId);
			int length=inputStream.available();
			byte[] buf=new byte[length];
			inputStream.read(buf);
			res=new String(buf,"UTF-8");//utf-8编码 防止中文乱码 -
		}catch (IOException e){
			e.printStackTrace();
		}finally {
			try {
				if(inputStream!=null)inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	

	/**读取Asset文件夹下内部数据
	 * 以String形式返回
	 * @param context 上下文对象
	 * @param fileName Asset文件名称
	 * @return 返回数据
	 */
	public static String readDataFromAsset(Context context,String fileName){
		
		String res=null;
		InputStream inputStream=null;
		try {
			// Works the same way as readDataFromRaw, but the file is opened by name from the
			// assets folder.
			inputStream=context.getResources().getAssets().open(fileName);
			int length=inputStream.available();
			byte[] buf=new byte[length];
			inputStream.read(buf);
			res=new String(buf,"UTF-8");//utf-8编码 防止中文乱码 -
		}catch (IOException e){
			e.printStackTrace();
		}finally {
			try {
				if(inputStream!=null)inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	

	/**将内存中的数据以文件形式保存在本地sd卡中
	 * 以String流的形式
	 * @param fileName 文件绝对地址 比如/storage/sdcard/temp/zhuangtai.txt
	 * @param data 内存中数据
	 */
	public static void writeDataFromSdcard(String fileName,String data){
		// Creates missing parent folders, then replaces the whole file with the UTF-8 bytes of
		// data. Errors are printed, not thrown.
		FileOutputStream fileout=null;
		try {
			File conFile = new File(fileName);//创建文件
			if(!conFile.exists()){
				conFile.getParentFile().mkdirs();//创建子文件夹
				conFile.createNewFile();//创建文件
			}
			fileout = new FileOutputStream(conFile);//创建输出流对象
			byte[] buf=data.getBytes("UTF-8");//utf-8编码 防止中文乱码 -
			fileout.write(buf);
			fileout.flush();//刷新输出流
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(fileout!=null){
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**读取本地sd卡内部数据
	 * 以String流的形式
	 * @param fileName 文件绝对地址 比如/storage/sdcard/temp/zhuangtai.txt
	 * @return 
	 */
	public static String readDataFromSdcard(String fileName){
		// Returns null for a missing file or on an IOException. An empty file gives an empty
		// string.
		String data=null;
		FileInputStream fileIn = null;
		try {
			File conFile = new File(fileName);//创建文件
			if(!conFile.exists()){
				return null;
			}
			fileIn = new FileInputStream(conFile);//创建输入流对象
			int length=fileIn.available();//获取文件长度
			byte[] buf=new byte[length];
			fileIn.read(buf);
			data=new String(buf,"UTF-8");//utf-8编码 防止中文乱码 -
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(fileIn!=null){
				try {
					fileIn.close();//释放输入流
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	

	/**将内存中的数据以文件形式保存在本地sd卡中
	 «文件锁»
	 以String流的形式
	 * @param fileName 文件绝对地址 比如/storage/sdcard/temp/zhuangtai.txt
	 * @param data 内存中数据
	 * @return 获得文件锁并写入成功返回true
	 */
	public static boolean writeDataFromSdcardWithLock(String fileName,String data){
	    // Stays true unless no lock is obtained within the retries or an IOException escapes.
	    boolean sFouBGrantLock=true;
		FileOutputStream fileout=null;
		FileChannel outChannel=null;
		FileLock lock=null;
		try {
			File conFile = new File(fileName);//创建文件
			if(!conFile.exists()){
				conFile.getParentFile().mkdirs();//创建子文件夹
				conFile.createNewFile();//创建文件
			}
			// Opened for appending so the old contents stay until the lock is held; the file is
			// emptied only then.
			fileout = new FileOutputStream(conFile, true);// 创建输出流对象  
			outChannel = fileout.getChannel();// 得到相应的管道  
			int num = 0;//最多尝试封锁23次
			boolean getLock = false;
			// num runs from 0 to 22, so there are at most 23 attempts with a 222 ms sleep after
			// each failure: 23 × 222 = 5106 ms of waiting in the worst case. An exception or a
			// null lock (held by another program) counts as a failed attempt.
			while (num <= 22) {
				try {
					// tryLock() asks for an exclusive lock on the whole file. If the same process
					// already holds an overlapping lock, an OverlappingFileLockException is
					// thrown, and the generic catch counts it as another failed attempt.
					lock = outChannel.tryLock();// 尝试封锁文件  
					if (lock == null) throw new IOException("文件锁被其他程序占用");
					getLock = true;
				} catch (Exception e) {
					System.out.println("有其他线程在操作该文件无法获得文件锁...");
					try {
						Thread.sleep(222);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}// 等待222毫秒  
					e.printStackTrace();
					num++;
					continue;
				}
				break;
			}
			if (getLock) {// 获得文件锁了
				// Because the stream is in append mode, clearing the file first makes the write
				// start at offset 0, so the file ends up holding exactly the new bytes.
				outChannel.truncate(0);// 清空旧内容
				byte[] buf=data.getBytes("utf-8");//utf-8编码 防止中文乱码 -
				fileout.write(buf);
			}else{//没有得到文件锁
				sFouBGrantLock=false;//没有授权获得锁
			}
		} catch (IOException e) {
			e.printStackTrace();
			sFouBGrantLock=false;
		}finally {
			try {
				// The lock is released before the channel and stream are closed. A close that
				// throws skips the remaining closes.
				if (lock != null) {// 释放文件锁  
					lock.release();
				}
				if (outChannel != null) {
					outChannel.close(); 
				}
				if (fileout != null) {
					fileout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sFouBGrantLock;
	}

	/**读取本地sd卡内部数据
	 * 以String流的形式
	 * «文件锁»
	 * @param fileName 文件绝对地址 比如/storage/sdcard/temp/zhuangtai.txt
	 * @return 
	 */
	public static String readDataFromSdcardWithLock(String fileName){
		String data=null;
		File conFile=null;
		long fileLength = 0;
		int lengthTemp = 0;
		byte[] buf=null;
		RandomAccessFile accFile=null;
		FileChannel inChannel = null;
		FileLock lock=null;
		try {
			conFile = new File(fileName);//创建文件
			if(!conFile.exists()){
				return null;
			}
			// The limit is 20 × 1024 × 1024 = 20971520 bytes. Larger files return null before any
			// lock is tried.
			lengthTemp = 20*1024*1024;//文件最大20M
			fileLength=conFile.length();
			if(fileLength>lengthTemp){
				return null;
			}
			// The file is already known to exist here, so "rw" mode opens it without creating
			// anything.
			accFile=new RandomAccessFile(conFile, "rw");
			inChannel = accFile.getChannel();// 得到相应的管道  
			int num = 0;//最多尝试封锁23次
			boolean getLock = false;
			while (num <= 22) {
				try {
					// 尝试以共享锁封锁文件
					lock = inChannel.tryLock(0, conFile.length(), true); //第一个参数为byte定位，第二个参数为字节长度
					if (lock == null) throw new IOException("文件锁被其他程序占用");

					getLock = true;
				} catch (Exception e) {
					System.out.println("有其他线程在操作该文件无法获得文件锁...");
					try {
						Thread.sleep(222);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}// 等待222毫秒  
					e.printStackTrace();
					num++;
					continue;
				}
				break;
			}
			// Without a lock after all attempts, data stays null. The file pointer is still at 0,
			// so readFully reads from the start of the file.
			if (getLock) {
				//创建一个文件大小的字节数组
				buf=new byte[(int) conFile.length()];
				//读取数据到字节数组
				accFile.readFully(buf, 0, (int) conFile.length());
				data=new String(buf,"utf-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (lock != null) {// 释放文件锁  
					lock.release();
				}
				if (inChannel != null) {
					inChannel.close();
				}
				if (accFile != null) {
					accFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	


	
	/**删除文件
	 * @param filename
	 */
	public static void deleteFile(String filename){
		// A null name or a missing file does nothing; the result of delete is ignored.
		if(filename==null){
			return;
		}
		if(new File(filename).exists()){//文件存在
			new File(filename).delete();//删除同名文件
		}
	}
	/**删除文件夹和文件夹里面的文件
	 * @param filePath
	 */
	public static void deleteFolderFile(String filePath) { 
		// Deletes depth-first: children go before their folder, because a folder must be empty to
		// be deleted. A path that is neither a file nor a folder is left alone, and errors are
		// printed.
		if(filePath==null){
			return;
		}
		try {
			File file=new File(filePath);
			if(file.isFile()){//文件绝对地址
				file.delete();
			}else if(file.isDirectory()){//文件夹绝对地址
				File[] childFile=file.listFiles();
				// A null list, such as from an unreadable folder, or an empty one leads straight
				// to deleting the folder itself.
				if(childFile==null||childFile.length==0){
					file.delete();
					return;
				}
				//递归删除文件夹内文件夹和文件
				for(File f:childFile){
					deleteFolderFile(f.getAbsolutePath());
				}
				file.delete();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	

	/**将输入流数据下载到本地sd卡 
	 *
	 * @param fileName 文件绝对地址 比如/storage/sdcard/temp/zhuangtai.txt
	 * @param inputStream 输入流
	 * @return 操作成功返回该文件在sd卡地址 操作失败返回null
	 */
	public static String downLoadFileToSdcard(String fileName,InputStream inputStream){
		FileOutputStream fileout=null;
		// A null stream returns null at once. The caller's input stream is never closed here, so
		// the caller still owns it.
		if(inputStream==null){return null;}
		try {
			File conFile = new File(fileName);//创建文件
			// Opening the output stream creates or truncates the file. Parent folders are not
			// created, so a missing parent folder makes this throw, and the method returns null.
			fileout = new FileOutputStream(conFile);//创建输出流对象
			//执行下载操作
			if(!conFile.exists()){
				conFile.createNewFile();//创建文件
			}
			// The stream is copied in 1024-byte chunks until read returns -1. The returned value
			// is the path that was passed in.
			byte[] data = new byte[1024];
			int temp;
			while ((temp = inputStream.read(data)) != -1) {
				fileout.write(data, 0, temp);
			}
			fileout.flush();
			fileout.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if(fileout!=null){
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	
		return fileName;
	}
	
	

	/**获取文件长度
	 * @param fileName
	 * @return
	 */
	public static int getFileLength(String fileName){
		// Returns -1 for a missing file. Otherwise it returns available() of a fresh stream, which
		// is an int byte count.
		int resLength=-1;
		FileInputStream fileIn=null;
		try {
			File conFile = new File(fileName);//创建文件
			if(!conFile.exists()){
				return resLength;
			}
			fileIn = new FileInputStream(fileName);
			resLength=fileIn.available();
			fileIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(fileIn!=null){
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resLength;
	}
	
	

	/**获取指定文件夹大小（byte）
	 * «包括子文件夹大小»
	 * @param filePath
	 * @return
	 */
	public static long getFolderSize(String filePath){
		 // Adds up file lengths recursively, going into each subfolder. A null or missing path
		 // gives 0.
		 long size = 0;     
		 if(filePath==null){return size;}
		 try {
			 File file = new File(filePath); 
			 if(!file.exists()){return size;}
		     // For a plain file, listFiles returns null and the loop throws. The catch prints it,
		     // and the method returns the size summed so far, which is 0.
		     File[] fileList = file.listFiles();     
		     for (int i = 0; i < fileList.length; i++)   {    
		         if (fileList[i].isDirectory()){    
		             size = size + getFolderSize(fileList[i].getAbsolutePath());     
		         }else{     
		             size = size + fileList[i].length();     
		         }     
		     }     
		 }catch (Exception e){
			 e.printStackTrace();
		 }
	     return size;     
	 }
	
	

	/**格式化文件大小 单位（byte）
	 * @param size
	 * @return
	 */
	public static String getFormatSize(double size){
        // Each step divides by 1024 and stops at the first unit whose value is at least 1. For
        // example, 1536 gives 1.5 KB, formatted as "1.50KB", while 500 stays below 1 KB and is
        // returned as "500.0Byte(s)", since it is a double.
        double kiloByte = size/1024;  
        if(kiloByte < 1) {  
            return size + "Byte(s)";  
        }  
        double megaByte = kiloByte/1024;  
        if(megaByte < 1) {  
            // The value is converted to a BigDecimal from its decimal string, then rounded half-up
            // to two places; toPlainString avoids scientific notation.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));  
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)  
                            .toPlainString() + "KB";  
        }  
          
        double gigaByte = megaByte/1024;  
        if(gigaByte < 1) {  
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));  
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)  
                            .toPlainString() + "MB";  
        }  
          
        double teraBytes = gigaByte/1024;  
        if(teraBytes < 1) {  
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));  
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)  
                            .toPlainString() + "GB";  
        }  
        // Values of 1 TB or more reach this branch. Here the BigDecimal is built directly from the
        // double rather than from its string form.
        BigDecimal result4 = new BigDecimal(teraBytes);  
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)  
        .toPlainString() + "TB";  
	}

	/**序列化深度复制对象
	* @return
	*/
	public static Object depthCopyBySerializable(Object resource){
		// The copy is made by serializing the whole object graph to a byte array and reading it
		// back. Every object reached must be Serializable; otherwise the exception is printed and
		// null is returned.
		if(resource==null){
			return null;
		}
		ObjectOutputStream objO = null ;
		ObjectInputStream objI = null ;
		Object obj=null;
		try {
			ByteArrayOutputStream byteO = new ByteArrayOutputStream();
			objO = new ObjectOutputStream(byteO);//包裹字节数组为一个对象输出流
			objO.writeObject(resource);//将对象数据输出到字节数组
			objO.flush();
			ByteArrayInputStream byteI = new ByteArrayInputStream(byteO.toByteArray());
			objI = new ObjectInputStream(byteI);//包裹字节数组为一个对象输入流
			obj=objI.readObject();
			objI.close();
			objO.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The finally block closes both streams again; exceptions from these extra closes are
			// ignored.
			if(objI!=null){
				try {
					objI.close();
				} catch (Exception e) {
				}
			}
			if(objO!=null){
				try {
					objO.close();
				} catch (Exception e) { 
				}
			}
		}
		return  obj;
	}
}
