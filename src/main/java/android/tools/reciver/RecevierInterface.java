/*
 * Holds a callback interface that receives a broadcast Intent.
 */
package android.tools.reciver;

import android.content.Intent;

/**
 * 广播回调接口创建
 * 
 */
public abstract class RecevierInterface
{
	public interface onTransPortListen
	{
		void onTransPortListen(Intent intent);
	}
}
