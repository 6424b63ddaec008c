/*
 * Turns image or file bytes into Base64 text with Android's Base64.DEFAULT flags, which break the
 * output into lines. One method JPEG-compresses a Bitmap into memory at the given quality; the
 * other reads a file into a buffer sized by available() and encodes it. The file method returns
 * null when the file is absent or reading fails.
 */
package com.my.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64工具
 */
public class Base64Tool
{
	/**
	 * bitmap直接转换为base64String
	 * @param bitmap
	 * @param bitmapQuality
	 * @return
	 */
	public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) 
	{
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// bitmap译成字节流
		bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, bStream);
		byte[] bytes = bStream.toByteArray();
		//字节流变为base64String
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	/**
	 * 文件直接转换为base64String
	 * @param filePath
	 * @return
	 */
	public static String fileToBase64String(String filePath)
	{  
		FileInputStream fis = null;
		String encode = null;
		try   
		{  
			// 判断文件是否存在
			File file = new File(filePath);
			// A missing path skips the read and falls through to the final return null.
			if(file.exists())
			{
				// 读取文件内容
				fis = new FileInputStream(file);
				int cacheSize = fis.available();
				byte[] cache = new byte[cacheSize];
				fis.read(cache);
				encode = Base64.encodeToString(cache, Base64.DEFAULT);
				fis.close();
				return encode;
			}
		} 
		catch (IOException e)  
		{  
			e.printStackTrace();  
			// encode is set only after a successful read, so this returns null unless the
			// IOException came from the close call on the line just before the return.
			return encode;  
		}
		finally
		{
			// Runs on every path, so the stream is also released when reading throws; on success
			// it closes a stream already closed above.
			if(fis != null)
			{
				try
				{
					fis.close();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
