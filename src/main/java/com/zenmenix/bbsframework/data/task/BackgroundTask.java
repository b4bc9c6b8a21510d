/*
 * Wraps a private AsyncTask and forwards each of its steps to the overridable methods, adding the
 * owner, so subclasses never touch AsyncTask directly.
 */
package com.zenmenix.bbsframework.data.task;

import android.os.AsyncTask;

/**
 * Runs work off the main thread for an owner (an activity or the Updater). The callbacks get the
 * owner handed to the constructor; doInBackground runs on a worker thread, the others on the
 * main thread.
 */
public class BackgroundTask {
	private final Object owner;
	private final Worker worker = new Worker();

	public BackgroundTask(Object owner) {
		this.owner = owner;
	}

	/**
	 * Each instance runs only once: AsyncTask rejects a second execute() with an
	 * IllegalStateException.
	 */
	public final void execute(String... params) {
		worker.execute(params);
	}

	/**
	 * After a cancel, AsyncTask calls onCancelled instead of onPostExecute.
	 */
	public final boolean cancel(boolean mayInterrupt) {
		return worker.cancel(mayInterrupt);
	}

	protected Object doInBackground(Object owner, Object... params) {
		return null;
	}

	protected void onPreExecute(Object owner) {
	}

	protected void onPostExecute(Object owner, Object result) {
	}

	protected void onCancelled(Object owner) {
	}

	private final class Worker extends AsyncTask<String, Void, Object> {
		@Override
		protected Object doInBackground(String... params) {
			// The String params are passed on as Object varargs elements, not as one array
			// argument.
			return BackgroundTask.this.doInBackground(owner, (Object[]) params);
		}

		@Override
		protected void onPreExecute() {
			BackgroundTask.this.onPreExecute(owner);
		}

		@Override
		protected void onPostExecute(Object result) {
			BackgroundTask.this.onPostExecute(owner, result);
		}

		@Override
		protected void onCancelled() {
			BackgroundTask.this.onCancelled(owner);
		}
	}
}
