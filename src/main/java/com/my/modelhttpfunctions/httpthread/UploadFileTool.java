/*
 * Builds a multipart/form-data POST by hand. uploadFiles configures the connection and writes each
 * text field, then each file, as a boundary-delimited part, followed by the closing boundary. It
 * reads the response when the status is 200. It returns that body as one string, or null on
 * another status or an exception, and its finally block closes streams and disconnects.
 */
package com.my.modelhttpfunctions.httpthread;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class UploadFileTool {

	/**
	 * values must be at least as long as names, and filePaths as long as fileNames. A shorter
	 * array throws inside the try and yields null. Each filePath is opened locally and also sent
	 * as the filename attribute.
	 */
	public static String uploadFiles(String loginUserId, String loginKey, String[] names, String[] values, String[] fileNames, String[] filePaths, HttpURLConnection httpURLConnection) {
		String result = null;
		String end = "\r\n";
		String twoHyphens = "--";
		// Each part opens with "--*****", and the body ends with "--*****--".
		String boundary = "*****";

		DataOutputStream ds = null;
		InputStream inputStream = null;
		FileInputStream is = null;
		
		// A null connection returns null without sending anything.
		if (httpURLConnection == null) {
			return result;
		}
		
		try {
			httpURLConnection.setDoInput(true); // 用于设置是否向httpRequest中输入，默认是true。当不需要输入时可使用setDoInput(false)将其设为false
			httpURLConnection.setDoOutput(true); // 用于设置是否向httpRequest中写出，默认是false。当需要写出时，可用setDoOutput(true)将其设为true
			httpURLConnection.setUseCaches(false); // 用于设置HttpURLConnection是否使用Caches缓存
			
			httpURLConnection.setConnectTimeout(4000); // 用于设置连接超时时间
			httpURLConnection.setReadTimeout(8000); // 用于设置读超时时间

			httpURLConnection.setRequestMethod("POST"); // 用于设置http请求类型，默认是GET

			httpURLConnection.setRequestProperty("Connection", "Keep-Alive"); // 设置维持长连接
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8"); // 设置编码utf-8
			// The boundary named here must match the one written into the body.
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;charset=UTF-8;boundary=" + boundary);
			
			// The credentials are headers, not form parts.
			httpURLConnection.setRequestProperty("loginuserid", loginUserId);
			httpURLConnection.setRequestProperty("loginkey", loginKey);
			
			// getOutputStream connects, so every property above must be set first. Setting one
			// afterwards throws IllegalStateException.
			ds = new DataOutputStream(httpURLConnection.getOutputStream());
			
			// 首先组拼文本类型的参数
			if (names != null && values != null) {
				for (int i = 0; i < names.length; i++) {
					final String name = names[i];
					final String value = values[i];
					
					// Each text part is a boundary line, a disposition header, a blank line, the
					// UTF-8 value and CRLF. For example, name "age" with value "5" writes
					// "--*****\r\nContent-Disposition: form-data; name=\"age\"\r\n\r\n5\r\n".
					ds.writeBytes(twoHyphens + boundary + end);
					ds.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + end);
					ds.writeBytes(end);
					
					// The value goes through getBytes with UTF-8, so non-ASCII text keeps its
					// encoding. writeBytes, by contrast, keeps only the low byte of each char.
					byte[] theValue = value.getBytes("UTF-8");
					ds.write(theValue); // 写入所有的值
					ds.writeBytes(end);
				}
			}

			// 即要上传的文件
			if (fileNames != null && filePaths != null) {
				for (int i = 0; i < fileNames.length; i++) {
					ds.writeBytes(twoHyphens + boundary + end);
					
					// Written as UTF-8 bytes so that non-ASCII field names and paths survive. The
					// filename carries the full local path.
					String contentDisposition = "Content-Disposition: form-data; name=\"" + fileNames[i] + "\";filename=\"" + filePaths[i] + "\"" + end;
					ds.write(contentDisposition.getBytes("UTF-8")); // 将 byte 数组写入输出流
					// This blank line ends the part headers. No Content-Type is sent for the file
					// part.
					ds.writeBytes(end);
					
					is = new FileInputStream(filePaths[i]);
					
					// 下面完成需要上传资源的组拼
					int bufferSize = 1024;// 使用缓冲
					byte[] buffer = new byte[bufferSize];
					int length = -1;

					while ((length = is.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}

					ds.writeBytes(end);
					// Each file is closed after copying. The finally block still holds the last
					// stream in is.
					is.close(); // 文件读取完毕后将输入流关掉
				}
			}
			// 以下是每次请求的结束标识,这部分不可少,否则服务器不会受理该次请求
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			// The body must be flushed and closed before getResponseCode so the server receives
			// the complete request.
			ds.flush();
			ds.close();

			// 对服务器返回的response信息进行流的获取
			int responseCode = httpURLConnection.getResponseCode(); // 方法用于返回HTTP请求的返回码，比如说200为连接成功

			// Any other status leaves result null.
			if (responseCode == 200) {
				inputStream = httpURLConnection.getInputStream();
				
				BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")); 
				StringBuffer strbufResult = new StringBuffer();
				String line;
				// readLine strips line terminators, so a multi-line body is joined with no
				// separators.
				while ((line = bufferReader.readLine()) != null) {
					strbufResult.append(line);
				}
				
				inputStream.close();
				
				result = strbufResult.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ds != null) {
					ds.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Disconnects on every path that reached the try, including failures.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect(); // 利用这个方法可以很方便的关闭连接。
			}
		}
		
		return result;
	}
}
