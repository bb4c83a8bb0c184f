/*
 * Contract for reporting a task's progress: start, text updates, completion.
 */
package com.melvovex.android.fragment;

public interface ProgressCallbacks
{
	public void onProgressStart();
	public void onProgressUpdate(String msg);	
	public void onProgressComplete();
}
