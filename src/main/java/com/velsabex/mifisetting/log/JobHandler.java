/*
 * Dispatches Android messages to overridable hooks chosen by the what code: start, succeed,
 * progress and failed each receive msg.obj, and subclasses override only the hooks they need. A
 * JOB_ERROR message reaches failed() as a message string rather than the Exception itself. After
 * the switch, otherHandleMessage is called for every message, so unknown codes can be handled
 * there.
 */
package com.velsabex.mifisetting.log;

import android.os.Handler;
import android.os.Message;

import com.velsabex.mifisetting.util.LogUtil;

public class JobHandler extends Handler {

	private static final String TAG = JobHandler.class.getSimpleName();

	// 开始事件
	public final static int JOB_START = 0;
	// 错误事件
	public static final int JOB_ERROR = 1;
	// 成功事件
	public static final int JOB_SUCCEED = 2;
	// 进度事件
	public static final int JOB_PROGRESS = 3;
	// 失败事件
	public static final int JOB_FAILED = 4;

	/**
	 * 开始事件的消息处理机製 msg.obj=Object
	 * 
	 * @param obj
	 */
	protected void start(Object obj) {

	}

	/**
	 * 成功事件的消息处理机製 msg.obj=Object
	 * 
	 * @param obj
	 */
	protected void succeed(Object obj) {

	}

	/**
	 * 失败事件的消息处理机製 msg.obj=Object
	 * 
	 * @param obj
	 */
	protected void failed(Object obj) {

	}

	/**
	 * 进度事件的消息处理机製 msg.obj=Object
	 * 
	 * @param obj
	 */
	protected void progress(Object obj) {

	}

	/**
	 * 对消息进行分发
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case JOB_START:
			start(msg.obj);
			break;
		case JOB_ERROR:
			// For JOB_ERROR, failed() gets error.getMessage(), a String, while JOB_FAILED passes
			// msg.obj unchanged; an obj that is null or not an Exception becomes the text
			// "JOB_ERROR".
			Exception error = null;
			if (msg.obj != null && msg.obj instanceof Exception) {
				error = (Exception) msg.obj;
			} else {
				error = new Exception("JOB_ERROR");
			}
			failed(error.getMessage());
			LogUtil.d(TAG, "JOB_ERROR error=" + error.getMessage());
			break;
		case JOB_SUCCEED:
			succeed(msg.obj);
			break;
		case JOB_PROGRESS:
			progress(msg.obj);
			break;
		case JOB_FAILED:
			failed(msg.obj);
			break;
		default:
			break;
		}
		// This runs after the switch for every code, including the five handled above.
		otherHandleMessage(msg);
	}

	/**
	 * 分发其他事件消息
	 * 
	 * @param msg
	 */
	protected void otherHandleMessage(Message msg) {

	}
}
