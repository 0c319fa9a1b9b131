/*
 * Loads a list from the server off the main thread and hands it to a callback. loadRecords first
 * checks for a network, then picks a query from contactMode and editId, fetches it, and parses
 * each JSON row into a fixed-order string array. In travel mode the arrays become DateRecord
 * objects in travelRecords; in contact mode they become RecordData objects in contactRecords.
 * After the background step, onPostExecute passes both lists to LoadCallback.onLoaded, whether or
 * not anything was loaded.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lanrafen.DateRecord;
import app.lanrafen.HttpFetcher;
import app.lanrafen.RecordData;
import tasks.BackgroundTask;

public class EditListTask extends BackgroundTask
{
	/**
	 * Only one of these two lists is filled for a given task, because contactMode never changes
	 * after construction. The callback always receives both lists.
	 */
	ArrayList travelRecords = new ArrayList();
	ArrayList contactRecords = new ArrayList();
	Context context;
	LoadCallback callback;
	boolean contactMode;
	String editId;

	/**
	 * Runs even after a failure. With no network or a bad response the lists are empty. If the
	 * JSON fails part way through, the rows added before the error are kept.
	 */
	protected void deliverResult(Void a)
	{
		super.onPostExecute(a);
		callback.onLoaded(travelRecords, contactRecords);
	}

	@Override
	protected Object doInBackground(Object a)
	{
		return loadRecords((Void)a);
	}
	@Override
	protected void onError(Exception ex) {}
	@Override
	protected void onPostExecute(Object a) { deliverResult((Void)a); }

	/**
	 * Query examples: editId "7" gives "editlist=1&editlistID=7", and an empty editId gives
	 * "editlist=1". In contact mode the query is "editdata=1" whatever editId holds. A null editId
	 * throws, and the outer catch leaves the lists empty.
	 */
	protected Void loadRecords(Void a)
	{
		HttpFetcher fetcher;
		String targetQuery = "";
		try
		{
			if (isNetworkAvailable())
			{
				targetQuery = (!(editId.equals("")) ?
					"editlist=1&editlistID=" + editId : "editlist=1");
				targetQuery = (contactMode) ?
					"editdata=1" : targetQuery;
				fetcher = new HttpFetcher();
				String result = fetcher.fetch(targetQuery);
				// A response whose text is exactly "null\n" counts as no data.
				if (result == null || result.equals("null\n")) { return null; }
				try
				{
					JSONArray rows = new JSONArray(result);
					for(int x = 0; x < rows.length(); x++)
					{
						JSONObject row = rows.getJSONObject(x);
						// The order of these keys fixes the array positions that the record
						// constructors receive. A missing key or a JSON null becomes the string
						// "null".
						String[] fields = new String[] {
							"id", "travel", "jenis", "durasi", "tgl",
							"biaya", "detil", "status", "TglShow" };
						fields = (contactMode) ?
							new String[] {
								"id", "tgl", "pos", "nama", "telp",
								"alamat", "email", "status" } : fields;
						String[] rowData = new String[fields.length];
						for(int y = 0; y < fields.length; y++)
						{
							rowData[y] = (!(row.isNull(fields[y]))) ?
								row.getString(fields[y]) : "null";
						}
						if (!contactMode)
						{
							travelRecords.add(new DateRecord(rowData));
						}
						else
						{
							contactRecords.add(new RecordData(rowData));
						}
					}
				}
				catch(JSONException ex) { ex.getMessage(); }
			}
		}
		catch(Exception ex) { ex.getMessage(); }
		return null;
	}

	/**
	 * Returns false when the context is null or any other exception occurs.
	 */
	public Boolean isNetworkAvailable()
	{
		try
		{
			ConnectivityManager cm = (((ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE)));
			NetworkInfo info = cm.getActiveNetworkInfo();
			return(info != null && info.isConnectedOrConnecting());
		}
		catch(Exception ex) { return false; }
	}

	public EditListTask(Context context, boolean contactMode,
		String editId, LoadCallback listener)
	{
		this.context = context;
		callback = listener;
		this.contactMode = contactMode;
		this.editId = editId;
	}

	public interface LoadCallback
	{
		void onLoaded(ArrayList travelRecords,
			ArrayList contactRecords);
	}
}
