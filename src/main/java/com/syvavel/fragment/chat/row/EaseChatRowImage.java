/*
 * Shows an image chat message whose image name comes from the message attribute "ChatImgMsgUrl".
 * Setup first tries the file named by the "localpath" attribute, then a file under external
 * storage named by that attribute, and otherwise starts a thread that downloads the image there.
 * The thread reports to the handler through arg1 codes: 1 for progress, 2 for done, 3 for failure.
 * Tapping the bubble opens the big image screen with a local file uri or a remote path.
 */
package com.syvavel.fragment.chat.row;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowFile;
import com.syvavel.landclub.R;
import com.syvavel.utils.SysEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class EaseChatRowImage extends EaseChatRowFile {

	protected ImageView imageView;
	private String downurl,localUrl,localpath;
	private String yimghw="@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/2+"w_"+SysEnv.SCREEN_HEIGHT/2+"h_.jpg";
	private EMTextMessageBody body;
	public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
	public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter,String imgurl, String locationImgUrl) {
		super(context, message, position, adapter,imgurl,locationImgUrl);
		// Only this constructor fills localUrl and downurl; after the other one both stay null, so
		// onSetUpView does nothing and onBubbleClick returns at once.
		localUrl=message.getStringAttribute("ChatImgMsgUrl", "");
		// With a storage root of "/storage/emulated/0" and an attribute of "chat/a.jpg", this
		// gives "/storage/emulated/0/chat/a.jpg".
		downurl= Environment.getExternalStorageDirectory().getPath()+"/" + localUrl;//默认图片的本地存储路径
	}

	@Override
	protected void onInflatView() {
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
	}
	
	@Override
	protected void onFindViewById() {
		percentageView = (TextView) findViewById(R.id.percentage);
		imageView = (ImageView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	protected void onSetUpView() {
		if(!TextUtils.isEmpty(localUrl)){
			/**
			 * 首先判断本地扩展中是否有本地存储路径有则照常加载
			 * 无则依据imagemsgUrl 存储到固定路径
			 * 判断固定路径是否下载，下载则照常加载
			 * 否则开始加载并下载
			 */
			localpath= message.getStringAttribute("localpath", "");
			localUrl= message.getStringAttribute("ChatImgMsgUrl", "");
			downurl= Environment.getExternalStorageDirectory().getPath()+"/" + localUrl;//默认图片的本地存储路径
			File file = new File(localpath);//查询本地路径是否存在
			if(!TextUtils.isEmpty(localpath)&&file.exists()){
				percentageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				showImageView(localpath, imageView);
			}else {//查询固定路径是否存在下载图片 不存在则下载
				File file1 = new File(downurl);
				if(file1.exists()){
					percentageView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					showImageView(downurl, imageView);
				}else {//下载
					percentageView.setVisibility(View.VISIBLE);
					// The argument is not stored; the runnable builds its URL from localUrl. A
					// fresh thread is in state NEW, so the check passes and the download starts,
					// and the image stays hidden until the handler gets code 2 or 3.
					Thread mDownThread=new Thread(new DownVicoRunnable(""));
			    	imageView.setVisibility(View.INVISIBLE);
					if(mDownThread!=null &&mDownThread.getState()!=Thread.State.RUNNABLE){
			    		mDownThread.start();//启动下载线程
			    	}
				}
			}
		}
	}

	@Override
	protected void onUpdateView() {
		super.onUpdateView();
	}

	@Override
	protected void onBubbleClick() {
		// Tries the download path first, then localpath, and only when neither file exists does it
		// pass the remote URL along with the path to save to.
		if (downurl == null) return;
		Intent intent = new Intent(context, EaseShowBigImageActivity.class);
		File file = new File(downurl);
		if(file.exists()){
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri",uri);
		}else {
			File file1 = new File(localpath);
			if(file1.exists()){
				Uri uri = Uri.fromFile(file1);
				intent.putExtra("uri",uri);
			}else {
				String remotePath ="http://img-storage.example/"+localUrl+yimghw;
				intent.putExtra("remotepath", remotePath);
				intent.putExtra("localUrl", downurl);
			}
		}
		context.startActivity(intent);
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first; the added separator stops
	 * "/storage/emulated/0x" from matching "/storage/emulated/0". The root itself and any
	 * IOException both give false.
	 */
	private boolean isInExternalStorage(String path) {
		try {
			String base = Environment.getExternalStorageDirectory().getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void showImageView(final String thumbernailPath, final ImageView iv) {
		    // Decodes within a 320 by 320 bound; a null bitmap leaves the view's current image in
		    // place.
		    Bitmap bitmap = EaseImageUtils.decodeScaleImage(thumbernailPath, 320, 320);
		    if (bitmap != null) {
		        iv.setImageBitmap(bitmap);
		      }
	}
	private class DownVicoRunnable implements Runnable{
		/**
		 * Read when the runnable is created, so it uses localUrl as it stands at that moment.
		 */
		public String downUrl="http://img-storage.example/"+localUrl;
   	public DownVicoRunnable(String downUrl){
       }
    @Override
    public void run() {
    	InputStream inputStream =null;
		FileOutputStream fileOutputStream =null;
		try {
			if (TextUtils.isEmpty(downUrl)) return;
			URL url = new URL(downUrl+yimghw);
			String vicoPath = EaseChatRowImage.this.downurl;
			// A target outside external storage ends the download before any connection opens, and
			// no handler message is sent.
			if (!isInExternalStorage(vicoPath)) return;
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.connect();
			int fileSize=0,lenghtOfFile = connection.getContentLength();
			inputStream = connection.getInputStream();
			File vicoFile = new File(vicoPath);
			if(!vicoFile.exists()){
				// Removes the file name from the path to get its directory, which is created
				// before the file.
				File file =new File(vicoPath.replace(vicoFile.getName(),""));
				if(!file.exists()){
					file.mkdirs();
				}
				vicoFile.createNewFile();
			}
			fileOutputStream = new FileOutputStream(vicoFile);
				int len;
				byte[] buffer=new byte[8192];
				while((len=inputStream.read(buffer))>0){
			    fileSize += len;
			    // Percentage of bytes so far; 4096 of 16384 gives 25. When the length is unknown
			    // (-1) or zero, no progress message is sent.
			    int msgObj  = (int)((float)fileSize/lenghtOfFile *  100);
			    Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = msgObj;
				if (lenghtOfFile > 0)
					handler.sendMessage(msg);
				fileOutputStream.write(buffer, 0, len);
				}
				// Code 2 is sent once the read loop ends.
				Message msg = new Message();
				msg.arg1 = 2;
				handler.sendMessage(msg);
				fileOutputStream.close();
				inputStream.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is deleted only if the output stream was opened; code 3 then
				// tells the handler to reveal the view without loading.
				if (fileOutputStream != null)
					new File(EaseChatRowImage.this.downurl).delete();
				Message msg = new Message();
				msg.arg1 = 3;
				handler.sendMessage(msg);
			}finally{
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    }
	}
    /**
     * Created on the thread that builds the row, so handleMessage runs on that thread's Looper
     * while the download thread only posts messages.
     */
    Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            if(msg.arg1==1){//进度
            	percentageView.setText(msg.arg2+"%");
            }else{
            if (progressBar != null)
    			progressBar.setVisibility(View.GONE);
    		percentageView.setVisibility(View.GONE);
    		imageView.setVisibility(View.VISIBLE);
    		// Only code 2 loads the downloaded file; code 3 just restores the views.
    		if (msg.arg1 == 2)
    			showImageView(downurl, imageView);
            }
        }  
    }; 
}
