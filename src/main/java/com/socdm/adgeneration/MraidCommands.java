/*
 * Dispatches the MRAID commands that ad JavaScript sends. Callers set the query parameters through
 * setMraidParameters and then call executeCommand. Commands that change views post a runnable to
 * the view's handler, so the returned flag reports that a command was accepted, not that it has
 * completed. The expandPending field is shared with ResizeRunnable, which reads and clears it.
 * Picture saving runs on its own thread and reports its result through a dialog posted to the
 * handler.
 */
package com.socdm.adgeneration;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MraidCommands {

	AdView adView;
	/**
	 * True only between an expand that has no URL and the ResizeRunnable that answers it. It makes
	 * that resize report 'expanded'.
	 */
	boolean expandPending = false;
	/**
	 * Holds the parameters for the current command and is set by setMraidParameters.
	 * executeCommand reads it for expand, so it must be set first. Each consumer URL-decodes the
	 * url value itself.
	 */
	HashMap mraidParameters;
	
	public MraidCommands(AdView adView) {
		super();
		this.adView = adView;												
	}
	
	private Boolean processResize() {
		Log.i("ADGMraid","Processing Resize Command...");
		// Always reports handled, because the actual work runs later on the handler.
		adView.handler.post(new ResizeRunnable(this));
		return true;		
	}
	
	
	protected static HashMap parseQuery(String query) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Splits on '&', then splits each pair on every '=', keeping only the first two pieces.
        // For example, "url=a&h=50" gives url=a and h=50, "x=1=2" gives x=1, and "flag" gives flag
        // with an empty value. A repeated key keeps its last value, and values are not URL-decoded
        // here.
        String[] pairs = query.split("\\&");
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            String[] keyValue = pair.split("=");
            String key = keyValue[0];
            String value = keyValue.length > 1 ? keyValue[1] : "";
            map.put(key, value);
        }
		return map;
	}

	private boolean saveBitmap(Bitmap bitmap) {
		boolean result = true;
		FileOutputStream out = null;
		try{
			// Writes a quality-100 JPEG to the external storage root, named by the current time to
			// the second, and then registers the file with MediaStore.
			File path = Environment.getExternalStorageDirectory();
			Date dt = new Date();
			SimpleDateFormat sdf = 
				new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.JAPAN);

			File file = new File(path,sdf.format(dt) + ".jpg");
			
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	
			out.close();
			
			ContentResolver cr = adView.context.getContentResolver();
			 
			ContentValues values = new ContentValues();

			values.put("mime_type", "image/jpeg");

			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, file.getName());
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);	

		}catch(Exception e){
			Log.e("Error","saveBitmap:"+e.toString());
			result = false;
		}finally{
			try{
				// Covers failures before the first close. A second close of a FileOutputStream has
				// no effect.
				if(out != null) out.close();
			}catch(IOException e){
			}
		}
		return result;
	}

	private static Bitmap downloadBitmap(String url) {
        InputStream is = null;
        
        Bitmap b = null;
        
        try {        	
        	// The url is URL-decoded before use. The method returns null if the connection fails
        	// or the data is not a decodable image.
        	String encodingUrl = URLDecoder.decode(url,"utf-8");
        	URL imageUrl = new URL(encodingUrl);        	
        	HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();    

        	conn.setDoInput(true);

        	conn.connect();

        	is = conn.getInputStream();   

        	b = BitmapFactory.decodeStream(is);
        	
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
        	try {
        		if (is != null) is.close();
        	} catch (IOException e) {
        	}
        }

        return b;
	}
	
	private Boolean processPlayVideo() {

		Log.i("ADGMraid","Processing PlayVideo Command...");
		String url ="";
		try {
			// The decoded URL goes to the video activity as "movieUrl". Any failure is only
			// logged, and the method reports handled either way.
			url = URLDecoder.decode((String) mraidParameters.get("url"),"utf-8");
			
			Intent intent = new Intent(adView.context, ADGVideoView.class);
			intent.putExtra("movieUrl", url);
			
            if(( adView.adListener != null )){
    			adView.adListener.onVideoPlayerStart();
            }
	
			adView.context.startActivity(intent);
		}catch(Exception e){
			Log.e("Error","processPlayVideoCommand:"+e.toString());
		}
		return true;		
	}	
	
	protected final Boolean executeCommand(String command, WebView webView) 
	{		
		// Stays false only for a command that no branch matches.
		Boolean handled = false;
		if (command.equals("mraidenabled")){
			Log.i("ADGMraid","Processing enable Command...");
			handled = true;
		
		}else if (command.equals("ready")){
			Log.i("ADGMraid","Processing mraidready Command...");
			
			adView.handler.post(new ReadyEventRunnable(this));
			
			handled = true;
					
		}else if(command.equals("service")){
			Log.i("ADGMraid","Processing Service Command...");
			handled = true;
	
		}else if(command.equals("show")){
			Log.i("ADGMraid","Processing Show Command...");
			
			adView.handler.post(new ShowRunnable(this));
			
			handled = true;
			
		}else if(command.equals("hide")){
			Log.i("ADGMraid","Processing Hide Command...");

			adView.handler.post(new HideRunnable(this));
			
			handled = true;
	
		}else if(command.equals("close")){
			Log.i("ADGMraid","Processing Close Command...");
			
			adView.handler.post(new DefaultSizeRunnable(this));

			handled = true;
			
		}else if(command.equals("expand")){
			// With a url, the ad is opened in the browser activity. Without one, the expand
			// becomes a resize that reports 'expanded'.
			if(mraidParameters.containsKey("url")){
				
				adView.handler.post(new ExpandRunnable(this));				
				
				handled = true;
				
			}else{
				expandPending = true;
				handled = processResize();
			}
					
		}else if(command.equals("resize")){
			handled = processResize();
			
	
		}else if(command.equals("calendar")){
			Log.i("ADGMraid","Processing Calendar Command...");
			Log.i("ADGMraid","Acme Android SDK not support saveEvent...");
			handled = true;
			
		}else if(command.equals("open")){
			Log.i("ADGMraid","Processing Open Command...");
			
			adView.handler.post(new OpenUrlRunnable(this));
			
			handled = true;
	
		}else if(command.equals("playVideo")){		
			handled = processPlayVideo();
	
		}else if(command.equals("request")){
			Log.i("ADGMraid","Processing Request Command...");
			
			handled = true;
	
		}else if(command.equals("storePicture")){
			Log.i("ADGMraid","Processing Picture Command...");
			
			// The url is read here, before the thread starts, so a later setMraidParameters call
			// does not change which picture is fetched.
			final String url = (String) mraidParameters.get("url");
			// The picture is fetched off the UI thread, and the dialog shown on it.
			new Thread(new Runnable() {
				public void run() {
					Bitmap bitmap = MraidCommands.downloadBitmap(url);
					String resultStr = "";

					if(saveBitmap(bitmap)){
						resultStr = "画像を保存しました";
					}else{
						resultStr = "画像の保存に失敗しました";
					}

					final String message = resultStr;
					adView.handler.post(new Runnable() {
						public void run() {
							AlertDialog.Builder dialog = new AlertDialog.Builder(adView.context);
							dialog.setTitle("");
							dialog.setMessage(message);
							dialog.setCancelable(false);
							dialog.setPositiveButton("OK", null);
							dialog.create();
							dialog.show();
						}
					});
				}
			}).start();

			handled = true;
		}	
		// Sent after every command, whether known or not.
		webView.loadUrl("javascript:mraidview.nativeCallComplete();");
		return handled;
	}
	
	public void setMraidParameters(HashMap mraidParameters) {
		this.mraidParameters = mraidParameters;
	}

}
