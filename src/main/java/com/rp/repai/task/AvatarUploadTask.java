/*
 * Uploads a local file as the multipart part "upload" to the avatar URL with the current access
 * token appended, behind a horizontal progress dialog. The entity reports bytes sent to an
 * UploadProgressListener, which turns them into a percentage of totalBytes and calls
 * publishUploadProgress; AsyncTask then delivers it on the UI thread through onProgressUpdate to
 * updateProgress. When the request ends the reply is printed and the dialog closed.
 */
package com.rp.repai.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ProgressMultipartEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AvatarUploadTask extends AsyncTask {
	
	Context context;
	/**
	 * Read by the listener on the upload thread as the denominator of each percentage.
	 */
	long totalBytes;
	ProgressDialog progressDialog;
	
	public AvatarUploadTask(Context context){
		this.context = context;		
	}
	
	/**
	 * params[0] is the file path. Returns null if the file does not exist or the request throws;
	 * otherwise the reply body decoded as UTF-8.
	 */
	protected String upload(String... params) {
		String data = null; 
		File file = new File(params[0]);//获取路径下的文件     	
		if(file.exists()){
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(ApiConfig.avatarUploadUrl + ApiConfig.accessToken);	
			try {
				ProgressMultipartEntity entity = new ProgressMultipartEntity(new UploadProgressListener(AvatarUploadTask.this));
				entity.addPart("upload", new FileBody(file, "file"));
				// Must be set before execute, because progress callbacks start dividing by it as
				// soon as the body is written.
				totalBytes = entity.getContentLength();
				httpPost.setEntity(entity);
				HttpResponse responce = httpClient.execute(httpPost);//执行发送并接收返回的数据

				data = EntityUtils.toString(responce.getEntity(), "UTF-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		
		return data;
	}
	
	// Lets the upload listener report progress through the protected publishProgress
	void publishUploadProgress(Integer[] values) {
		// The cast passes the Integer array itself as the varargs array, so each element is one
		// progress value.
		publishProgress((Object[]) values);
	}
	
	protected void showResult(String result){
		System.out.println("上传结果："+result); 
		progressDialog.dismiss();
	}
	
	/**
	 * Only the first value is used; the dialog's default maximum of 100 lets a percentage go in
	 * directly.
	 */
	protected void updateProgress(Integer... progress){
        progressDialog.setProgress(progress[0]);		
	}

	@Override
	protected Object doInBackground(Object... params) {
		return upload(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("上传头像，请稍等...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Progress values only come from publishUploadProgress, which passes an Integer array.
		updateProgress((Integer[])values);
	}
	
}
