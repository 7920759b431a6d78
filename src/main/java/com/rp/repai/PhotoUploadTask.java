/*
 * Uploads a story as one multipart POST on a background thread while a horizontal, non-cancelable
 * progress dialog shows percent done. The entity reports written amounts to an
 * UploadProgressListener, which divides them by uploadedLength and calls postProgress; the value
 * then reaches onProgressUpdate on the UI thread. When the reply arrives the dialog is dismissed,
 * and a true status broadcasts a change and finishes the activity.
 */
package com.rp.repai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rp.repai.model.ImageItem;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.BitmapUtils;
import com.rp.repai.utils.ProgressMultipartEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadTask extends AsyncTask<String, Integer, String> {
	final AddGuShiActivity activity;
	ProgressDialog progressDialog;
	/**
	 * Total size of the multipart body, set just before sending. The progress listener divides by
	 * it, so it must be set before any update arrives.
	 */
	long uploadedLength;
	Context context;

	public PhotoUploadTask(AddGuShiActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Posts the message, each image scaled with a 480 argument, and product ids as one multipart
	 * body. Returns the reply body, or null on any failure. The client is shut down either way.
	 */
	protected String  uploadPhotos(String[] urls) {
		HttpClient httpClient = new DefaultHttpClient();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ApiConfig.storyUploadUrl).append(ApiConfig.accessToken);
		HttpPost httpPost = new HttpPost(urlBuilder.toString());
		
		try {
			ProgressMultipartEntity entity = new ProgressMultipartEntity(new UploadProgressListener(this));
			entity.addPart("message", new StringBody(activity.messageEdit.getText().toString(), Charset.forName("UTF-8")));
			
			// A scaled file that does not exist ends the loop, so that photo and every later one
			// are left out, while products are still added.
			for(ImageItem info : (List<ImageItem>) activity.selection.getPhotos()){
				File file = new File(BitmapUtils.scaleAndSave(info.imagePath, 480));
				if (!file.exists()) {
					break;
				} else {
					entity.addPart("upload[]", new FileBody(file,"file"));
				}
			}
			for(ProductImage item : (List<ProductImage>) activity.selection.getProducts()){
				entity.addPart("rp_iids[]", new StringBody(item.getId(), Charset.forName("UTF-8")));
			}
			
			// Read after all parts are added, so the total matches what is sent. For example, a
			// 200000-byte body with 50000 written gives 25 percent.
			this.uploadedLength = entity.getContentLength();
			
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			// Runs on success and after every caught failure, releasing connections once the reply
			// body has been read into a string.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return uploadPhotos(arg0);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(this.context);
	    progressDialog.setProgressStyle(1);
	    progressDialog.setMessage("马上就是见证奇迹的时候...");
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	}
	
	protected void handleUploadResult(String result) {
		System.out.println("上传结果：" + result);
		// Dismissed before any check, so the dialog does not stay up even when the reply is empty
		// or not valid JSON.
		progressDialog.dismiss();
		try {
			if (result == null || "".equals(result)) {
				// No reply (no network, or the images could not be scaled): the story was not sent.
				Toast.makeText(context, "发布失败，请重试~！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				JSONObject jsonObj = new JSONObject(result);
				// getBoolean throws when status is missing or not a boolean, and the catch below
				// then ends without any toast.
				boolean status = jsonObj.getBoolean("status");
				String reason = jsonObj.optString("reason");
				// On success this broadcasts action repai_action_order with status "true" and type
				// DELGUSHI, then finishes. The reason is toasted on both outcomes.
				if (status == true) {
					Intent localIntent = new Intent("repai_action_order");
					localIntent.putExtra("status", new StringBuilder(String.valueOf(status)).toString());
					localIntent.putExtra("type", ActionType.DELGUSHI);
					context.sendBroadcast(localIntent);
					activity.finish();
				} 
				Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
			} 
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}	
	}

	@Override
	protected void onPostExecute(String result) {
		handleUploadResult(result);
	}

	// Lets the upload listener publish progress from outside the task.
	void postProgress(Integer progress) {
		publishProgress(progress);
	}

	protected void updateUploadProgress(Integer[] progresses) {
		// Progress is capped at 99, so a computed 100 or more displays 99 and the bar never reads
		// full.
		if (progresses[0] >= 99) {
			progressDialog.setProgress(99);
		} else {
			progressDialog.setProgress(progresses[0]);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateUploadProgress(values);
	}
}
