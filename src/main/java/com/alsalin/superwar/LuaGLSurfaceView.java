/*
 * A cocos2d-x GL surface view subclass that adds nothing beyond the engine view's constructor.
 */
package com.alsalin.superwar;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
