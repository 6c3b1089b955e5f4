package c2ma.android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays the video whose Uri the starting Intent carries, full screen, and finishes when it
 * completes (BACK finishes it as any Activity).
 */
public class VideoViewer extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener
{
	private MediaPlayer m_player;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("videoviewer", "layout", getPackageName()));
		SurfaceView view = (SurfaceView) findViewById(getResources().getIdentifier("surface_view", "id", getPackageName()));
		view.getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		m_player = new MediaPlayer();
		m_player.setOnCompletionListener(this);
		try
		{
			m_player.setDataSource(this, getIntent().getData());
			m_player.setDisplay(holder);
			m_player.prepare();
			m_player.start();
		}
		catch (IOException xx)
		{
			xx.printStackTrace();
			finish();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{ }

	public void surfaceDestroyed(SurfaceHolder holder)
	{ release(); }

	public void onCompletion(MediaPlayer mp)
	{ finish(); }

	@Override
	protected void onDestroy()
	{
		release();
		super.onDestroy();
	}

	private void release()
	{
		if (m_player != null)
			m_player.release();
		m_player = null;
	}
}
