package com.zalrorio.juefengsdk;

import android.content.Intent;
import android.os.Bundle;

import com.zalbetro.sdk.juefengsdk.JALNOMEX;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Each callback calls super first and then passes the same arguments to JALNOMEX, so Unity handles
 * the event before the SDK does.
 */
public class MwiZalbetroUnityPlayerActivity extends UnityPlayerActivity{
	
	@Override
	protected  void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 生命周期初始化
		JALNOMEX.getInstance().onCreate(this, savedInstanceState);
	}

	@Override
	protected  void onResume()
	{
		super.onResume();
		// 生命周期恢复
		JALNOMEX.getInstance().onResume(this);
	}

	@Override
	protected  void onPause()
	{
		super.onPause();
		// 生命周期暂停
		JALNOMEX.getInstance().onPause(this);
	}

	@Override
	protected  void onStart()
	{
		super.onStart();
		// 生命周期开始
		JALNOMEX.getInstance().onStart(this);
	}

	@Override
	protected  void onRestart()
	{
		super.onRestart();
		// 生命周期重启
		JALNOMEX.getInstance().onRestart(this);
	}

	@Override
	protected  void onStop()
	{
		super.onStop();
		// 生命周期结束
		JALNOMEX.getInstance().onStop(this);
	}

	@Override
	protected  void onDestroy()
	{
		super.onDestroy();
		// 生命周期销毁
		JALNOMEX.getInstance().onDestroy(this);
	}

	@Override
	protected  void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// 生命周期新的循环
		JALNOMEX.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 生命周期活动结果
		JALNOMEX.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Only the flag is passed on; JALNOMEX is not given the activity here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// 生命周期窗口焦点改变
		JALNOMEX.getInstance().onWindowFocusChanged(hasFocus);
	}

	/**
	 * super is not called, so only JALNOMEX handles the back key and the default finish does not run.
	 */
	@Override
	public void onBackPressed()
	{
		// 生命周期返回键
		JALNOMEX.getInstance().onBackPressed(this);
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions ,int[] grantResults)
    {
		super.onRequestPermissionsResult(requestCode,  permissions ,  grantResults);
		//生命周期权限请求结果
		JALNOMEX.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
