/*
 * Registry of running BaseHttpThread objects, keyed by "activityKey%%threadId" or by the bare
 * thread id. Threads add themselves in begin and remove themselves in end. Callers can fetch one
 * thread by its full key or collect every thread under an activity key, for example to close them.
 * getInstance creates the single instance lazily.
 */
package com.my.modelhttpfunctions.httpthread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpThreadManager {

	private static HttpThreadManager httpThreadManager = null;
	public static final String keySeparator = "%%";

	/**
	 * Splits each key on the separator and compares the first piece. A bare key such as "12" has
	 * "12" as its first piece, so a topKey equal to a thread id also matches. split takes a regex,
	 * and "%%" contains no regex metacharacters. The result order follows HashMap iteration, which
	 * is unspecified.
	 */
	public ArrayList<BaseHttpThread> getBaseHttpThreadsByTopKey(String topKey) {
		ArrayList<BaseHttpThread> arrayListBaseHttpThreads = new ArrayList<BaseHttpThread>();
		
		Iterator<Map.Entry<String, BaseHttpThread>> iterator = hashMapBaseHttpThreads.entrySet().iterator();  
        while(iterator.hasNext()){  
            Map.Entry<String,BaseHttpThread> entry = iterator.next();  
            String threadKey = entry.getKey();
            BaseHttpThread baseHttpThread = entry.getValue();
            
            String[] keys = threadKey.split(keySeparator);
            if (keys[0].equals(topKey)) {
            	arrayListBaseHttpThreads.add(baseHttpThread);
            }
        }
        
        return arrayListBaseHttpThreads;
	}
	
	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized HttpThreadManager getInstance() {
		if (httpThreadManager == null) {
			httpThreadManager = new HttpThreadManager();
		}
		return httpThreadManager;
	}

	private HashMap<String, BaseHttpThread> hashMapBaseHttpThreads = new HashMap<String, BaseHttpThread>();

	private HttpThreadManager() {
		
	}

	/**
	 * Putting an existing key replaces the earlier thread.
	 */
	public void addHttpThread(String threadKey, BaseHttpThread httpThread) {
		hashMapBaseHttpThreads.put(threadKey, httpThread);
	}

	/**
	 * An unknown key is ignored.
	 */
	public void removeHttpThread(String threadKey) {
		if (hashMapBaseHttpThreads.containsKey(threadKey)) {
			hashMapBaseHttpThreads.remove(threadKey);
		}
	}

	/**
	 * Returns null for an unknown key.
	 */
	public BaseHttpThread getBaseHttpThread(String threadKey) {
		BaseHttpThread httpThread = null;
		if (hashMapBaseHttpThreads.containsKey(threadKey)) {
			httpThread = hashMapBaseHttpThreads.get(threadKey);
		}
		return httpThread;
	}

}
